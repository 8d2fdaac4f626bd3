/*
 * Mist layer at depth -100. It is kept out of the sprite list and is drawn only from
 * FinalEngine.drawSun.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class BgMist extends Bg {
	public BgMist(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.mist, 0.7f, 0.28f, Bitmap.Config.ARGB_8888, true);
		plane = new Plane(gl, image, engine);
		z = -100;
		offset = 0.5f;
	}
	
	/**
	 * Skips Bg's fog and draws unfogged with ONE/ONE_MINUS_SRC_ALPHA blending, tinted with
	 * mistFader's current colour, which tick sets from sunLevel.
	 */
	public void mainDraw(GL10 gl) {
		gl.glDisable(GL10.GL_FOG);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		plane.setColor(e.mistFader.color);
		e.fillDraw(gl, this);
	}
}
