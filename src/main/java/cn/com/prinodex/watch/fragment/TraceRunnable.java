/*
 * Loads a device's trace for the range s to e and starts replaying it on the map. It checks for a
 * device, stops any earlier replay, fills the fragment's shared tracePoints queue from the reply
 * and starts a timer that feeds TraceTickTask. The finally block posts TraceFinishRunnable on
 * every path, the no-device return included.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ApiClient;

import com.amap.api.maps.model.LatLng;

import java.util.LinkedList;
import java.util.Timer;

/**
 * 地图轨迹代码
 */
class TraceRunnable extends TraceLoader {
    private final String s;
    final MapFragment f;
    private final String e;

    TraceRunnable(MapFragment f, String s, String e) {
        super(f);
        this.f = f;
        this.s = s;
        this.e = e;
    }

    @Override
    public void run() {
        try {
            ApiClient ac = ApiClient.getInstance();
            String sn = ManbuConfig.getCurDeviceSerialnumber();
            if (sn == null || "".equals(sn)) {
                f.activity.runOnUiThread(new TraceNoDeviceRunnable(this));
                return;
            }

            // A replay still running is stopped and its unplayed points dropped, so the new replay
            // alone takes from the list, which is created only once.
            if (f.traceTimer != null) {
                f.traceTimer.cancel();
            }
            if (f.tracePoints == null) {
                f.tracePoints = new LinkedList<LatLng>();
            } else {
                f.tracePoints.clear();
            }
            String addr = ac.queryTrace(sn, s, e, f.activity);
            if (null != addr && !addr.equals("")) {
                // Records split on ';' and fields on ','; fields 2 and 3 are latitude and
                // longitude, so "x,y,31.2,121.5" gives LatLng(31.2, 121.5). A record with under
                // four fields or a non-number throws, the catch logs it and no replay starts.
                String[] addrSet = addr.split(";");
                for (int i = 0; i < addrSet.length; i++) {
                    String[] addrArray = addrSet[i].split(",");
                    double lat = Double.parseDouble(addrArray[2]);
                    double lon = Double.parseDouble(addrArray[3]);
                    LatLng ll = new LatLng(lat, lon);
                    f.tracePoints.offer(ll);
                }

                f.clearMap();
                // true makes the timer a daemon thread; the first tick runs at once, then one
                // every 200 ms, so 50 points take about 10 s.
                f.traceTimer = new Timer(true);
                f.traceTask = new TraceTickTask(this);
                f.traceTimer.schedule(f.traceTask, 0, 200);
            } else {
                f.activity.runOnUiThread(new TraceEmptyRunnable(this));
            }
        } catch (Exception e) {
            f.logger.d("StartTrace()", e);
        } finally {
            f.activity.runOnUiThread(new TraceFinishRunnable(this));
        }
    }
}
