package com.fenrovo.glwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The renderer that the wallpaper service and the settings screen hold.
 */
public interface GLWallpaperEngine extends GLSurfaceView.Renderer {
	void start(Context context);

	// Releases what start took, when the service or the screen is destroyed
	void stop();

	void setOffset(float x, float y);

	void doubleTap(float x, float y);
}
