// Stand-in for the map renderer's polyline options: colour, width, points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    int color;
    float width;
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions a(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions a(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }
}
