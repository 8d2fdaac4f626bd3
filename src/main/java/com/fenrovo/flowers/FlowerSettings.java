/*
 * Stores backgroundDistance, gyroStrength and particleType in the default preferences under their
 * own keys, and reads back 50, 50 and 0 when a key is absent, as after loadDefaults clears them.
 * swayLevel and flowerSize are neither read nor written here, so load leaves them as they were.
 */
package com.fenrovo.flowers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.opengl.OpenGLSettings;

public class FlowerSettings extends OpenGLSettings {
	public int backgroundDistance;
	public int gyroStrength;
	// The leaf kind, an index into the helper's particle strings
	public int particleType;
	
	// Set by the engine, not stored
	public int swayLevel;
	public int flowerSize;
	
	public FlowerSettings(Context context) {
		super(context);
	}
	
	@Override
	public void loadCustom(SharedPreferences prefs) {
		backgroundDistance = prefs.getInt("background_distance", 50);
		gyroStrength = prefs.getInt("gyro_strength", 50);
		particleType = prefs.getInt("particle_type", 0);
	}
	
	@Override
	public void saveCustom(SharedPreferences.Editor editor) {
		editor.putInt("background_distance", backgroundDistance);
		editor.putInt("gyro_strength", gyroStrength);
		editor.putInt("particle_type", particleType);
	}
}
