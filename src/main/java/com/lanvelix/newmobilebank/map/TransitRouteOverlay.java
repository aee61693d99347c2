package com.lanvelix.newmobilebank.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A transit route on the map, from the steps of a TransitRouteLine.
 */
public class TransitRouteOverlay extends RouteOverlay {

    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * The route that addToMap shows next.
     */
    public void setRouteLine(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<LatLng> entrances = new ArrayList<LatLng>();
        LatLng terminal = null;
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (TransitRouteLine.TransitStep step : routeLine.getAllStep()) {
                entrances.add(step.getEntrance());
                terminal = step.getExit();
            }
        }
        return routeMarkers(entrances, terminal);
    }
}
