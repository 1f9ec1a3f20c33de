// Stand-in for the Baidu location SDK: the location callback.
package com.baidu.location;

/** Receives a location fix. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
