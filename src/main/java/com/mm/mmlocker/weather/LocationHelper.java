/*
 * Wraps the LocationManager in a single shared helper that delivers one location fix to a
 * callback. startUpdates registers this object on each available, enabled provider and sets
 * started. The first onLocationChanged clears started and unregisters, so a fix that arrives later
 * from another provider is dropped. With no listener set, a fix is consumed and lost.
 */
package com.mm.mmlocker.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Asks the LocationManager for updates from the network and GPS providers and hands the first fix
 * to the listener, then stops. One instance serves the whole app.
 */
public class LocationHelper implements LocationListener {

    private static LocationHelper instance;

    private final Context context;
    private final LocationManager locationManager;
    private LocationCallback listener;
    /**
     * True while this object is registered with the LocationManager; it guards both removal and
     * delivery.
     */
    private boolean started;

    private LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // A new application (a test's) gets a helper of its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    /** Listens on every enabled provider; without the location permission nothing starts. */
    public void startUpdates() {
        // Clearing any earlier registration first keeps repeated calls from registering this
        // object twice.
        stopUpdates();
        try {
            for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)
                        && locationManager.isProviderEnabled(provider)) {
                    // A zero time and a zero distance ask for every fix, delivered on the main
                    // thread.
                    locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException e) {
            Log.e("LocationHelper", "no location permission", e);
        }
    }

    /** Safe to call when updates were never started. */
    public void stopUpdates() {
        if (started) {
            started = false;
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!started) {
            return;
        }
        // Unregistering before the listener is called means a listener that calls startUpdates
        // again starts a fresh round.
        stopUpdates();
        if (listener != null) {
            listener.onLocationFound(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
