// Stand-in for the map renderer's marker: keeps its position, title, icon and whether its info window shows.
package com.google.android.gms.maps.model;

public final class Marker {
    public LatLng position;
    public String title;
    public final b icon;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public void a(LatLng position) {
        this.position = position;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a() {
        infoWindowShown = true;
    }

    public void b() {
        infoWindowShown = false;
    }

    public boolean c() {
        return infoWindowShown;
    }
}
