package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's client options (a device/map service no registry serves here): the app sets
 * them, but the stand-in needs none (it reports once per startLocation, with the address parts the fix carries).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setInterval(long interval) {
    }

    public void setNeedAddress(boolean needAddress) {
    }
}
