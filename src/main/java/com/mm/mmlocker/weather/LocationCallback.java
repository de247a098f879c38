/*
 * Contract for receiving a Location once one has been found.
 */
package com.mm.mmlocker.weather;

import android.location.Location;

public interface LocationCallback {

    void onLocationFound(Location location);
}
