// Stand-in for the Baidu location SDK, called only by an unused path of AneMapUtil: enough to compile.
package com.baidu.location;

public class BDLocation {
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public String getCoorType() {
        return "bd09ll";
    }

    public int getLocType() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }
}
