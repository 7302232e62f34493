// Stand-in for the AMap geocoding service: answers a reverse lookup with the point's coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(LatLng point) {
        final OnGeocodeSearchListener target = listener;
        final String address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        new Handler(Looper.getMainLooper()).post(
                () -> target.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), 0));
    }
}
