// Stand-in for the Baidu location SDK: the options of a LocationClient. The stand-in keeps what it is
// given; its LocationClient always locates once from Android's providers (the app sets scan span 0).
package com.baidu.location;

/**
 * Holds the options a LocationClient is given, each setter only storing its value, and has no
 * getters, unlike Baidu's class, which also offers getters such as getCoorType, getScanSpan and
 * getLocationMode.
 */
public class LocationClientOption {
    /** High accuracy, low power (network only), device sensors only (GPS). */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    int priority;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;
    boolean isNeedLocationDescribe;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean isNeedLocationPoiList;
    boolean ignoreCacheException;
    boolean isNeedAltitude;
    int timeOut;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
