// Stand-in for the map renderer's polyline: keeps its colour, width and points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    public final int color;
    public final float width;
    public List<LatLng> points;

    public Polyline(PolylineOptions options) {
        color = options.color;
        width = options.width;
        points = new ArrayList<LatLng>(options.points);
    }

    public void a(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }
}
