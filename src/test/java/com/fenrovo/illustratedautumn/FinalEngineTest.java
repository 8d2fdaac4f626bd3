/*
 * Drives FinalEngine under Robolectric the way the wallpaper does, with a GLDriver recording every
 * GL call. start() runs start, surface creation and a 1080 by 1920 surface change. frames(n) moves
 * the clock 16 ms and clears the recorded calls before each frame, so driver.calls and
 * driver.values hold only the last frame. Most tests read those calls or the engine's fields after
 * a few frames, while the last ones call the helpers and formulas directly.
 */
package com.fenrovo.illustratedautumn;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;

import com.fenrovo.flowers.FlowerEngine;
import com.fenrovo.opengl.ColorFader;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.parallaxautumn.R;
import com.kaleghis.game.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import gldriver.GLDriver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * FinalEngine as the wallpaper starts it, with the GL driver's stand-in playing the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalEngineTest {
	GLDriver driver = new GLDriver();
	FinalEngine e = new FinalEngine();
	TimeZone zone = TimeZone.getDefault();
	
	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}
	
	void start() {
		e.start(RuntimeEnvironment.getApplication());
		e.onSurfaceCreated(driver.gl, null);
		// Sets aspect to 1080 / 1920 = 0.5625, replacing any aspect set before start.
		e.onSurfaceChanged(driver.gl, 1080, 1920);
	}
	
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 16 ms is just under one 60 fps frame, so each tick's tf is about 0.96.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			driver.calls.clear();
			e.onDrawFrame(driver.gl);
		}
	}
	
	List<Leaf> leaves() {
		List<Leaf> leaves = new ArrayList<Leaf>();
		for (Sprite sprite : e.sprites) {
			if (sprite instanceof Leaf) leaves.add((Leaf) sprite);
		}
		return leaves;
	}
	
	Sprite layer(Class<?> c) {
		for (Sprite sprite : e.sprites) {
			if (c.isInstance(sprite)) return sprite;
		}
		return null;
	}
	
	// Sets the clock's time zone so that it is that hour here now.
	void localHour(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The minutes to add to UTC to make it hour o'clock, in the range -720..719; adding 36
		// hours keeps the % positive. For example, hour 12 at 15:30 UTC gives (720 - 930 + 2160) %
		// 1440 - 720 = -210, which is GMT-03:30.
		int minutes = (hour * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 36 * 60) % (24 * 60) - 12 * 60;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
	}
	
	@Test
	public void drawsTheSceneFarToNearInFog() {
		start();
		// FlowerEngine loads its particles at the first draw, because its particleType starts at
		// -1.
		assertEquals("the six layers, and no leaves before the first frame", 6, e.sprites.size());
		e.s.fogThickness = 40;
		frames(1);
		assertEquals(1, leaves().size());
		frames(1);
		for (int i = 1; i < e.sprites.size(); i++) {
			// drawSprites sorts by ascending z, so the farthest (most negative z) come first.
			assertTrue(e.sprites.get(i - 1).z <= e.sprites.get(i).z);
		}
		
		Sprite bg2 = layer(Bg2.class);
		assertEquals(9, bg2.children.size());
		Set<Object> bound = new HashSet<Object>();
		for (GLDriver.Call call : driver.calls) {
			if (call.name.equals("glBindTexture")) bound.add(call.args[1]);
		}
		for (Sprite tree : bg2.children) assertTrue(bound.contains(tree.plane.texture));
		int quads = driver.count("glBindTexture");
		// This is only a lower bound, because fillDraw can draw a layer several times across the
		// view.
		assertTrue("layers, trees, the leaf, the mist and the sun", quads >= 6 + 9 + 1 + 1 + 1);
		// Each Plane.draw binds once and draws once, while the sky's bands draw without binding a
		// texture.
		assertEquals("and the sky's four bands", quads + 4, driver.count("glDrawArrays"));
		
		// The sprites' fog from startZ, then each layer's and the leaf's at 100 - 40 to twice that
		List<Float> starts = driver.values("glFogf", GL10.GL_FOG_START);
		List<Float> ends = driver.values("glFogf", GL10.GL_FOG_END);
		assertEquals(5f, starts.get(0), 1e-4);
		assertEquals(5 + 45 * 6 * 0.6f, ends.get(0), 1e-3);
		assertEquals("the sprites', six layers' and the leaf's", 8, starts.size());
		for (int i = 1; i < starts.size(); i++) {
			assertEquals(60f, starts.get(i), 0);
			assertEquals(120f, ends.get(i), 0);
		}
	}
	
	@Test
	public void scrollingPansTheLayersAndBringsLeavesBack() {
		start();
		frames(1);
		e.setOffset(1, 0.5f);
		assertEquals(2.5f, e.offsetX, 1e-6);
		frames(1);
		// One frame closes 0.1 * tf ≈ 0.096 of the 2.5 gap, which is about 0.24.
		assertTrue(e.realOffsetX > 0 && e.realOffsetX < 1);
		
		// A leaf that leaves the view comes back on the side the view moves toward.
		Leaf leaf = leaves().get(0);
		float half = Math.abs(leaf.z) * e.aspect * 0.415f;
		// A full view width past the left edge, plus one unit.
		leaf.x = e.realOffsetX - 2 * half - 1;
		leaf.tick();
		assertTrue(leaf.x > e.realOffsetX + half);
		
		frames(120);
		// After 120 frames about 0.904^120, near 6e-6, of the gap is left, well under the
		// tolerance.
		assertEquals(2.5f, e.realOffsetX, 1e-3);
		e.setOffset(0, 0);
		frames(1);
		leaf.x = e.realOffsetX + 2 * half + 1;
		leaf.tick();
		assertTrue(leaf.x < e.realOffsetX - half);
		
		// Each copy of bg1 is shifted by realOffsetX, and together they cover the view.
		Sprite bg1 = layer(Bg1.class);
		float w = bg1.plane.width, left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
		for (GLDriver.Call call : driver.calls) {
			if (call.name.equals("glTranslatef") && call.args[2].equals(bg1.z) && call.args[1].equals(bg1.y)) {
				float x = (Float) call.args[0];
				// fillDraw starts at sprite.x - realOffsetX and steps in whole widths, so every
				// copy sits a whole number of widths from it.
				float copies = (x + e.realOffsetX - bg1.x) / w;
				assertEquals(Math.round(copies), copies, 1e-3);
				left = Math.min(left, x - w / 2);
				right = Math.max(right, x + w / 2);
			}
		}
		float view = Math.abs(bg1.z) * e.aspect * 0.415f;
		assertTrue(left <= -view && right >= view);
	}
	
	@Test
	public void aSavedSettingReachesTheRunningEngine() {
		start();
		frames(1);
		// A second settings object on the same default preferences, like the one the settings
		// screen uses; saving it fires the listener that reloads the engine's settings.
		FinalSettings screen = new FinalSettings(RuntimeEnvironment.getApplication());
		screen.load();
		screen.fogThickness = 20;
		screen.save();
		assertEquals(20, e.s.fogThickness);
		frames(1);
		// Index 0 is the sprites' fog, and index 1 is the first layer's, now 100 - 20.
		assertEquals(80f, driver.values("glFogf", GL10.GL_FOG_START).get(1), 0);
	}
	
	@Test
	public void leavesFallAndStartAgainBelowTheGround() {
		start();
		frames(1);
		Leaf leaf = leaves().get(0);
		float top = leaf.y;
		frames(10);
		assertTrue(leaf.y < top);
		leaf.y = e.getPlantY(leaf) - 1;
		frames(1);
		// getY with the plane's height puts the leaf's bottom at the view's top edge at its depth.
		assertEquals(e.getY(1, leaf.z, leaf.plane.height), leaf.y, 1e-4);
	}
	
	@Test
	public void anotherLeafKindReloadsTheLeaves() {
		start();
		frames(1);
		assertEquals(R.drawable.leaf2, leaves().get(0).image.resId);
		e.s.particleType = 2;
		// This frame's checkChangedSettings sees the new type and calls loadParticles.
		frames(1);
		Set<Integer> images = new HashSet<Integer>();
		for (Leaf leaf : leaves()) images.add(leaf.plane.image.resId);
		assertEquals(2, leaves().size());
		for (Plane plane : e.particlePlanes) images.add(plane.image.resId);
		assertEquals(Set.of(R.drawable.leaf1, R.drawable.leaf2), images);
	}
	
	@Test
	public void treesSwayWithTime() {
		start();
		frames(1);
		Tree tree = (Tree) layer(Bg2.class).children.get(0);
		double sway = tree.swayX;
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		frames(1);
		assertNotEquals(sway, tree.swayX, 1e-3);
		boolean rotated = false;
		for (GLDriver.Call call : driver.calls) {
			// glRotatef takes (angle, x, y, z): the angle must be swayX * 0.1, with 1 as the
			// axis's x.
			rotated |= call.name.equals("glRotatef") && call.args[0].equals((float) (tree.swayX * 0.1)) && call.args[1].equals(1f);
		}
		assertTrue(rotated);
	}
	
	@Test
	public void theSkyFollowsTheSunAtTheDevicesLatitude() {
		Location equator = new Location("test");
		equator.setLatitude(0);
		start();
		// This comes before any frame, so the first tick already uses latitude 0.
		e.onLocation(equator);
		
		localHour(12);
		frames(1);
		// At the equator at noon, sunLevel is cos(declination), which is at least cos 23.44° =
		// 0.917.
		assertTrue(e.sunLevel > 0.9f);
		// Any sunLevel of 0.3 or more clamps the light to 255, which makes every channel white.
		assertEquals(0xFFFFFFFF, e.fgColor);
		assertEquals(0xFF, e.skyFaderHigh.color >>> 24);
		// glScalef is called only in drawSun's branch for sunLevel >= 0.
		assertEquals("the sun in its glow", 1, driver.count("glScalef"));
		
		Location north = new Location("test");
		north.setLatitude(89);
		e.onLocation(north);
		frames(1);
		// At 89° the noon level is cos(89° - declination), at most cos 65.56° = 0.41.
		assertTrue(e.sunLevel < 0.5f);
		
		e.onLocation(equator);
		localHour(0);
		frames(1);
		// At midnight the hour angle is 180°, so the level is -cos(declination), at most -0.917.
		assertTrue(e.sunLevel < -0.9f);
		// With the light clamped to 0, it is (int) (255 * 0.25) = 63, or 0x3F per channel.
		assertEquals(0xFF3F3F3F, e.fgColor);
		assertEquals(0, e.skyFaderHigh.color);
		assertEquals("the moon, no glow", 0, driver.count("glScalef"));
	}
	
	@Test
	public void tiltingThePhoneMovesTheCamera() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before start, so start's getDefaultSensor finds it and registers the
		// engine.
		shadowOf(sensors).addSensor(accelerometer);
		start();
		e.s.gyroStrength = 100;
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0, 10, 9.8f}).build());
		frames(1);
		// The eye at x -0.45 moves the scene about 0.45 the other way.
		float[] lookAt = (float[]) driver.calls.stream().filter(c -> c.name.equals("glMultMatrixf")).findFirst().get().args[0];
		// Element 12 of the column-major matrix is its x translation.
		assertEquals(0.45f, lookAt[12], 0.01);
	}
	
	@Test
	public void withoutPlayServicesTheLatitudeStays() {
		boolean[] failed = {false};
		e = new FinalEngine() {
			@Override
			public void onConnectionFailed() {
				failed[0] = true;
			}
		};
		start();
		// Runs the main looper's queued work, after which the failure callback must have arrived.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failed[0]);
		assertEquals(50, e.latitude, 0);
		Exception thrown = assertThrows(Exception.class, () -> e.locationHelper.getLatitude());
		assertEquals("Please check that Play Services is installed and updated to the latest version", thrown.getMessage());
	}
	
	@Test
	public void colorFaderMixesEachChannelBetweenKeys() {
		ColorFader f = new ColorFader();
		f.add(1, 0xFF0000FF);
		f.add(0, 0x00FF0000);
		f.setValue(0.5f);
		// At 0.5 each channel is Math.round(a + (b - a) * 0.5). Alpha and blue go from 0 to 0xFF
		// and red goes from 0xFF to 0, so all three are round(127.5) = 0x80, and green stays 0.
		assertEquals(0x80800080, f.color);
		assertEquals(0x80 / 255f, f.r(), 1e-6);
		// Below the lowest key and above the highest, the end colours hold; exactly at a key, that
		// key's colour is used.
		f.setValue(-1);
		assertEquals(0x00FF0000, f.color);
		f.setValue(2);
		assertEquals(0xFF0000FF, f.color);
		f.setValue(1);
		assertEquals(0xFF0000FF, f.color);
	}
	
	@Test
	public void placesAtADepth() {
		e.aspect = 0.5f;
		// (0 * 2 - 1) * 10 * 0.415 + 2 / 2 = -3.15.
		assertEquals(-4.15f + 1, e.getY(0, -10, 2), 1e-5);
		assertEquals(4.15f, e.getY(1, -10, 0), 1e-5);
		// -10 * 0.415 * 0.5 + 0.5 = -1.575.
		assertEquals(-2.075f + 0.5f, e.getX(0, -10, 1), 1e-5);
		// start replaces aspect with 0.5625 before isVisible is checked.
		start();
		frames(1);
		Leaf leaf = leaves().get(0);
		float edge = Math.abs(leaf.z) * e.aspect * 0.415f + leaf.plane.width / 2;
		leaf.x = e.realOffsetX + edge - 0.01f;
		assertTrue(e.isVisible(leaf));
		leaf.x += 0.02f;
		assertFalse(e.isVisible(leaf));
	}
	
	@Test
	public void invertedRangePercent() {
		assertEquals(0.5f, Util.invertedRangePercent(5, 0, 10), 0);
		assertEquals(1f, Util.invertedRangePercent(-1, 0, 10), 0);
		assertEquals(0f, Util.invertedRangePercent(11, 0, 10), 0);
		// The range may run downward: (2.75 - 3) / (2.5 - 3) = 0.5.
		assertEquals(0.5f, Util.invertedRangePercent(2.75f, 3, 2.5f), 1e-6);
	}
	
	@Test
	public void sunLevelAcrossSeasonsAndLatitudes() {
		// At an equinox on the equator the declination is near 0, so the level is about cos 0 = 1
		// at noon and cos 180° = -1 at midnight.
		assertEquals(1, FlowerEngine.getSunLevel(0, at(Calendar.MARCH, 21, 12)), 0.01);
		assertEquals(-1, FlowerEngine.getSunLevel(0, at(Calendar.MARCH, 21, 0)), 0.01);
		// Day 172 gives a declination of about 23.44°, so the noon elevation is 90 - 60 + 23.44 =
		// 53.44°, whose sine is 0.80.
		assertEquals(0.80, FlowerEngine.getSunLevel(60, at(Calendar.JUNE, 21, 12)), 0.01);
		// In late December the declination is about -23.44°, giving an elevation of 6.56° and a
		// sine of 0.11; latitude -60 in June gives the same.
		assertEquals(0.11, FlowerEngine.getSunLevel(60, at(Calendar.DECEMBER, 21, 12)), 0.01);
		assertEquals(0.11, FlowerEngine.getSunLevel(-60, at(Calendar.JUNE, 21, 12)), 0.01);
		// At midnight the level is sin 60° sin 23.44° - cos 60° cos 23.44° = 0.345 - 0.459 =
		// -0.11.
		assertEquals(-0.11, FlowerEngine.getSunLevel(60, at(Calendar.JUNE, 21, 0)), 0.01);
	}
	
	Calendar at(int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds keep their current values, since getSunLevel reads only the
		// day, hour and minute.
		c.set(2026, month, day, hour, 0);
		return c;
	}
}
