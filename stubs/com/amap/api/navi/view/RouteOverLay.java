// Stand-in for the AMap navigation route overlay: draws the planned route as a line on the map.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class RouteOverLay {
    private final AMap map;
    private AMapNaviPath path;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.map = map;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions();
        for (NaviLatLng point : path.points) {
            options.points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        map.addPolyline(options);
    }
}
