// Stand-in for the AMap renderer's marker image factory.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0);
    }
}
