// Stand-in for the map renderer's map-click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface k {
    void a(LatLng point);
}
