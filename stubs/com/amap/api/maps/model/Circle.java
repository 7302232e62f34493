// Stand-in for the AMap renderer's circle: keeps its settings in options.
package com.amap.api.maps.model;

public class Circle {
    public final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
