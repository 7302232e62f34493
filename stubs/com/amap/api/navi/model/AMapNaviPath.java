// Stand-in for the AMap navigation engine's planned route: the points it runs through.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    public final List<NaviLatLng> points;

    public AMapNaviPath(List<NaviLatLng> points) {
        this.points = points;
    }
}
