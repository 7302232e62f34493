/*
 * Tests the sliding map panel. The toggle button opens it, adding MapFragment under the tag
 * map_fragment, and closes it again; a rightward swipe then reopens it. Each step waits on the
 * panel's opened flag and its left margin. The margin moves to 0 when open, and to closedMargin,
 * which equals minus the content width, when closed.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.fragment.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SlidingActivityTest {
    @Test
    public void toggleAndSwipeOpenAndCloseTheMapPanel() throws Exception {
        TestServer.login();
        ActivityController<SlidingActivity> controller = Robolectric.buildActivity(SlidingActivity.class).setup();
        SlidingActivity activity = controller.get();
        View toggle = activity.findViewById(R.id.g_sensor_switch_button);
        toggle.performClick();
        TestServer.idleUntil(() -> activity.opened && activity.contentParams.leftMargin == 0);
        assertEquals(0, activity.contentParams.leftMargin);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("map_fragment") instanceof MapFragment);
        toggle.performClick();
        TestServer.idleUntil(() -> !activity.opened && activity.contentParams.leftMargin == activity.closedMargin);
        assertEquals(-activity.contentParams.width, activity.contentParams.leftMargin);

        View touch = activity.findViewById(R.id.content_wrapper);
        long now = SystemClock.uptimeMillis();
        // The swipe goes down at x 10, moves through x 300 and lifts at 20 pixels past half the
        // screen width, spread over 10 s of event time.
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now + 5000, MotionEvent.ACTION_MOVE, 300, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now + 10000, MotionEvent.ACTION_UP, 20 + activity.getScreenWidth() / 2, 100, 0));
        TestServer.idleUntil(() -> activity.opened && activity.contentParams.leftMargin == 0);
        assertEquals(0, activity.contentParams.leftMargin);
        // Reopening by swipe must leave a single child in the content view rather than adding
        // another.
        assertEquals(1, ((ViewGroup) activity.contentView).getChildCount());
        // Tears the activity down through its lifecycle after the checks.
        controller.pause().stop().destroy();
    }
}
