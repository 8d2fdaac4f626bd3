/*
 * Base for the background layers. Each draw first recomputes the plane's size and height from the
 * background-distance setting, then renders the layer through the engine's fillDraw with linear
 * fog and alpha blending. Subclass constructors call registerEngine before anything else because e
 * is read on every draw, then set image, plane, depth z and offset.
 */
package com.fenrovo.illustratedautumn;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Bg extends Sprite {
	public float offset = 0.f;
	public float size = 3.f;
	public FinalEngine e;
	
	public void registerEngine(OpenGLEngine animator) {
		super.registerEngine(animator);
		e = (FinalEngine)animator;
	}
	
	public void draw(GL10 gl) {
		setSize();
		
		mainDraw(gl);
	}

	public void mainDraw(GL10 gl) {
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_START, 100-e.s.fogThickness);
		
		float startAt = (100 - e.s.fogThickness);
		
		// Fog ends at twice its start, so fogThickness 65 gives a start of 35 and an end of 70.
		gl.glFogf(GL10.GL_FOG_END, startAt + startAt);
		gl.glFogfv(GL10.GL_FOG_COLOR, new float[] {e.mistFader.r(), e.mistFader.g(), e.mistFader.b(), 1.0f}, 0);
		gl.glEnable(GL10.GL_FOG);
		
		gl.glEnable (GL10.GL_BLEND);
		
		// normally: glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		plane.setColor(e.fgColor);
		e.fillDraw(gl, this);
		
		gl.glDisable(GL10.GL_FOG);
		// Leaves blending in the ONE/ONE_MINUS_SRC_ALPHA mode that BgMist and
		// FinalEngine.drawSprites also use.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	public void setSize() {
		// Scale runs from 5.0 at distance 0 down to 0.5 at distance 100; distance 60 gives 0.5 +
		// 4.5 * 0.4 = 2.3.
		size = 0.5f + (4.5f * (1.f - e.s.backgroundDistance / 100.f)) ;
		plane.setSize(0.415f * size * Math.abs(z) * image.width, 0.415f * size * Math.abs(z) * image.height);
		
		y = e.getY(0, z, plane);
		y += plane.height * offset;
	}
}
