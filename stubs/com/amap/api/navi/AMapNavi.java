// Stand-in for the AMap navigation engine: plans the straight path through the given points.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
    private AMapNaviPath path;
    public int naviMode;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /**
     * Plans a straight list of points and tells listeners before returning; AMap's engine computes
     * a road route and reports it later through the listener.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<NaviLatLng>(from);
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.addAll(to);
        return plan(from.isEmpty() || to.isEmpty() ? null : points);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return plan(from == null || to == null ? null : Arrays.asList(from, to));
    }

    private boolean plan(List<NaviLatLng> points) {
        path = points == null ? null : new AMapNaviPath(points);
        for (AMapNaviListener listener : listeners) {
            if (path == null) {
                listener.onCalculateRouteFailure(-1);
            } else {
                listener.onCalculateRouteSuccess();
            }
        }
        return path != null;
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    /**
     * Only records the mode and tells listeners here; AMap's engine then actually navigates.
     */
    public boolean startNavi(int mode) {
        if (path == null) {
            return false;
        }
        naviMode = mode;
        for (AMapNaviListener listener : listeners) {
            listener.onStartNavi(mode);
        }
        return true;
    }

    public void stopNavi() {
        naviMode = 0;
    }

    public void destroy() {
        listeners.clear();
        path = null;
        instance = null;
    }
}
