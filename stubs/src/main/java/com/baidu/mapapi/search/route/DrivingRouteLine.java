// Stand-in for the map SDK (its route server): one driving route, made of steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps;

    DrivingRouteLine(List<DrivingStep> steps) {
        this.steps = steps;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    @Override
    public String toString() {
        return "DrivingRouteLine " + steps;
    }
}
