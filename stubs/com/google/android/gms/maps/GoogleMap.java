// Stand-in for the map renderer's map: keeps the markers, polylines, circles, camera and listeners it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public final List<CircleOptions> circles = new ArrayList<CircleOptions>();
    public CameraPosition camera;
    public k clickListener;
    public j cameraListener;

    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline a(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void a(CameraPosition update) {
        camera = update;
        if (cameraListener != null)
            cameraListener.a(update);
    }

    public Circle addCircle(CircleOptions options) {
        circles.add(options);
        return new Circle(this, options);
    }

    public void setOnMapClickListener(k listener) {
        clickListener = listener;
    }

    public void setOnCameraChangeListener(j listener) {
        cameraListener = listener;
    }
}
