// Stand-in for the Baidu Map SDK (search.route.WalkingRouteLine): a walking route and its steps. Real value class.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends RouteLine.Step {
        WalkingStep(LatLng entrance, LatLng exit, String instructions) {
            super(entrance, exit, instructions);
        }
    }

    WalkingRouteLine(List<WalkingStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }
}
