// Stand-in for the Baidu Map SDK (search.route.TransitRouteLine): a transit route and its steps. Real value class.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep {
        private final LatLng entrance;
        private final LatLng exit;
        private final String instructions;

        TransitStep(LatLng entrance, LatLng exit, String instructions) {
            this.entrance = entrance;
            this.exit = exit;
            this.instructions = instructions;
        }

        public LatLng getEntrance() {
            return entrance;
        }

        public LatLng getExit() {
            return exit;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    TransitRouteLine(List<TransitStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }
}
