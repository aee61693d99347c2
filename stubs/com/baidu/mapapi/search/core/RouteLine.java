// Stand-in for the Baidu Map SDK (search.core.RouteLine): a route with its steps, distance (m) and duration (s). Real value class.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T extends RouteLine.Step> {

    /** One step of a route: where it begins and ends, and what to do on it. The kinds of route extend it. */
    public static class Step {
        private final LatLng entrance;
        private final LatLng exit;
        private final String instructions;

        protected Step(LatLng entrance, LatLng exit, String instructions) {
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

    private final List<T> steps;
    private final int distance;
    private final int duration;

    protected RouteLine(List<T> steps, int distance, int duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
