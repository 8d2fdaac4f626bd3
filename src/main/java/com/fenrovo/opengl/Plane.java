/*
 * The constructor decodes the image's resource, uploads it as a linearly filtered GL texture and
 * frees the bitmap. It then sizes the quad to the image's world size and adds the plane to
 * engine.drawables, so it must run on the GL thread with engine.context set. draw binds the
 * texture and draws the quad as a four-vertex strip in its colour, with the alpha multiplied in.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad centred on the origin, tinted by its colour.
 */
public class Plane {
	public Image image;
	public int texture;
	public float width, height, origWidth, origHeight;
	public float alpha = 1;
	public float r = 1, g = 1, b = 1, a = 1;
	
	private FloatBuffer vertices = floatBuffer(12);
	/**
	 * Every plane shares these. The top vertices get v 0 because bitmap rows start at the top.
	 */
	private static final FloatBuffer texCoords = floatBuffer(8);
	static {
		put(texCoords, 0, 1, 1, 1, 0, 0, 1, 0);
	}
	
	public Plane(GL10 gl, Image image, OpenGLEngine engine) {
		this.image = image;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = image.config;
		Bitmap bitmap = BitmapFactory.decodeResource(engine.context.getResources(), image.resId, options);
		
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		texture = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has already copied the pixels into GL, so the bitmap can be freed here.
		bitmap.recycle();
		
		origWidth = image.width;
		origHeight = image.height;
		setSize(origWidth, origHeight);
		engine.drawables.add(this);
	}
	
	public static FloatBuffer floatBuffer(int floats) {
		// GL pointer calls need direct buffers in native byte order, at 4 bytes per float.
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
	
	// Puts the values from the start, leaving the buffer's position at 0 for GL to read from.
	public static void put(FloatBuffer buffer, float... values) {
		for (int i = 0; i < values.length; i++) buffer.put(i, values[i]);
	}
	
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		float w = width / 2, h = height / 2;
		// The order is bottom-left, bottom-right, top-left, top-right, matching texCoords; a 2 by
		// 1 image gives x of ±1 and y of ±0.5.
		put(vertices, -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0);
	}
	
	public void setColor(int argb) {
		// >>> keeps alpha unsigned, so 0x80 gives 0.502 instead of a negative value.
		a = (argb >>> 24) / 255.f;
		r = ((argb >> 16) & 0xFF) / 255.f;
		g = ((argb >> 8) & 0xFF) / 255.f;
		b = (argb & 0xFF) / 255.f;
	}
	
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glColor4f(r, g, b, a * alpha);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
