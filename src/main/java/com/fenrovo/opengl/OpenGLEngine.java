package com.fenrovo.opengl;

import android.content.Context;
import android.opengl.GLU;
import android.os.SystemClock;

import com.fenrovo.glwallpaper.GLWallpaperEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders sprites in a 45 degree perspective, so the view at depth z is 0.415 * |z| high each way
 * from its centre (tan 22.5 is 0.415), and aspect times that across.
 */
public abstract class OpenGLEngine implements GLWallpaperEngine {
	public Context context;
	public OpenGLSettings settings;
	public boolean initialized;
	public List<Sprite> sprites = new ArrayList<Sprite>();
	public Drawables drawables = new Drawables();
	public Random rand = new Random();
	
	// The clock in milliseconds, and the time since the last tick in frames of 60 per second.
	public long millis;
	public float tf = 1;
	
	public int width, height;
	public float aspect = 1;
	// The nearest layer's distance
	public float startZ = 5;
	// The launcher's scroll in world units, and the one drawn, which follows it
	public float offsetX, realOffsetX;
	
	public void start(Context context) {
		this.context = context;
		settings.load();
	}
	
	public void registerSettings(OpenGLSettings settings) {
		this.settings = settings;
	}
	
	public void init(GL10 gl) {
		initialized = true;
	}
	
	public abstract void draw(GL10 gl);
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		init(gl);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		aspect = (float) width / height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45, aspect, 0.1f, 1000);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		tick();
		draw(gl);
	}
	
	public void tick() {
		long now = SystemClock.uptimeMillis();
		// The first tick counts as one frame.
		tf = millis == 0 ? 1 : (now - millis) / (1000 / 60.f);
		millis = now;
		
		// The drawn offset closes a tenth of the gap each frame.
		realOffsetX += (offsetX - realOffsetX) * Math.min(1, 0.1f * tf);
		
		for (Sprite sprite : sprites) sprite.tick();
	}
	
	@Override
	public void setOffset(float x, float y) {
		// The home screens, 0..1, span five units centred on 0.
		offsetX = (x - 0.5f) * 5;
	}
	
	@Override
	public void doubleTap(float x, float y) {
	}
	
	/**
	 * The y that puts the bottom of something h high at level (0 bottom, 1 top) of the view at
	 * depth z.
	 */
	public float getY(float level, float z, float h) {
		return (level * 2 - 1) * Math.abs(z) * 0.415f + h / 2;
	}
	
	public float getY(float level, float z, Plane plane) {
		return getY(level, z, plane.height);
	}
	
	/**
	 * The x that puts the left side of something w wide at fraction (0 left, 1 right) of the view
	 * at depth z.
	 */
	public float getX(float fraction, float z, float w) {
		return (fraction * 2 - 1) * Math.abs(z) * 0.415f * aspect + w / 2;
	}
	
	public boolean isVisible(Sprite sprite) {
		return Math.abs(sprite.x - realOffsetX) <= Math.abs(sprite.z) * 0.415f * aspect + sprite.plane.width / 2;
	}
	
	/**
	 * Draws the sprite's plane and children side by side across the view at its depth, shifted by
	 * the scroll.
	 */
	public void fillDraw(GL10 gl, Sprite sprite) {
		float w = sprite.plane.width;
		float half = Math.abs(sprite.z) * 0.415f * aspect;
		float x = sprite.x - realOffsetX;
		// Back to the first copy whose right side reaches the view's left side
		x -= (float) Math.floor((x + w / 2 + half) / w) * w;
		for (; x - w / 2 < half; x += w) {
			gl.glPushMatrix();
			gl.glTranslatef(x, sprite.y, sprite.z);
			sprite.plane.draw(gl);
			sprite.drawChildren(gl);
			gl.glPopMatrix();
		}
	}
	
	public void removeSprites(Class<?> c) {
		sprites.removeIf(c::isInstance);
	}
	
	public void drawInit(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public void drawSprites(GL10 gl) {
		// Far to near
		sprites.sort((a, b) -> Float.compare(a.z, b.z));
		for (Sprite sprite : sprites) sprite.draw(gl);
	}
}
