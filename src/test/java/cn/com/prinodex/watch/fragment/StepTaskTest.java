/*
 * Drives ParentChildrenInteractionFragment, which the tests use to set a step task for the current
 * watch, inside a bare BaseActivity with the list_item layout, against the test server. open
 * builds a fresh activity on each call, keeps its controller and swaps the fragment in. shown then
 * waits for the child fragment in content_layout and returns its view. watchText reads the device
 * detail as raw JSON, so the tests check what reached the server by substring.
 */
package cn.com.prinodex.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.BaseActivity;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.DeviceSearchOpt;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StepTaskTest {
    /**
     * Belongs to the activity opened last; shown looks here, so it always follows the latest open.
     */
    private FragmentManager manager;
    /**
     * Keeps every controller built by open, since one test opens two activities and each must be
     * ended.
     */
    private final List<ActivityController<BaseActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.login();
    }

    // The pedometer polls every 20 s until it is paused: no poll outlives its test.
    @After
    public void tearDown() {
        for (ActivityController<BaseActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private ParentChildrenInteractionFragment open() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controllers.add(controller);
        BaseActivity activity = controller.get();
        // The list_item layout supplies fragment_container, which a bare BaseActivity lacks.
        activity.setContentView(R.layout.list_item);
        ParentChildrenInteractionFragment fragment = new ParentChildrenInteractionFragment();
        manager = activity.getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // Runs the commit now, so the fragment's views exist when the test clicks them.
        manager.executePendingTransactions();
        return fragment;
    }

    private View shown() throws Exception {
        // The child fragment may be added only after later looper work, hence the wait before it
        // is read.
        TestServer.idleUntil(() -> manager.findFragmentById(R.id.content_layout) != null);
        return manager.findFragmentById(R.id.content_layout).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String watchText() {
        // Requesting a String returns the raw JSON, keyed by SerialNumber with the current watch's
        // serial.
        return ApiClient.getInstance().request("GetDeviceDetial",
                Collections.singletonMap("SerialNumber", ManbuConfig.getCurDeviceSerialnumber()), String.class, null);
    }

    @Test
    public void setsOneStepTaskAndShowsItsProgress() throws Exception {
        ParentChildrenInteractionFragment interaction = open();
        // Picking the 6000 target opens a popup with a reward field; confirming sends both the
        // target and the reward, as the JSON checks below confirm.
        interaction.target6000Layout.performClick();
        interaction.rewardInput.setText("A book");
        interaction.popupWindow.getContentView().findViewById(R.id.confirm_button).performClick();
        View progress = shown();
        assertEquals("6000", text(progress, R.id.target_steps));
        TestServer.idleUntil(() -> "1234".equals(text(progress, R.id.step_count)));
        assertEquals("1234", text(progress, R.id.step_count));
        assertTrue(watchText().contains("\"TargetStepCount\":6000"));
        assertTrue(watchText().contains("\"reward\":\"A book\""));

        // A second activity on the same watch is refused a new task with the task_exists toast
        // while the first task runs.
        ParentChildrenInteractionFragment second = open();
        second.target3000Layout.performClick();
        second.popupWindow.getContentView().findViewById(R.id.confirm_button).performClick();
        String taskExists = RuntimeEnvironment.getApplication().getString(R.string.task_exists);
        TestServer.idleUntil(() -> taskExists.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(taskExists, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pedometerShowsTheWatchAndSendsItsCommands() throws Exception {
        DeviceSearchOpt running = new DeviceSearchOpt();
        running.setLoginName("860000000000002");
        running.setPageIndex(1);
        running.setPageSize(1);
        // A one-row search returns WATCH2, which already runs a task, so once its config loads the
        // 3000 target is disabled.
        ManbuConfig.CurDevice = ApiClient.getInstance().search(running, null).getRows().get(0);
        ParentChildrenInteractionFragment interaction = open();
        TestServer.idleUntil(() -> interaction.deviceConfig != null);
        assertFalse(interaction.target3000Layout.isEnabled());
        interaction.target6000Layout.performClick();
        View pedometer = shown();
        TestServer.idleUntil(() -> "5678".equals(text(pedometer, R.id.step_count)));
        assertEquals("5678", text(pedometer, R.id.step_count));
        // The server's step data shows as 210.5 and 3.122 in the display_k and display_mi fields.
        assertEquals("210.5", text(pedometer, R.id.display_k));
        assertEquals("3.122", text(pedometer, R.id.display_mi));

        // Three switch clicks flip IsPerdometerRunning to 1, 0, then 1; the toast is reset each
        // time so the wait sees only the new reply.
        for (int value : new int[] {1, 0, 1}) {
            ShadowToast.reset();
            pedometer.findViewById(R.id.step_count_switcher).performClick();
            TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(watchText().contains("\"IsPerdometerRunning\":" + value));
        }
        // Reset sets the watch's step Value to 0 on the server.
        pedometer.findViewById(R.id.reset_button).performClick();
        TestServer.idleUntil(() -> watchText().contains("\"Value\":0,"));
        assertTrue(watchText().contains("\"Value\":0,"));
        pedometer.findViewById(R.id.next_button).performClick();
        TestServer.idleUntil(() -> manager.findFragmentById(R.id.content_layout) instanceof PedometerTwoFragment);
        assertTrue(manager.findFragmentById(R.id.content_layout) instanceof PedometerTwoFragment);
        // The task ends on the watch: every target can be picked again.
        MapFragmentTest.send("SHX520StartStep", "860000000000002", "value", 0);
        TestServer.idleUntil(() -> interaction.target3000Layout.isEnabled());
        assertTrue(interaction.target3000Layout.isEnabled());
    }
}
