// Stand-in for the Baidu location SDK, called only by an unused path of AneMapUtil: enough to compile.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
