/*
 * Runs the AMap-based HistoryRouteFragment under Chinese resources, hosted in a plain
 * BaseActivity. query opens the popup, then types each time and confirms it through the date
 * dialog (pick), then presses query. pick idles the looper after confirming. The test checks the
 * parsed start time, the points and the drawn line, and playback with pause, resume and restart.
 * It then checks closing, the failure toast for an empty range, and the unpadded times the select
 * buttons write. markerMoves waits for the marker to leave the position it had when called.
 */
package cn.com.prinodex.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.BaseActivity;
import cn.com.prinodex.watch.config.ManbuConfig;

import com.amap.api.maps.model.LatLng;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HistoryRouteFragmentTest {
    HistoryRouteFragment history = new HistoryRouteFragment();

    void pick(EditText field, String typed) {
        field.setText(typed);
        field.performClick();
        // Confirming the dialog stores the typed time in padded form: "2024-5-1 8:0" becomes the
        // start time "2024-05-01 08:00".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void select(int selector, int minute) {
        history.popupWindow.getContentView().findViewById(selector).performClick();
        MapFragmentTest.turnWheels(minute);
    }

    void query(String start, String end) {
        history.popupToggleButton.performClick();
        pick(history.startTimeEdit, start);
        pick(history.endTimeEdit, end);
        history.queryButton.performClick();
    }

    boolean markerMoves() throws InterruptedException {
        LatLng from = history.deviceMarker.options.position;
        TestServer.idleUntil(() -> !from.equals(history.deviceMarker.options.position));
        return !from.equals(history.deviceMarker.options.position);
    }

    @Test
    public void queriesTheTraceAndPlaysItBack() throws Exception {
        TestServer.login();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Low memory is signalled before any interaction; every later step must still work
        // afterwards.
        activity.onLowMemory();
        history.rootView.findViewById(R.id.locate_to_center_button).performClick();
        // Centring on the device builds the marker with four icons.
        assertEquals(4, history.deviceMarker.options.icons.size());

        query("2024-5-1 8:0", "2024-5-1 9:0");
        assertEquals("2024-05-01 08:00", history.startTime);
        TestServer.idleUntil(() -> history.historyLine != null);
        // The 08:00 to 09:00 range gives four points, but the line starts with only the first two.
        assertEquals(4, history.routePoints.size());
        assertEquals(new LatLng(39.9070, 116.3900), history.routePoints.get(0));
        assertEquals(history.routePoints.subList(0, 2), history.historyLine.options.points);
        assertTrue(history.historyLine.options.visible);
        assertEquals(View.VISIBLE, history.playbackPanel.getVisibility());
        assertTrue(markerMoves());

        // Keeps the running playback thread so the test can wait for it to end after the pause
        // click.
        Thread playback = history.playbackThread;
        history.playButton.performClick();
        // Waits up to one second for the paused thread to end; after that the marker must stay
        // still for 100 ms.
        playback.join(1000);
        LatLng position = history.deviceMarker.options.position;
        Thread.sleep(100);
        assertEquals(position, history.deviceMarker.options.position);
        history.playButton.performClick();
        // The second click resumes: playing is true and the marker moves again.
        assertTrue(history.playing && markerMoves());
        history.restartButton.performClick();
        // Restart puts the index back at 0 or 1 and draws a new two-point line.
        assertTrue(history.pointIndex <= 1);
        TestServer.idleUntil(() -> history.historyLine != null);
        assertEquals(2, history.historyLine.options.points.size());

        history.closeButton.performClick();
        assertEquals(View.GONE, history.playbackPanel.getVisibility());
        assertEquals(ManbuConfig.CurDevice.getDeviecName(), history.deviceMarker.options.title);
        // Closing removes every polyline and restores the device name as the marker title.
        assertTrue(history.aMap.polylines.isEmpty());

        // The same hours a year earlier return no points, which gives the path_query_failed toast.
        query("2023-5-1 8:0", "2023-5-1 9:0");
        String none = history.getString(R.string.path_query_failed);
        TestServer.idleUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(none, ShadowToast.getTextOfLatestToast());

        // The select-date buttons write the wheel time unpadded: 2024-5-1 8:5 .. 2024-5-1 8:25.
        history.popupToggleButton.performClick();
        select(R.id.start_time_selector, 5);
        select(R.id.end_time_selector, 25);
        assertEquals("2024-5-1 8:5", history.startTimeEdit.getText().toString());
        history.queryButton.performClick();
        // The select-button range 08:05 to 08:25 holds exactly two points.
        TestServer.idleUntil(() -> history.routePoints.size() == 2);
        assertEquals(Arrays.asList(new LatLng(39.9080, 116.3940), new LatLng(39.9090, 116.3970)), history.routePoints);
    }
}
