package com.fenrovo.opengl;

import android.graphics.Bitmap;

/**
 * A drawable and the size, in world units, of the plane that shows it.
 */
public class Image {
	public int resId;
	public float width, height;
	public Bitmap.Config config;
	
	public Image(int resId, float width, float height, Bitmap.Config config, boolean filtered) {
		// The last flag is taken for the callers' sake; every texture here is filtered linearly.
		this.resId = resId;
		this.width = width;
		this.height = height;
		this.config = config;
	}
}
