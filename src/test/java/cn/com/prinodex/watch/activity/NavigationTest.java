/*
 * Robolectric tests of route planning and turn-by-turn navigation on the AMap screens, run under
 * the zh-rCN qualifier so the literal Chinese toast matches. The first test starts from the
 * planning screen, built from an intent carrying both positions and a place name, and ends at the
 * navigation screen in GPS mode. The second builds the navigation screen with no extras and
 * follows its AMapNavi mode through pause, resume and cancel.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.prinodex.watch.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NavigationTest {

    @Test
    public void plansADrivingOrWalkingRouteAndOpensGpsNavigation() {
        Intent intent = new Intent().putExtra("my_LatLng", new LatLng(39.9, 116.3))
                .putExtra("watch_LatLng", new LatLng(39.91, 116.4)).putExtra("addressName", "学校");
        SimpleGPSNaviActivity activity = Robolectric.buildActivity(SimpleGPSNaviActivity.class, intent).setup().get();
        // Positions are shown as "latitude,longitude" using Java's default printing of doubles.
        assertEquals("39.9,116.3", ((TextView) activity.findViewById(R.id.start_fill)).getText().toString());
        assertEquals("39.91,116.4", ((TextView) activity.findViewById(R.id.end_fill)).getText().toString());
        AMap map = ((MapView) activity.findViewById(R.id.navi_map)).getMap();
        assertEquals("学校", map.markers.get(0).options.title);
        assertEquals("学校", ((TextView) map.infoWindow.findViewById(R.id.marker_title)).getText().toString());

        activity.findViewById(R.id.navi_Button).performClick();
        // Navigating before any route has been planned only shows a toast and starts nothing.
        assertEquals("请先进行相对应的路径规划，再进行导航", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((RadioButton) activity.findViewById(R.id.drive_button_sgna)).setChecked(true);
        // Choosing driving clears the place marker and draws a polyline whose second point is the
        // watch position.
        assertTrue(map.markers.isEmpty());
        assertEquals(new LatLng(39.91, 116.4), map.polylines.get(0).options.points.get(1));
        ((RadioButton) activity.findViewById(R.id.walk_button_sgna)).setChecked(true);
        // Walking adds a second polyline, and the driving one stays on the map.
        assertEquals(2, map.polylines.size());

        activity.findViewById(R.id.navi_Button).performClick();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so this passes only if isemulator is present and
        // false.
        assertFalse(navi.getBooleanExtra("isemulator", true));
        Robolectric.buildActivity(SimpleNaviActivity.class, navi).setup();
        // Building the navigation screen from that intent must switch navigation into GPS mode.
        assertEquals(AMapNavi.GPSNaviMode, AMapNavi.getInstance(activity).naviMode);
    }

    @Test
    public void navigatesInTheEmulatorWithoutExtrasStopsOnPauseRestartsOnResumeAndFinishesOnCancel() {
        AMapNavi navi = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        // Plans a walk route before the screen is built. The screen then runs in emulator mode
        // because no isemulator extra is given.
        navi.calculateWalkRoute(new NaviLatLng(39.9, 116.3), new NaviLatLng(39.91, 116.4));
        ActivityController<SimpleNaviActivity> controller = Robolectric.buildActivity(SimpleNaviActivity.class).setup();
        assertEquals(AMapNavi.EmulatorNaviMode, navi.naviMode);
        controller.pause();
        // Pausing leaves the mode at 0, and resuming restores emulator mode.
        assertEquals(0, navi.naviMode);
        controller.resume();
        assertEquals(AMapNavi.EmulatorNaviMode, navi.naviMode);
        ((AMapNaviView) controller.get().findViewById(R.id.navi_view)).listener.onNaviCancel();
        assertTrue(controller.get().isFinishing());
    }
}
