// Stand-in for the map renderer's camera-change listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface j {
    void a(CameraPosition position);
}
