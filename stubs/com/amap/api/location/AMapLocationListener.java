// Stand-in for the AMap location SDK (the served version lacks calls the code makes): only what the code calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
