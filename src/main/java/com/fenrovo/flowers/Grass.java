/*
 * A Plane with nothing added, which Drawables.getPlanes(Grass.class) can tell apart from other
 * planes.
 */
package com.fenrovo.flowers;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;

import javax.microedition.khronos.opengles.GL10;

public class Grass extends Plane {
	public Grass(GL10 gl, Image image, OpenGLEngine engine) {
		super(gl, image, engine);
	}
}
