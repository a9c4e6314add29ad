// Stand-in for the Baidu location SDK: the listener LocationClient reports its fixes to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Wi-Fi hotspot information; the stand-in has none to report, so it never calls this. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
