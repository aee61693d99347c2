package com.lanvelix.newmobilebank.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn on the map: a marker where it starts, one where each further step begins and one
 * where it ends. Subclasses name the kind of route line they take.
 */
public abstract class RouteOverlay<L extends RouteLine<?>> implements BaiduMap.OnMarkerClickListener {

    final BaiduMap baiduMap;
    private final List<Overlay> overlayList = new ArrayList<Overlay>();
    private L routeLine;

    RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * The route that addToMap shows next.
     */
    public void setRouteLine(L routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * Puts the route on the map, in place of what this overlay showed before.
     */
    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlayList.add(baiduMap.addOverlay(options));
        }
    }

    /**
     * Takes this route's markers off the map.
     */
    public final void removeFromMap() {
        if (baiduMap == null) {
            return;
        }
        // The map keeps what was added to it; this route's markers are taken out of that list.
        baiduMap.getOverlays().removeAll(overlayList);
        overlayList.clear();
    }

    /**
     * Moves the map to the middle of the area the route covers.
     */
    public void zoomToSpan() {
        if (baiduMap == null) {
            return;
        }
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        boolean any = false;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                LatLng position = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, position.latitude);
                maxLat = Math.max(maxLat, position.latitude);
                minLng = Math.min(minLng, position.longitude);
                maxLng = Math.max(maxLng, position.longitude);
                any = true;
            }
        }
        if (any) {
            LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
        }
    }

    /**
     * The icon of the start; null takes the map's standard marker.
     */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    /**
     * The icon of the end; null takes the map's standard marker.
     */
    public BitmapDescriptor getEndIcon() {
        return null;
    }

    /**
     * A tap on one of this route's markers moves the map there; other markers are left to other
     * listeners.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null || !overlayList.contains(marker)) {
            return false;
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    /**
     * The markers of the current route line: where its steps begin and where the last one ends.
     * Missing points are left out.
     */
    List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (routeLine == null || routeLine.getAllStep() == null) {
            return options;
        }
        BitmapDescriptor nodeIcon = BitmapDescriptorFactory.fromResource(R.drawable.dot_focused);
        boolean first = true;
        LatLng terminal = null;
        for (RouteLine.Step step : routeLine.getAllStep()) {
            terminal = step.getExit();
            if (step.getEntrance() == null) {
                continue;
            }
            BitmapDescriptor icon = nodeIcon;
            if (first) {
                icon = getStartIcon() != null ? getStartIcon()
                        : BitmapDescriptorFactory.fromResource(R.drawable.marker);
                first = false;
            }
            options.add(new MarkerOptions().position(step.getEntrance()).icon(icon));
        }
        if (terminal != null) {
            BitmapDescriptor icon = getEndIcon() != null ? getEndIcon()
                    : BitmapDescriptorFactory.fromResource(R.drawable.marker);
            options.add(new MarkerOptions().position(terminal).icon(icon));
        }
        return options;
    }
}
