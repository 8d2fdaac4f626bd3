/*
 * Background layer at depth -40 with the bg3 image, sized and drawn by Bg.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class Bg3 extends Bg {
	public Bg3(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.bg3, 1, 480/4800.f, Bitmap.Config.ARGB_8888, false); 
		plane = new Plane(gl, image, engine);
		z = -40;
		// Moves y by 0.9 of the plane height after Bg.setSize has positioned the layer.
		offset = 0.9f;
	}
}
