/*
 * Builds the settings screen around a live preview. onCreate makes an engine of engineClass,
 * starts it with this activity as context and gives it to the preview GLSurfaceView as renderer,
 * so the preview draws the wallpaper's own scene. registerEngine then takes the engine's
 * FlowerSettings, and initControls wires the seek bars, spinner and buttons to write those fields
 * and save them. onDestroy stops the engine, which drops its location and sensor listeners.
 */
package com.fenrovo.flowers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.opengl.OpenGLSettings;
import com.fenrovo.parallaxautumn.R;

import java.util.function.IntConsumer;

/**
 * The settings screen: a preview of the wallpaper's engine above its controls. Subclasses set
 * engineClass, settingsClass, serviceName and fullVersionURL before onCreate.
 */
public class FlowerActivity extends Activity {
	public String fullVersionURL;
	public String serviceName;
	public Class<? extends GLWallpaperEngine> engineClass;
	public Class<? extends OpenGLSettings> settingsClass;
	
	public FlowerEngine engine;
	public FlowerSettings settings;
	public GLSurfaceView preview;
	
	public SeekBar sbBackgroundDistance, sbGyroStrength;
	public Spinner spParticles;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.settings);
		
		GLWallpaperEngine created;
		try {
			// newInstance needs a public no-argument constructor; any failure is rethrown
			// unchecked, so the screen never opens without an engine.
			created = engineClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// OpenGLEngine.start calls settings.load(), so the engine must already hold its settings
		// when newInstance returns.
		created.start(this);
		// The cast in registerEngine throws ClassCastException unless engineClass is a
		// FlowerEngine.
		registerEngine(created);
		
		preview = (GLSurfaceView) findViewById(R.id.preview);
		// A GLSurfaceView takes its renderer only once; from then on its GL thread calls the
		// engine's surface and frame methods.
		preview.setRenderer(created);
		
		// initControls reads engine.helper and settings, so it has to come after registerEngine.
		initControls();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		engine.stop();
	}
	
	public void registerEngine(GLWallpaperEngine engine) {
		this.engine = (FlowerEngine) engine;
		settings = this.engine.flowerSettings;
	}
	
	/**
	 * Sets up the controls. The values go in with setValues, which subclasses call once their own
	 * controls are found.
	 */
	public void initControls() {
		sbBackgroundDistance = initSeekBar(R.id.sbBackgroundDistance, R.id.txtBackgroundDistance,
				R.string.backgroundDistance, value -> settings.backgroundDistance = value);
		sbGyroStrength = initSeekBar(R.id.sbGyroStrength, R.id.txtGyroStrength,
				R.string.gyroStrength, value -> settings.gyroStrength = value);
		
		spParticles = (Spinner) findViewById(R.id.spParticles);
		spParticles.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				engine.helper.getParticleStrings()));
		spParticles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A Spinner also reports a selection on its first layout and after setSelection;
				// this check skips the save when the position already matches, as after setValues.
				if (position != settings.particleType) {
					settings.particleType = position;
					saveSettings();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		// ComponentName(Context, String) uses this app's package, so serviceName must name a
		// wallpaper service class in this app.
		findViewById(R.id.btnSetWallpaper).setOnClickListener(v -> startActivity(
				new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(this, serviceName))));
		findViewById(R.id.btnFullVersion).setOnClickListener(v -> startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionURL))));
		findViewById(R.id.btnDefaults).setOnClickListener(v -> {
			// loadDefaults clears every stored key and reloads, so loadCustom's defaults apply
			// (50, 50 and particle type 0); saving writes them back and setValues moves the
			// controls to them.
			settings.loadDefaults();
			saveSettings();
			setValues();
		});
	}
	
	// A seek bar whose label follows it, and whose value is stored and saved when the drag ends
	private SeekBar initSeekBar(int seekBarId, int labelId, int stringId, IntConsumer store) {
		SeekBar seekBar = (SeekBar) findViewById(seekBarId);
		TextView label = (TextView) findViewById(labelId);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The value is stored and saved only when the drag ends, not at each step;
				// setProgress from setValues changes the label but saves nothing.
				store.accept(seekBar.getProgress());
				saveSettings();
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				label.setText(getString(stringId) + ": " + progress);
			}
		});
		return seekBar;
	}
	
	public void setValues() {
		sbBackgroundDistance.setProgress(settings.backgroundDistance);
		sbGyroStrength.setProgress(settings.gyroStrength);
		spParticles.setSelection(settings.particleType);
	}
	
	public void saveSettings() {
		settings.save();
	}
}
