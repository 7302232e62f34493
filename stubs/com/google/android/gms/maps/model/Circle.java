// Stand-in for the map renderer's circle: removes its options from the map that drew it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
    private final GoogleMap map;
    private final CircleOptions options;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.circles.remove(options);
    }
}
