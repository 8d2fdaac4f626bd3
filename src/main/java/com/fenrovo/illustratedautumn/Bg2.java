/*
 * Background layer at depth -30 with the bg2 image; FinalEngine.init attaches all nine trees to
 * this layer.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class Bg2 extends Bg {
	public Bg2(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.bg2, 1, 640/2560.f, Bitmap.Config.ARGB_8888, false); 
		plane = new Plane(gl, image, engine);
		// A |z| of 30 feeds the size scale in Bg.setSize.
		z = -30;
	}
}
