// Stand-in for the AMap renderer's marker image: the drawable resource it shows (0: default marker).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public void recycle() {
    }
}
