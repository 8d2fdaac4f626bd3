/*
 * Robolectric tests that drive the settings screen as a user would and check each change in three
 * places: the on-screen label, the preview engine's settings object e.s, and the default shared
 * preferences. Each test builds a new activity through open(). Values are seeded in or read back
 * from prefs, which is the same preference store the activity uses. Seek bars need an explicit
 * release callback after setProgress. The spinner needs the main looper idled before its selection
 * takes effect.
 */
package com.fenrovo.parallaxautumnfree;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrovo.illustratedautumn.FinalEngine;
import com.fenrovo.parallaxautumn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LWPActivityTest {
	/**
	 * Seeding this store before open() controls what the screen starts with, and reading it
	 * afterwards shows what was saved; -1 in the getInt calls below marks a key that was never
	 * written.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	
	LWPActivity open() {
		// setup() takes the activity through create, start and resume, so views and listeners are
		// wired before a test touches them.
		return Robolectric.buildActivity(LWPActivity.class).setup().get();
	}
	
	// Drags the bar to a value and lets go; gives the label.
	String drag(LWPActivity a, int bar, int label, int value) {
		SeekBar seekBar = a.findViewById(bar);
		seekBar.setProgress(value);
		// setProgress is not a touch, so the release is simulated by calling the listener that
		// Robolectric recorded on the bar.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		return ((TextView) a.findViewById(label)).getText().toString();
	}
	
	@Test
	public void opensWithTheCurrentSettings() {
		// commit writes synchronously, so the values are stored before the activity reads them
		// during setup.
		prefs.edit().putInt("fog_thickness", 40).putInt("background_distance", 20).commit();
		LWPActivity a = open();
		assertEquals(40, a.sbFogThickness.getProgress());
		assertEquals("Fog thickness: 40", a.txtFogThickness.getText().toString());
		assertEquals(20, a.sbBackgroundDistance.getProgress());
	}
	
	@Test
	public void closingTheScreenStopsItsPreview() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// An accelerometer is registered with the shadow so the preview engine has a sensor to
		// listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<LWPActivity> screen = Robolectric.buildActivity(LWPActivity.class).setup();
		// The activity's preview engine e must be a sensor listener after setup and must no longer
		// be one after destroy.
		assertTrue(shadowOf(sensors).hasListener(screen.get().e));
		screen.destroy();
		assertFalse(shadowOf(sensors).hasListener(screen.get().e));
	}
	
	@Test
	public void fogThicknessReachesTheRunningWallpaper() {
		FinalEngine wallpaper = new FinalEngine();
		wallpaper.start(RuntimeEnvironment.getApplication());
		LWPActivity a = open();
		assertEquals("Fog thickness: 30", drag(a, R.id.sbFogThickness, R.id.txtFogThickness, 30));
		assertEquals(30, a.e.s.fogThickness);
		assertEquals(30, prefs.getInt("fog_thickness", -1));
		assertEquals(30, wallpaper.s.fogThickness);
	}
	
	@Test
	public void backgroundDistanceAndTiltStrength() {
		LWPActivity a = open();
		assertEquals("Background distance: 10", drag(a, R.id.sbBackgroundDistance, R.id.txtBackgroundDistance, 10));
		assertEquals("Tilt strength: 90", drag(a, R.id.sbGyroStrength, R.id.txtGyroStrength, 90));
		assertEquals(10, a.e.s.backgroundDistance);
		assertEquals(90, a.e.s.gyroStrength);
		assertEquals(10, prefs.getInt("background_distance", -1));
		assertEquals(90, prefs.getInt("gyro_strength", -1));
	}
	
	@Test
	public void leafKind() {
		LWPActivity a = open();
		// Spinner index 1 is "Brown Leaves", so selecting it should store particle type 1.
		assertEquals("Brown Leaves", a.spParticles.getItemAtPosition(1));
		a.spParticles.setSelection(1);
		// The spinner's selection callback is not delivered during setSelection; idling the main
		// looper runs it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.e.s.particleType);
		assertEquals(1, prefs.getInt("particle_type", -1));
	}
	
	@Test
	public void setWallpaperAndFullVersion() {
		LWPActivity a = open();
		a.findViewById(R.id.btnSetWallpaper).performClick();
		// getNextStartedActivity returns started intents oldest first, so the chooser comes before
		// the market intent.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(a, LWPService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		
		a.findViewById(R.id.btnFullVersion).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(a.fullVersionURL, market.getDataString());
	}
	
	@Test
	public void defaults() {
		LWPActivity a = open();
		// Both bars are moved to 5 first so the reset to 65 and 50 is visible.
		drag(a, R.id.sbFogThickness, R.id.txtFogThickness, 5);
		drag(a, R.id.sbGyroStrength, R.id.txtGyroStrength, 5);
		a.findViewById(R.id.btnDefaults).performClick();
		assertEquals(65, a.sbFogThickness.getProgress());
		assertEquals(50, a.sbGyroStrength.getProgress());
		assertEquals(65, prefs.getInt("fog_thickness", -1));
		assertEquals("Fog thickness: 65", a.txtFogThickness.getText().toString());
	}
}
