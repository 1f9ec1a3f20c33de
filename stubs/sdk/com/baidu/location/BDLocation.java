// Stand-in for the Baidu location SDK: a location fix, read from settings instead of a device.
package com.baidu.location;

/**
 * Address of the fix: system properties "stub.location.country", "stub.location.city",
 * "stub.location.district" (defaults 中国, 北京市, 海淀区).
 */
public class BDLocation {

    public String getCountry() {
        return System.getProperty("stub.location.country", "中国");
    }

    public String getCity() {
        return System.getProperty("stub.location.city", "北京市");
    }

    public String getDistrict() {
        return System.getProperty("stub.location.district", "海淀区");
    }
}
