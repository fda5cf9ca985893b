// Stand-in for the Baidu location SDK, called only by an unused path of AneMapUtil: enough to
// compile; it reports no location.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
