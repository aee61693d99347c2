// Stand-in for the Baidu Map SDK (search.core.RouteLine): a route with its steps, distance (m) and duration (s). Real value class.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T> {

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
