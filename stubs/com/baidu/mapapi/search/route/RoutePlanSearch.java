// Stand-in for the Baidu Map SDK (search.route.RoutePlanSearch). There is no road data here: every search answers, on the main
// thread, with one straight step from the start to the end node, its distance the great-circle
// (haversine) distance between their coordinates and its duration that distance at a typical speed of
// the travel mode. A node without a location gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Typical speeds in m/s: walking 4.5 km/h, city driving 30 km/h, city transit 20 km/h. */
    private static final double WALKING_SPEED = 1.25;
    private static final double DRIVING_SPEED = 30 / 3.6;
    private static final double TRANSIT_SPEED = 20 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed = false;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static boolean located(PlanNode from, PlanNode to) {
        return from != null && to != null && from.getLocation() != null && to.getLocation() != null;
    }

    private static String instruction(int metres) {
        return "从起点直行" + metres + "米到达终点";
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final WalkingRouteResult result;
        if (located(option.from, option.to)) {
            LatLng a = option.from.getLocation();
            LatLng b = option.to.getLocation();
            int metres = (int) Math.round(distance(a, b));
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            steps.add(new WalkingRouteLine.WalkingStep(a, b, instruction(metres)));
            List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
            lines.add(new WalkingRouteLine(steps, metres, (int) Math.round(metres / WALKING_SPEED)));
            result = new WalkingRouteResult(lines, SearchResult.ERRORNO.NO_ERROR);
        } else {
            result = new WalkingRouteResult(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result;
        if (located(option.from, option.to)) {
            LatLng a = option.from.getLocation();
            LatLng b = option.to.getLocation();
            int metres = (int) Math.round(distance(a, b));
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            steps.add(new DrivingRouteLine.DrivingStep(a, b, instruction(metres)));
            List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
            lines.add(new DrivingRouteLine(steps, metres, (int) Math.round(metres / DRIVING_SPEED)));
            result = new DrivingRouteResult(lines, SearchResult.ERRORNO.NO_ERROR);
        } else {
            result = new DrivingRouteResult(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final TransitRouteResult result;
        if (located(option.from, option.to)) {
            LatLng a = option.from.getLocation();
            LatLng b = option.to.getLocation();
            int metres = (int) Math.round(distance(a, b));
            List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
            steps.add(new TransitRouteLine.TransitStep(a, b, instruction(metres)));
            List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
            lines.add(new TransitRouteLine(steps, metres, (int) Math.round(metres / TRANSIT_SPEED)));
            result = new TransitRouteResult(lines, SearchResult.ERRORNO.NO_ERROR);
        } else {
            result = new TransitRouteResult(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }
}
