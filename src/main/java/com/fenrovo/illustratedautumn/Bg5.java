/*
 * Deepest numbered layer, at depth -60 with the bg5 image, sized and drawn by Bg.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class Bg5 extends Bg {
	public Bg5(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.bg5, 1, 0.14f, Bitmap.Config.ARGB_8888, false); 
		plane = new Plane(gl, image, engine);
		z = -60;
		// Shifts y by 1.09 plane heights, slightly more than one full plane height.
		offset = 1.09f;
	}
}
