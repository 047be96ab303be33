package com.ixvalio.android.moreViewList;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Forwards fixes to the owning GpsHelper. Provider and status callbacks only log.
 */
final class GpsLocationListener implements LocationListener {
    final GpsHelper owner;

    GpsLocationListener(GpsHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Log.v(owner.tag, "onLocationChanged");
        owner.updateLocation(location);
    }

    @Override
    public final void onProviderDisabled(String s) {
        Log.v(owner.tag, "onProviderDisabled");
    }

    @Override
    public final void onProviderEnabled(String s) {
        Log.v(owner.tag, "onProviderEnabled");
    }

    @Override
    public final void onStatusChanged(String s, int paramint,
            Bundle bundle) {
        Log.v(owner.tag, "onStatusChanged");
        // 0, 1 and 2 are LocationProvider's OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE and AVAILABLE
        // status values.
        switch (paramint) {
            case 0:
                Log.v(owner.tag, "GPS status: LocationProvider.OUT_OF_SERVICE");
                break;

            case 1:
                Log.v(owner.tag, "GPS status: LocationProvider.TEMPORARILY_UNAVAILABLE");
                break;

            case 2:
                Log.v(owner.tag, "GPS status: LocationProvider.AVAILABLE");
                break;

            default:
                Log.v(owner.tag, "other");
                break;
        }

        return;
    }
}
