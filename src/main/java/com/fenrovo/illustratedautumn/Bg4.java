/*
 * Background layer at depth -50 with the bg4 image, sized and drawn by Bg.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class Bg4 extends Bg {
	public Bg4(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.bg4, 1, 0.13f, Bitmap.Config.ARGB_8888, false); 
		plane = new Plane(gl, image, engine);
		z = -50;
		// Shifts y by 0.9 of the plane height, the same as Bg3.
		offset = 0.9f;
	}
}
