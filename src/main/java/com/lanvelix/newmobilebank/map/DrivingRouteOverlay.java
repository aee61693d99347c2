package com.lanvelix.newmobilebank.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * A driving route on the map, from the steps of a DrivingRouteLine.
 */
public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
