/*
 * Walks the wallpaper service through the calls the system makes: create the engine, create it on
 * a surface, scroll, tap twice, hide and show, destroy. Before onCreate, the engine class is
 * switched to TappedEngine, whose two overrides only count their calls in static fields.
 */
package com.fenrovo.parallaxautumnfree;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.illustratedautumn.FinalEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LWPServiceTest {
	/**
	 * Static because the engine is built by the service, not by the test; the counts are not
	 * reset, which is fine only while a single test uses them.
	 */
	static int rearranged, failed;
	
	public static class TappedEngine extends FinalEngine {
		@Override
		public void rearrangeFlowers() {
			rearranged++;
		}
		
		@Override
		public void onConnectionFailed() {
			failed++;
		}
	}
	
	@Test
	public void theSystemStartsTheWallpaper() {
		LWPService service = Robolectric.setupService(LWPService.class);
		SensorManager sensors = service.getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GLLWPService.GLEngine wallpaper = (GLLWPService.GLEngine) service.onCreateEngine();
		assertEquals(FinalEngine.class, service.engineClass);
		
		// Set after checking the default and before onCreate, which is where the engine instance
		// is made.
		service.engineClass = TappedEngine.class;
		wallpaper.onCreate(wallpaper.getSurfaceHolder());
		FinalEngine e = (FinalEngine) wallpaper.engine;
		assertSame(service, e.context);
		assertNotNull(e.s);
		assertNotNull(e.h);
		
		// With xOffset 0.75 and xOffsetStep 0.25 the engine's offsetX must come out at 1.25.
		wallpaper.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		assertEquals(1.25f, e.offsetX, 1e-6);
		
		long t = SystemClock.uptimeMillis();
		wallpaper.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		wallpaper.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		// A single tap, down then up 50 ms later, must not rearrange.
		assertEquals(0, rearranged);
		wallpaper.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A second down 150 ms after the first counts as a double tap and rearranges exactly once.
		assertEquals(1, rearranged);
		
		wallpaper.onVisibilityChanged(false);
		wallpaper.onVisibilityChanged(true);
		// After hiding and showing, the engine must again be a sensor listener.
		assertTrue(shadowOf(sensors).hasListener(e));
		wallpaper.onDestroy();
		// Once destroyed, the engine hears neither the accelerometer nor Play Services.
		assertFalse(shadowOf(sensors).hasListener(e));
		// Idling runs any work posted during destroy, so a late failure callback would have raised
		// failed before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, failed);
	}
}
