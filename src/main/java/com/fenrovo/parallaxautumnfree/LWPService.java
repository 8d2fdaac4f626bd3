/*
 * Selects FinalEngine as the engineClass of the inherited wallpaper service, assigned in its init
 * hook.
 */
package com.fenrovo.parallaxautumnfree;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.illustratedautumn.FinalEngine;

public class LWPService extends GLLWPService {
	@Override
	public void init() {
		engineClass = FinalEngine.class;
	}
}
