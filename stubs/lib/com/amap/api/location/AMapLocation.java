package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the AMap location SDK's fix (a device/map service no registry serves here): an Android Location
 * with an error code (0: a fix) and the address parts the app reads, which the device's fix carries in its extras
 * ("district", "city", ...; a run or test sets them; null when none names the place).
 */
public class AMapLocation extends Location {

    /** No location could be had (the device knows none). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super(LocationManager.GPS_PROVIDER);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: from GPS, 5: from the network (Wi-Fi/cell). */
    public int getLocationType() {
        // Any provider other than GPS gives 5 here, while the AMap SDK gives 5 only for Wi-Fi
        // fixes and 6 for cell fixes.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public String getAddress() {
        return address("address");
    }

    public String getCountry() {
        return address("country");
    }

    public String getProvince() {
        return address("province");
    }

    public String getCity() {
        return address("city");
    }

    public String getDistrict() {
        return address("district");
    }

    public String getStreet() {
        return address("street");
    }

    public String getStreetNum() {
        return address("streetNum");
    }

    public String getCityCode() {
        return address("cityCode");
    }

    public String getAdCode() {
        return address("adCode");
    }

    private String address(String key) {
        return getExtras() == null ? null : getExtras().getString(key);
    }
}
