// Stand-in for the map SDK (its route server): one step of a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingStep {
    private final List<LatLng> wayPoints;

    DrivingStep(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    @Override
    public String toString() {
        return "DrivingStep " + wayPoints;
    }
}
