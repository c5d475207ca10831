// Stand-in for the map SDK (a renderer): a line on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    public final List<LatLng> points;
    public final int width;
    public final int color;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
        points = options.points;
        width = options.width;
        color = options.color;
    }

    @Override
    public String toString() {
        return "Polyline " + points + " width " + width + " color #" + Integer.toHexString(color);
    }
}
