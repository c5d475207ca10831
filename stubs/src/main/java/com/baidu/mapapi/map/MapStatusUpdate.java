// Stand-in for the map SDK (a renderer): a change of the map status: a whole new status or bounds to show.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** Bounds centre the map on them and keep zoom and rotation. */
    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        // Unlike the map SDK, zoom is never changed to fit bounds.
        return new MapStatus.Builder(current).target(bounds.getCenter()).build();
    }
}
