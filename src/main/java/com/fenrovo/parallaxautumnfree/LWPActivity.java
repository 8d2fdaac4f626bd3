/*
 * Names this app's wallpaper service for GLActivity, setting serviceName before super.onCreate so
 * the parent sees it.
 */
package com.fenrovo.parallaxautumnfree;

import android.os.Bundle;

import com.fenrovo.illustratedautumn.GLActivity;

public class LWPActivity extends GLActivity {

	@Override
	public void onCreate(Bundle extras) {
		serviceName = "com.fenrovo.parallaxautumnfree.LWPService";
		super.onCreate(extras);
	}
	
}
