// Stand-in for the Baidu Map SDK (search.route.WalkingRouteResult): the route lines found, or an error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines, ERRORNO error) {
        this.routeLines = routeLines;
        this.error = error;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
