// Stand-in for the map renderer's camera position: target and zoom (c).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float c;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.c = zoom;
    }
}
