/*
 * Background layer at depth -20 with the bg1 image and no vertical offset; Bg does all of its
 * sizing and drawing.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class Bg1 extends Bg {
	public Bg1(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.bg1, 1, 640/4000.f, Bitmap.Config.ARGB_8888, false); 
		plane = new Plane(gl, image, engine);
		
		// Bg.setSize multiplies width and height by |z|, which is 20 here.
		z = -20;
	}
}
