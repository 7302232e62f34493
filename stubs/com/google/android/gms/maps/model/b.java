// Stand-in for the map renderer's marker icon factory and its icons: a default marker of a hue.
package com.google.android.gms.maps.model;

public final class b {
    public final float hue;

    private b(float hue) {
        this.hue = hue;
    }

    public static b a(float hue) {
        return new b(hue);
    }
}
