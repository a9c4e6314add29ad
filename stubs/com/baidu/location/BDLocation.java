// Stand-in for the Baidu location SDK: one location fix. The stand-in fills it from Android's own
// android.location.Location, so the coordinates are the device's (WGS84), not converted to bd09ll.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
