/*
 * Adds tree model, tree size and fog thickness to the persisted FlowerSettings, loading and saving
 * them under matching preference keys after the base values.
 */
package com.fenrovo.illustratedautumn;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.flowers.FlowerSettings;

public class FinalSettings extends FlowerSettings {
	public int treeModel;
	public int treeSize;
	public int fogThickness;
	
	public FinalSettings(Context context) {
		super(context);
	}	
	
	@Override
	public void loadCustom(SharedPreferences prefs) {
		super.loadCustom(prefs);
		
		// Defaults when a key is absent: model 0, size 60 (scale 1.0 in FinalEngine.setTreeSize)
		// and fog 65.
		treeModel = prefs.getInt("tree_model", 0);
		treeSize = prefs.getInt("tree_size", 60);
		fogThickness = prefs.getInt("fog_thickness", 65);
	}
	
	@Override
	public void saveCustom(SharedPreferences.Editor editor) {
		super.saveCustom(editor);
		
		editor.putInt("tree_model", treeModel);
		editor.putInt("fog_thickness", fogThickness);
		editor.putInt("tree_size", treeSize);
	}

	@Override
	public void loadDefaults() {
		super.loadDefaults();
	}
}
