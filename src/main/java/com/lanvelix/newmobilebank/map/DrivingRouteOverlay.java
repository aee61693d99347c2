package com.lanvelix.newmobilebank.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map, from the steps of a DrivingRouteLine.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * The route that addToMap shows next.
     */
    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<LatLng> entrances = new ArrayList<LatLng>();
        LatLng terminal = null;
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                entrances.add(step.getEntrance());
                terminal = step.getExit();
            }
        }
        return routeMarkers(entrances, terminal);
    }
}
