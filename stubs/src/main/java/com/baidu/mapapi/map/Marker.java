// Stand-in for the map SDK (a renderer): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    public final LatLng position;
    public final BitmapDescriptor icon;
    public final int zIndex;
    public final TitleOptions titleOptions;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        titleOptions = options.titleOptions;
    }

    @Override
    public String toString() {
        return "Marker " + position + " icon " + icon.getBitmap().getWidth() + "x" + icon.getBitmap().getHeight()
                + " z " + zIndex + (titleOptions == null ? "" : " title " + titleOptions.text);
    }
}
