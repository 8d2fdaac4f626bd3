/*
 * Supplies option labels and images to the FlowerHelper base. Particle and moon images come from
 * drawables, while grass, flower, background, butterfly and tree lookups return null for every
 * argument.
 */
package com.fenrovo.illustratedautumn;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenrovo.flowers.FlowerHelper;
import com.fenrovo.opengl.Image;
import com.fenrovo.parallaxautumn.R;

public class FinalHelper extends FlowerHelper {
	public FinalHelper(Context context) {
		super(context);
	}

	
	@Override
	public String[] getBackgroundStrings() {
		return new String[] {"Forest 1", "Forest 2"};
	}
	
	@Override
	public String[] getGrassStrings() {
		return new String[] {"Grass 1", "Grass 2"};
	}
	
	@Override
	public String[] getParticleStrings() {
		return new String[] {"Yellow Leaves", "Brown Leaves", "All Leaves"};
	}
	
	@Override
	public String[] getFlowerStrings() {
		return new String[] {"Nordic", "Poppies", "Dandelions", "Daisies", "Mixed"};
	}
	
	@Override
	public Image[] getGrassImages(int type) {
		return null;
	}

	@Override
	public Image[] getFlowerImages(int type) {	
		return null;
	}
	
	@Override
	public Image getBackgroundImage(int l) {
        return null;
	}

	@Override
	public Image[] getButterflyImages(int c) {
		return null;
	}
	
	@Override
	public Image[] getParticleImages(int t) {
		// t 0 gives only leaf2 and t 1 only leaf1, both at about 0.09. Any other t, including 2
		// and negative values, gives both leaves at 0.198.
		if (t == 0) {
			return new Image[] {new Image(R.drawable.leaf2, 0.095f, 0.095f, Bitmap.Config.ARGB_4444, false)};
		} else if (t == 1) {
			return new Image[] {new Image(R.drawable.leaf1, 900/10000.f, 0.09f, Bitmap.Config.ARGB_4444, false)};
		} else {
			return new Image[] {
					new Image(R.drawable.leaf2, 0.198f, 0.198f, Bitmap.Config.ARGB_4444, false),
					new Image(R.drawable.leaf1, 0.198f, 0.198f, Bitmap.Config.ARGB_4444, false)					
			};
		}
	}
	
	@Override
	public Image getMoonImage(int t) {
		// The same moon image is returned for every t.
		return new Image(R.drawable.moon, 50, 50, Bitmap.Config.ARGB_8888, true);
	}
	
	public Image getTreeImage(int t) {
		return null;
	}
}
