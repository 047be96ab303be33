/*
 * Tracks the device position for the preview activity. startGps checks that GPS or network
 * location is switched on, picks the best enabled provider for a coarse, low-power fix, seeds the
 * stored values from the last known location, and registers a GpsLocationListener for updates
 * every second. Every fix, whether seeded or delivered to the listener, passes through
 * updateLocation, which stores latitude, longitude and accuracy as strings, or empties them when
 * the fix is null. The getters parse those strings back to doubles and return 0.0 when a string is
 * empty. The gpsStarted flag turns repeated starts into no-ops and lets stopGps remove the
 * listener only after a start has registered it.
 */
package com.ixvalio.android.moreViewList;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.ixvalio.android.preview.McPreviewActivity;

public final class GpsHelper {
    /**
     * Package-visible so GpsLocationListener logs under the same tag as this helper.
     */
    String tag = "mcCameraMoreGetGPSInformation";
    private McPreviewActivity activity = null;
    /**
     * The empty string means "no fix"; updateLocation sets it when the location is null, and the
     * getters turn it into 0.0.
     */
    private String latitude = "";
    private String longitude = "";
    private String accuracy = "";

    private LocationManager locationManager = null;
    private Location location = null;
    private String provider = LocationManager.GPS_PROVIDER;
    private boolean testMode = true;

    /**
     * Becomes true only once an enabled provider was found and the listener registered; stopGps
     * resets it, so a later startGps registers again.
     */
    private boolean gpsStarted = false;

    public GpsHelper(McPreviewActivity camera) {
        activity = camera;
    }

    //位置监听者 onLocationChanged-监听位置改变
    private final LocationListener locationListener = new GpsLocationListener(this);

    //位置改变，进行变更
    void updateLocation(Location loc) {
        location = loc;
        // A null location, for example when the provider has no last known fix, clears all three
        // values rather than keeping the previous fix.
        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();

            // Double.toString output parses back to the same double with Double.parseDouble in the
            // getters.
            latitude = Double.toString(lat);
            longitude = Double.toString(lon);
            accuracy = Float.toString(location.getAccuracy());
            Log.v(tag, "纬度：" + latitude + "\n" +
                    "经度:" + longitude + "\n" +
                    "精确性:" + accuracy);
        } else {
            latitude = "";
            longitude = "";
            accuracy = "";
            Log.v(tag, "无法获取地理信息");
        }
    }

    public final void startGps() {
        int providerEnabled = 0;
        Log.v(tag, "GPS started");
        if (!gpsStarted) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            //返回的布尔值判断 位置模式
            if ((!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    && (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                // With both GPS and network location switched off, nothing is registered and the
                // call only logs.
                gpsStarted = false;
                providerEnabled = 0;
            } else {
                providerEnabled = 1;
            }

            if (providerEnabled == 1) {
                gpsStarted = true;
                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);//位置管理服务

                // Coarse accuracy and low power, searched over enabled providers only, allow
                // getBestProvider to return the network provider instead of GPS.
                Criteria criteria = new Criteria();//标准类
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);// 是否收集海拔信息
                criteria.setBearingRequired(false);// 是否收集方位信息
                criteria.setCostAllowed(true);// 是否允许付费
                criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置耗电量

                /**
                 * 为指定标准 寻求定位提供者，只考虑已启用的
                 */
                provider = locationManager.getBestProvider(criteria, true);
                Log.i(tag, "we choose " + provider);
                // The cached fix is applied at once so the getters have a value before the first
                // update arrives.
                location = locationManager
                        .getLastKnownLocation(provider);//取得该定位提供者最后一次定位信息
                updateLocation(location);//更新定位

                // 通知间最小时间间隔 1000 毫秒，最小距离 0 米
                locationManager.requestLocationUpdates(provider, 1000L, 0.0F,
                        locationListener);
            }
        }

        Log.v(tag, "GPS started end");

    }

    public final void stopGps() {
        Log.v(tag, "GPS stopped");
        if (gpsStarted) {
            // Removes the same listener instance that startGps registered.
            locationManager.removeUpdates(locationListener);
            if (!testMode) {
                locationManager.setTestProviderEnabled(provider, false);
            }
        }
        gpsStarted = false;
        Log.v(tag, "GPS stopped end");
    }

    //    纬度
    public final double getLatitude() {
        // 0.0 is returned both when no fix has been stored and for a real zero coordinate.
        if (latitude.equalsIgnoreCase("")) {
            return 0.0D;
        } else {
            return Double.parseDouble(latitude);
        }
    }

    //经度
    public final double getLongitude() {
        if (longitude.equalsIgnoreCase("")) {
            return 0.0D;
        } else {
            return Double.parseDouble(longitude);
        }
    }

    //accuracy 精确性
    public final double getAccuracy() {
        if (accuracy.equalsIgnoreCase("")) {
            return 0.0D;
        } else {
            return Double.parseDouble(accuracy);
        }
    }
}
