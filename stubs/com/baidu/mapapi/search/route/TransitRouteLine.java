// Stand-in for the Baidu Map SDK (search.route.TransitRouteLine): a transit route and its steps. Real value class.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteLine.Step {
        TransitStep(LatLng entrance, LatLng exit, String instructions) {
            super(entrance, exit, instructions);
        }
    }

    TransitRouteLine(List<TransitStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }
}
