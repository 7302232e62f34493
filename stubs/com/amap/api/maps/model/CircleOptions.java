// Stand-in for the AMap renderer's circle settings.
package com.amap.api.maps.model;

public class CircleOptions {
    public LatLng center;
    public double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
