/*
 * Moves a falling leaf particle each tick, wrapping it sideways once it leaves the view and
 * re-initialising it through init once it drops more than 0.2 below the plant height, then draws
 * it tumbling with fog and alpha blending. registerEngine must run first, since tick, init and
 * draw all read the engine it casts.
 */
package com.fenrovo.illustratedautumn;

import com.fenrovo.flowers.Particle;
import com.fenrovo.opengl.OpenGLEngine;
import com.kaleghis.game.Util;

import javax.microedition.khronos.opengles.GL10;

public class Leaf extends Particle {

	FinalEngine e;

	public double sway;

	public void registerEngine(OpenGLEngine e) {
		this.e = (FinalEngine) e;
		super.registerEngine(e);
	}
	
	public void tick() {
		super.tick();

		sway = Math.sin(e.millis * swaySpeed * 0.01);

		x += xBaseDir * e.tf;
		y += yBaseDir * e.tf;
		z += zBaseDir * e.tf;

		// Wrap the leaf around to the other side once it leaves the view
		if (!e.isVisible(this)) {
			// The re-entry x is measured from realOffsetX and grows with depth: at z = -20 and
			// aspect 0.5 it is 20 * 0.5 * 0.415 = 4.15 away, plus half the leaf width. Comparing
			// realOffsetX with offsetX picks which side it lands on.
			if (e.realOffsetX < e.offsetX) {
				x = e.realOffsetX + Math.abs(z) * e.aspect * 0.415f + plane.width * 0.5f;
			} else {
				x = e.realOffsetX - Math.abs(z) * e.aspect * 0.415f - plane.width * 0.5f;
			}
		}
		
		if (y + 0.2f < e.getPlantY(this)) {
			init();
		}
	}
	
	public void init() {
		generateRandomPlane();
		
		z = e.rand.nextFloat() * -30 - 7;
		x = e.realOffsetX + e.getX(e.rand.nextFloat(), z, 0);
		
        y = e.getY(1, z, plane.height);
        
		xBaseDir = e.rand.nextFloat() * 0.01f - 0.005f;
		// The base fall speed lies between -0.011 and -0.007 per time unit, and the size step adds
		// more. For example, a 0.2 by 0.3 plane adds another -0.009.
		yBaseDir = -0.007f - (e.rand.nextFloat() * 0.004f);
		zBaseDir = 0;
		
		// Larger leaves fall faster
		yBaseDir -= plane.height * plane.width * 0.15f;
		
		swayOffset = e.rand.nextInt(1000000);
		swaySpeed = e.rand.nextDouble() * 0.1 + 0.1;
	}
	
	public long swayOffset;

	public double swaySpeed;
	
	public double xBaseDir, yBaseDir, zBaseDir,
			xDir, yDir, zDir;

	public void draw(GL10 gl) {
		gl.glPushMatrix();

		gl.glTranslatef(x - e.realOffsetX, y, z + .05f);
		gl.glRotatef((float) ((e.millis + swayOffset) * swaySpeed % 360), 1, 0, 0);
		gl.glTranslatef(0, 0, -.11f);
		gl.glRotatef((float) ((e.millis + swayOffset) * swaySpeed % 360), 0, .4f, .1f);
		
		plane.setColor(e.flowerColor);
		plane.alpha = Util.invertedRangePercent(-z, e.startZ * .6f, e.startZ * .5f);
		
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_START, 100 - e.s.fogThickness);
		gl.glFogf(GL10.GL_FOG_END, (100 - e.s.fogThickness)
				+ (100 - e.s.fogThickness));
		gl.glFogfv(GL10.GL_FOG_COLOR, new float[] {
				e.skyFaderLow.r(), e.skyFaderLow.g(),
				e.skyFaderLow.b(), 1 }, 0);
		
		gl.glEnable(GL10.GL_FOG);
		
		gl.glEnable(GL10.GL_BLEND);
        
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
		plane.setColor(e.fgColor);
		plane.draw(gl);
		gl.glDisable(GL10.GL_FOG);

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glPopMatrix();
	}
}
