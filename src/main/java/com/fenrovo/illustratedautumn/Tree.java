/*
 * Draws a tree sprite that sways about a pivot below its image, using a per-tree phase-shifted
 * sine for the sway angles. Its size comes from the background distance setting.
 */
package com.fenrovo.illustratedautumn;

import com.fenrovo.flowers.FlowerImage;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Tree extends Sprite {

	public FinalEngine e;
	
	public float size = 3;
	
	public Tree(FlowerImage f, OpenGLEngine e, GL10 gl,
			float x, float y, float z) {
		 // This must come before the swayOffset line, which reads rand through the cast engine
		 // field.
		 registerEngine(e);
		image = f;
		this.x = x;
		this.z = z;
		this.y = y;
		swayLevelX = f.swayLevelX;
		swayLevelZ = f.swayLevelZ;
		swaySpeed = f.swaySpeed;

		swayOffset = this.e.rand.nextDouble() * 10000000;

		plane = new Plane(gl, f, e);

	}

	public void registerEngine(OpenGLEngine e) {
		super.registerEngine(e);
		this.e = (FinalEngine) e;
	}

	public double swaySpeed, swayLevelZ, swayLevelX, swayX, swayZ, swayOffset, swayY,
			swayLevelY;

	public void tick() {
		super.tick();
		swayZ = Math.sin(e.millis * swaySpeed + swayOffset) * swayLevelZ;
		swayX = Math.sin(e.millis * swaySpeed + swayOffset) * swayLevelX;
	}

	public void preDraw(GL10 gl) {
		super.preDraw(gl);
		gl.glTranslatef(0, plane.height * -0.5f, 0);
	}

	public void mainDraw(GL10 gl) {
		plane.setColor(e.fgColor);
		// This undoes preDraw's downward shift, so the rotations pivot at the origin left by
		// super.preDraw and the plane is then drawn half a height higher.
		gl.glTranslatef(0, plane.height * 0.5f, 0);
		// Sway less in landscape orientation
		if (e.width > e.height) {
			gl.glRotatef(
					(float) ((swayX * 0.5) * (e.s.swayLevel / 100.0)),
					1, 0, 0);
			gl.glRotatef((float) ((swayZ * 0.5) * (e.s.swayLevel / 100.0)),
					0, 0, 1);
		} else {
			gl.glRotatef((float) ((swayX) * (e.s.swayLevel / 100.0)), 1,
					0, 0);
			gl.glRotatef((float) ((swayZ) * (e.s.swayLevel / 100.0)), 0,
					0, 1);
		}

		gl.glTranslatef(0, plane.height * 0.5f, 0);

    	plane.setColor(e.flowerColor);
		plane.draw(gl);
	}

	
	@Override
	public void setSize() {
		// A distance of 0 gives 5, 100 gives 0.5 and 50 gives 2.75. The image width and height are
		// both scaled by it.
		size = 0.5f + ((1 - (e.s.backgroundDistance) / 100f)) * 4.5f;
		
		plane.setSize(size * image.width, size * image.height);
		
	}
}
