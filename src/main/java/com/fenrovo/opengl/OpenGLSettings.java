package com.fenrovo.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default SharedPreferences. Subclasses read and write their fields in
 * loadCustom and saveCustom. A change saved elsewhere, by the settings screen, is loaded here too.
 */
public class OpenGLSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
	public SharedPreferences prefs;
	
	public OpenGLSettings(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	public void load() {
		loadCustom(prefs);
	}
	
	public void loadCustom(SharedPreferences prefs) {
	}
	
	public void save() {
		SharedPreferences.Editor editor = prefs.edit();
		saveCustom(editor);
		editor.commit();
	}
	
	public void saveCustom(SharedPreferences.Editor editor) {
	}
	
	public void loadDefaults() {
		prefs.edit().clear().commit();
		load();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		load();
	}
}
