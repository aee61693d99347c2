// Stand-in for the Baidu Map SDK (search.route.TransitRouteResult): the route lines found, or an error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

    private final List<TransitRouteLine> routeLines;

    TransitRouteResult(List<TransitRouteLine> routeLines, ERRORNO error) {
        this.routeLines = routeLines;
        this.error = error;
    }

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
