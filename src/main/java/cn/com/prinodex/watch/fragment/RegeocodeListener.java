/*
 * Receives reverse-geocode results from the AMap search service and stores a readable address in
 * the fragment's address field; forward geocode results are ignored.
 */
package cn.com.prinodex.watch.fragment;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

class RegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final MapFragment f;

    RegeocodeListener(MapFragment f) {
        this.f = f;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult p1, int p2) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        try {
            // A fallback string is set first, so a failed, empty or throwing lookup leaves that
            // string, not an older address.
            f.address = f.activity.getString(2131230790);
            // Only rCode 0 counts as success; the formatted address then gets a fixed suffix.
            if (rCode == 0) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    f.address = result.getRegeocodeAddress().getFormatAddress()
                            + f.getString(2131230838);

                }
            }
        } catch (Exception e) {
            f.logger.d("onRegeocodeSearched()", e);
        }
    }
}
