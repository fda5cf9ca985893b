// Stand-in for the Baidu location SDK, called only by an unused path of AneMapUtil: enough to compile.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setWifiCacheTimeOut(int timeout) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
