/*
 * Settings activity for the wallpaper. It names FinalEngine and FinalSettings before the base
 * onCreate and adds a fog-thickness seek bar that shows its value while dragging and stores and
 * saves it on release.
 */
package com.fenrovo.illustratedautumn;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrovo.flowers.FlowerActivity;
import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.parallaxautumn.R;

public class GLActivity extends FlowerActivity {
	public FinalEngine e;
	
	public SeekBar sbFogThickness;
	public TextView txtFogThickness;	

	@Override
	public void onCreate(Bundle bundle) {	
		fullVersionURL = "market://details?id=com.example.parallaxautumnfull";
		// Set before super.onCreate so the classes are in place when the base runs.
		engineClass = FinalEngine.class;
		settingsClass = FinalSettings.class;
		
		super.onCreate(bundle);			
	}
	
	public void registerEngine(GLWallpaperEngine engine) {
		super.registerEngine(engine);
		e = (FinalEngine)engine;
	}
	
	@Override
	public void initControls() {
		super.initControls();
		
    	txtFogThickness = (TextView)findViewById(R.id.txtFogThickness);
    	// The listener is attached only on the first call; later calls refresh the text view
    	// reference and the values.
    	if (sbFogThickness == null) {
	    	sbFogThickness = (SeekBar) findViewById(R.id.sbFogThickness);
	    	sbFogThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		// The setting is written and saved only when the drag ends, while
	    		// onProgressChanged updates the label throughout.
	    		public void onStopTrackingTouch(SeekBar seekBar) { 
	    			e.s.fogThickness = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtFogThickness.setText(getString(R.string.fogThickness) + ": " + progress);
	    		}
	    	});
    	}
    	
    	setValues();
	}
	
	@Override
	public void setValues() {
		super.setValues();

		// Needs initControls to have found sbFogThickness first.
		sbFogThickness.setProgress(e.s.fogThickness);
	}
}
