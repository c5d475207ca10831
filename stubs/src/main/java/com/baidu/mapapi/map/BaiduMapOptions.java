// Stand-in for the map SDK (a renderer): the settings a MapView is made with.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean compassEnabled;
    MapStatus mapStatus = new MapStatus.Builder().build();

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }
}
