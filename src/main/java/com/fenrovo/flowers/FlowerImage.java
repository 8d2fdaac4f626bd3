package com.fenrovo.flowers;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;

/**
 * An image that sways: its level across x and z, and its speed.
 */
public class FlowerImage extends Image {
	public double swayLevelX, swayLevelZ, swaySpeed;
	
	public FlowerImage(int resId, int kind, float width, float height, Bitmap.Config config,
			boolean filtered, double swayLevelX, double swayLevelZ, double swaySpeed) {
		super(resId, width, height, config, filtered);
		this.swayLevelX = swayLevelX;
		this.swayLevelZ = swayLevelZ;
		this.swaySpeed = swaySpeed;
	}
}
