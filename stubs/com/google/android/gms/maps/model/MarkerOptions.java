// Stand-in for the map renderer's marker options: position, anchor, title, icon, draggable.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    float anchorU;
    float anchorV;
    String title;
    b icon;
    boolean draggable;

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions a(b icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
