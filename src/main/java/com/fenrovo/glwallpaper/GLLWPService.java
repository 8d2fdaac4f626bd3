/*
 * onCreateEngine runs init, where subclasses set engineClass, and returns a new GLEngine. Each
 * GLEngine makes its own renderer of that class, starts it with the service as context and drives
 * it through a GLView. Visibility pauses and resumes the GL thread, launcher scrolling goes to
 * setOffset and double taps go to doubleTap. onDestroy ends the view before it stops the engine.
 */
package com.fenrovo.glwallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A live wallpaper that renders a GLWallpaperEngine of engineClass on its own surface. Subclasses
 * set engineClass in init.
 */
public class GLLWPService extends WallpaperService {
	public Class<? extends GLWallpaperEngine> engineClass;
	
	public void init() {
	}
	
	@Override
	public Engine onCreateEngine() {
		// init runs again for each engine, since the system may ask for more than one, for example
		// a preview beside the set wallpaper.
		init();
		return new GLEngine();
	}
	
	public class GLEngine extends Engine {
		public GLWallpaperEngine engine;
		public GLView view;
		public GestureDetector gestures;
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			try {
				engine = engineClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			engine.start(GLLWPService.this);
			
			view = new GLView();
			view.setRenderer(engine);
			
			gestures = new GestureDetector(GLLWPService.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					engine.doubleTap(e.getX(), e.getY());
					return true;
				}
			});
			// Without this the wallpaper gets no touches, and the double-tap detector never fires.
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			gestures.onTouchEvent(event);
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			engine.setOffset(xOffset, yOffset);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				view.onResume();
			} else {
				view.onPause();
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			view.end();
			engine.stop();
		}
		
		/**
		 * A GLSurfaceView on the wallpaper's surface: the surface's callbacks reach it through the
		 * engine's holder.
		 */
		public class GLView extends GLSurfaceView {
			public GLView() {
				super(GLLWPService.this);
			}
			
			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView adds its surface callbacks to getHolder() while it is being
				// constructed, so this returns the wallpaper engine's holder, which exists before
				// the GLView does.
				return getSurfaceHolder();
			}
			
			public void end() {
				onDetachedFromWindow();
			}
		}
	}
}
