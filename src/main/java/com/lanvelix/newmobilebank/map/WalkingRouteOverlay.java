package com.lanvelix.newmobilebank.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route on the map, from the steps of a WalkingRouteLine.
 */
public class WalkingRouteOverlay extends RouteOverlay {

    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * The route that addToMap shows next.
     */
    public void setRouteLine(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<LatLng> entrances = new ArrayList<LatLng>();
        LatLng terminal = null;
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
                entrances.add(step.getEntrance());
                terminal = step.getExit();
            }
        }
        return routeMarkers(entrances, terminal);
    }
}
