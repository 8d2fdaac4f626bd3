/*
 * Nearest background layer, at z -5 with the barley image. It uses Bg's shared fog and blending
 * but draws under an identity matrix, so no transform already on the current matrix moves it.
 */
package com.fenrovo.illustratedautumn;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class Bg0 extends Bg {
	public Bg0(OpenGLEngine engine, GL10 gl) {
		super();
		registerEngine(engine);
		image = new Image(R.drawable.barley, 0.6f, 0.198f, Bitmap.Config.ARGB_8888, false); 
		plane = new Plane(gl, image, engine);
		z = -5;
	}
	
	public void mainDraw(GL10 gl) {
		// The push saves the current matrix before it is replaced, and the pop below restores it
		// for the sprites drawn later.
		gl.glPushMatrix();
		gl.glLoadIdentity();

		super.mainDraw(gl);
		
		gl.glPopMatrix();
	}
	
	@Override
	public void setSize() {
		size = 0.5f + (4.5f * (1.f - e.s.backgroundDistance / 100.f)) ;
		plane.setSize(0.415f * size * Math.abs(z) * image.width, 0.415f * size * Math.abs(z) * image.height);
		
		y = e.getY(0, z, plane);
		y += plane.height * offset;
	}
}
