// Stand-in for the AMap renderer's line: keeps its settings and points in options.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    public final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.addAll(points);
    }
}
