package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's listener (a device/map service no registry serves here): gets each fix.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation amapLocation);
}
