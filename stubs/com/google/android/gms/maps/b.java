// Stand-in for the map renderer's camera-update factory: an update is the camera position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class b {
    public static CameraPosition a(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
