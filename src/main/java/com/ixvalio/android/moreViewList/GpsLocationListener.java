/*
 * Forwards location callbacks from LocationManager to the owning GpsHelper. Each new fix goes to
 * updateLocation. Enabling, disabling and status changes of a provider are only logged, under the
 * helper's tag.
 */
package com.ixvalio.android.moreViewList;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

final class GpsLocationListener implements LocationListener {
    /**
     * Shares its tag and receives its fixes.
     */
    final GpsHelper owner;

    GpsLocationListener(GpsHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Log.v(owner.tag, "onLocationChanged");
        // A null location here clears the helper's stored values, just as a missing last known fix
        // does.
        owner.updateLocation(location);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Log.v(owner.tag, "onProviderDisabled");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Log.v(owner.tag, "onProviderEnabled");
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle bundle) {
        Log.v(owner.tag, "onStatusChanged");
        // Status codes are only logged. A provider going out of service keeps the last stored fix
        // in the helper.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Log.v(owner.tag, "GPS status: LocationProvider.OUT_OF_SERVICE");
                break;

            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Log.v(owner.tag, "GPS status: LocationProvider.TEMPORARILY_UNAVAILABLE");
                break;

            case LocationProvider.AVAILABLE:
                Log.v(owner.tag, "GPS status: LocationProvider.AVAILABLE");
                break;

            default:
                Log.v(owner.tag, "other");
                break;
        }

        return;
    }
}
