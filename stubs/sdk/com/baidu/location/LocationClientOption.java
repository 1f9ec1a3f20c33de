// Stand-in for the Baidu location SDK: what a location request asks for.
package com.baidu.location;

/** Options of a location request; the stand-in fix always carries an address, so none is kept. */
public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
    }
}
