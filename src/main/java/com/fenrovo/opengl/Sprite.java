package com.fenrovo.opengl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something drawn with a plane. A child stands at x, y as fractions of its parent plane's width
 * and height, and z as an offset; it ticks and draws with its parent.
 */
public class Sprite {
	public float x, y, z;
	public Image image;
	public Plane plane;
	public OpenGLEngine engine;
	public Sprite parent;
	public List<Sprite> children = new ArrayList<Sprite>();
	
	public void registerEngine(OpenGLEngine engine) {
		this.engine = engine;
	}
	
	public void add(Sprite child) {
		child.parent = this;
		children.add(child);
	}
	
	public void tick() {
		for (Sprite child : children) child.tick();
	}
	
	public void setSize() {
	}
	
	public void draw(GL10 gl) {
		preDraw(gl);
		mainDraw(gl);
		drawChildren(gl);
		gl.glPopMatrix();
	}
	
	public void preDraw(GL10 gl) {
		gl.glPushMatrix();
		if (parent == null) {
			gl.glTranslatef(x, y, z);
		} else {
			gl.glTranslatef(x * parent.plane.width, y * parent.plane.height, z);
		}
	}
	
	public void mainDraw(GL10 gl) {
		plane.draw(gl);
	}
	
	public void drawChildren(GL10 gl) {
		for (Sprite child : children) child.draw(gl);
	}
}
