/*
 * Wraps Google Play services location for Android: construction connects a GoogleApiClient, and
 * its onConnected callback starts fused location updates at a one-day interval and fetches the
 * last known location, passing each fix to the optional callback. getLatitude instead reads the
 * last location synchronously and throws when services, the connection or a fix is missing. The
 * state shared across calls is the connection flag, the fused client created only when permissions
 * are granted, and the callback field, which is checked for null at every use. disconnect removes
 * the updates and ends the client connection.
 */
package com.fenrovo.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

/**
 * An abstraction utility to get location information on android <br>
 * <li>Optional Callback
 */
public class LocationHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    //Google location related
    private LocationRequest        lr;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. The fastest interval is the same, so
     * updates arrive at most daily.
     */
    private static final long      UPDATE_INTERVAL = 24 * 60 * 60 * 1000;
    private static final long      FASTEST_INTERVAL = 24 * 60 * 60 * 1000;
    private static final int       PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private FusedLocationProviderClient locationClient;
    private Context                c;
    private GoogleApiClient        googleApiClient;
    private LocationCallback       locationCallback;
    /**
     * Set true in onConnected and false in onConnectionFailed; suspension and disconnect leave it
     * as it is. getLatitude refuses to read while it is false.
     */
    private boolean                isConnected;
    public LocationHelperCallback  callback;

    public LocationHelper(Context c) {
        // Starts with a null callback, so assign the public field afterwards. Events that arrive
        // before then are dropped.
        init(c, null);
    }

    /**
     * Sets the callback and the ctx also initializes google play services
     * 
     * @param c
     * @param callback
     */
    public void init(Context c, LocationHelperCallback callback) {
        this.c = c;
        this.callback = callback;
        // The helper listens for its own connection events, so onConnected or onConnectionFailed
        // drives everything that follows.
        googleApiClient = new GoogleApiClient.Builder(c)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
        googleApiClient.connect();
    }

    @SuppressWarnings("unused")
    private boolean checkPlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(c);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(resultCode)) {
                if (c instanceof Activity)
                    api.getErrorDialog((Activity) c, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST);
            }
            return false;
        }
        return true;
    }

    private void startLocationUpdates() {
        // Both fine and coarse permission must be granted. Otherwise only a toast is shown and
        // locationClient stays null, which getLastLocation and disconnect test for.
        if (c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient = LocationServices.getFusedLocationProviderClient(c);
            lr = new LocationRequest();
            lr.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            lr.setInterval(UPDATE_INTERVAL);
            lr.setFastestInterval(FASTEST_INTERVAL);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    List<Location> locationList = locationResult.getLocations();
                    // An empty batch is ignored.
                    if (locationList.size() > 0) {
                        //The last location in the list is the newest
                        Location location = locationList.get(locationList.size() - 1);
                        if (callback != null)
                            callback.onLocation(location);
                    }
                }
            };
            // Updates are delivered on the looper of the thread that calls this, which is the
            // onConnected thread, until disconnect removes them.
            locationClient.requestLocationUpdates(lr, locationCallback, Looper.myLooper());
        }
        else {
            Toast.makeText(c,
                    "You need to enable permissions to display location !", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Removes the location updates and disconnects from google play services, for the owner's
     * destroy
     */
    public void disconnect() {
        // locationClient is null when permissions were missing, and then no updates were
        // registered to remove.
        if (locationClient != null)
            locationClient.removeLocationUpdates(locationCallback);
        googleApiClient.disconnect();
    }

    /**
     * Gets the GPS coordinates for latitude
     * 
     * @return
     * @throws Exception
     *             if device doesn't support google play services, or they are
     *             not the latest or it fails to get the position
     */
    public double getLatitude() throws Exception {
        // The checks run in order: Play services present, then client connected, then a cached
        // fix. Each failure throws with its own message.
        if (!servicesConnected())
            throw new Exception(
                    "Please check that Play Services is installed and updated to the latest version");
        if (!isConnected)
            throw new Exception(
                    "Please check if GPS and Wireless positioning is enabled and working");
        try {
            LocationServices.getFusedLocationProviderClient(c);
            // Uses the GoogleApiClient-based API, which needs the connected googleApiClient and
            // returns null when no fix is cached.
            Location lastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(this.googleApiClient);
            if (lastLocation == null)
                throw new Exception(
                        "Please check if GPS and Wireless positioning is enabled and working");
            return lastLocation.getLatitude();
        } catch (SecurityException e) {
            throw e;
        }
    }

    /**
     * Returns true only for SUCCESS. Any other code returns false, and also shows an error dialog
     * with request code 0 when the context is an Activity.
     */
    private boolean servicesConnected() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this.c);
        // If Google Play services is available
        if (resultCode == ConnectionResult.SUCCESS)
            return true;
        else if (c instanceof Activity)
            GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) c, 0)
                    .show();
        return false;
    }

    /**
     * Asynchronous: the listener fires later on success, and a null location, meaning no fix yet,
     * is skipped. onConnected calls it so the callback can get a fix without waiting for the daily
     * update.
     */
    @SuppressWarnings("deprecation")
    public void getLastLocation() {
        // No client when location permissions were not granted
        if (locationClient == null)
            return;
        try {
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null && callback != null)
                        callback.onLocation(location);
                }
            });
        } catch (SecurityException e) {
            Toast.makeText(c, "Please enable GPS permissions", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Suspension is ignored, so isConnected stays true.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        isConnected = false;
        if (callback != null)
            callback.onConnectionFailed();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The flag is set first. Updates start before getLastLocation because that method returns
        // early unless startLocationUpdates created locationClient.
        isConnected = true;
        startLocationUpdates();
        getLastLocation();
        if (callback != null)
            callback.onConnected();
    }
}
