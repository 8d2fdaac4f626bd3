/*
 * Prints the state of a whole session instead of asserting, for a person to read. It starts the
 * wallpaper through the service and feeds its engine a recording GL10, drawing frames on a
 * simulated clock. It then scrolls and double taps, and changes the fog thickness in a freshly
 * opened settings screen. The driver field and e are shared with frames(), which must run only
 * after start() has set e and called the surface callbacks.
 */
package com.fenrovo.parallaxautumnfree;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.illustratedautumn.FinalEngine;
import com.fenrovo.illustratedautumn.Leaf;
import com.fenrovo.opengl.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import gldriver.GLDriver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the wallpaper as Android would, plays the GL driver's part with the stand-in, scrolls,
 * double taps, then opens the settings and moves the fog thickness. Run it with
 * mvn -B test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	/**
	 * Its gl is passed to every surface and draw call; calls and texture names accumulate across
	 * the whole run.
	 */
	GLDriver driver = new GLDriver();
	FinalEngine e;
	
	@Test
	public void start() {
		GLLWPService.GLEngine wallpaper = (GLLWPService.GLEngine) Robolectric.setupService(LWPService.class).onCreateEngine();
		wallpaper.onCreate(wallpaper.getSurfaceHolder());
		e = (FinalEngine) wallpaper.engine;
		// The surface callbacks are called by hand, as the GL thread would, so sizes and textures
		// exist before the first frame.
		e.onSurfaceCreated(driver.gl, null);
		e.onSurfaceChanged(driver.gl, 1080, 1920);
		System.out.println("Wallpaper started on 1080x1920, 36 frames:");
		frames(36);
		System.out.println("  " + e.sprites.size() + " sprites, sunLevel " + e.sunLevel);
		
		// Offset 1 with step 0.25 is the last of five home screens (0, 0.25, 0.5, 0.75, 1).
		wallpaper.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		System.out.println("Scrolled to the last home screen, offsetX " + e.offsetX + ", 12 frames:");
		frames(12);
		
		long t = SystemClock.uptimeMillis();
		wallpaper.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
		wallpaper.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 900, 0));
		// This second down 150 ms after the first completes the double tap.
		wallpaper.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 500, 900, 0));
		System.out.println("Double tapped at 500, 900: no flowers or grass to plant");
		
		LWPActivity settings = Robolectric.buildActivity(LWPActivity.class).setup().get();
		SeekBar fog = settings.sbFogThickness;
		System.out.println("Settings open: " + settings.txtFogThickness.getText());
		fog.setProgress(30);
		shadowOf(fog).getOnSeekBarChangeListener().onStopTrackingTouch(fog);
		System.out.println("Fog moved: label '" + settings.txtFogThickness.getText() + "', saved "
				+ PreferenceManager.getDefaultSharedPreferences(settings).getInt("fog_thickness", -1)
				+ "; the wallpaper's next frame:");
		// One frame after the change shows whether the new fog value reaches the wallpaper's GL
		// calls.
		frames(1);
	}
	
	// Frames of 16 ms; prints what the last one drew.
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Advancing the clock by 16 ms per frame lets time-based motion progress as at about
			// 60 frames per second.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// Clearing before each draw means the counts printed below cover only the last frame.
			driver.calls.clear();
			e.onDrawFrame(driver.gl);
		}
		// If no sprite is a Leaf, lowest stays at Float.MAX_VALUE and leaves at 0.
		float lowest = Float.MAX_VALUE;
		int leaves = 0;
		for (Sprite sprite : e.sprites) {
			if (sprite instanceof Leaf) {
				leaves++;
				lowest = Math.min(lowest, sprite.y);
			}
		}
		// Each glBindTexture call is counted as one textured quad; values() lists the second
		// argument of each glFogf call whose first argument is the given parameter.
		System.out.println("  frame: " + driver.count("glBindTexture") + " textured quads, " + leaves
				+ " leaves (lowest y " + lowest + "), fog " + driver.values("glFogf", 0x0B63)
				+ " to " + driver.values("glFogf", 0x0B64) + ", realOffsetX " + e.realOffsetX);
	}
}
