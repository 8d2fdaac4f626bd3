/*
 * Abstract source of the options that the settings screen offers: each get…Strings method gives
 * the names a spinner shows, and a position in that list is the type index that the matching image
 * method takes.
 */
package com.fenrovo.flowers;

import android.content.Context;

import com.fenrovo.opengl.Image;

/**
 * Names the options that the settings screen offers and the images behind them.
 */
public abstract class FlowerHelper {
	public Context context;
	
	public FlowerHelper(Context context) {
		this.context = context;
	}
	
	public abstract String[] getBackgroundStrings();
	
	public abstract String[] getGrassStrings();
	
	public abstract String[] getParticleStrings();
	
	public abstract String[] getFlowerStrings();
	
	public abstract Image[] getGrassImages(int type);
	
	public abstract Image[] getFlowerImages(int type);
	
	public abstract Image getBackgroundImage(int type);
	
	public abstract Image[] getButterflyImages(int type);
	
	public abstract Image[] getParticleImages(int type);
	
	public abstract Image getMoonImage(int type);
}
