/*
 * Receives a LocationHelper's location fixes and whether it managed to connect.
 */
package com.fenrovo.location;

import android.location.Location;

public interface LocationHelperCallback {
	void onLocation(Location location);

	void onConnected();

	void onConnectionFailed();
}
