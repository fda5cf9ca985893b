package com.bramevia.zsan.plugin.bluetooth.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {
    /** Location is on when GPS or the network provider is. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
