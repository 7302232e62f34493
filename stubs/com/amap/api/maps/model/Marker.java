// Stand-in for the AMap renderer's marker: keeps its settings in options.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public class Marker {
    private final AMap map;
    public final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        options.icons(icons);
    }

    public void showInfoWindow() {
        map.infoMarker = this;
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        // With no adapter this stub keeps no window view; AMap then draws its default window from
        // the title.
        View window = adapter == null ? null : adapter.getInfoWindow(this);
        map.infoWindow = window != null || adapter == null ? window : adapter.getInfoContents(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return map.infoMarker == this;
    }

    public void destroy() {
        hideInfoWindow();
        map.markers.remove(this);
    }
}
