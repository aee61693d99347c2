// Stand-in for the Baidu Map SDK (search.route.DrivingRouteLine): a driving route and its steps. Real value class.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteLine.Step {
        DrivingStep(LatLng entrance, LatLng exit, String instructions) {
            super(entrance, exit, instructions);
        }
    }

    DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }
}
