// Stand-in for the AMap renderer's marker settings.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    public LatLng position;
    public String title;
    public BitmapDescriptor icon;
    public ArrayList<BitmapDescriptor> icons;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    /**
     * anchor, draggable and period ignore their values here; AMap's MarkerOptions keeps them.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }
}
