/*
 * Drives GoogleMapFragment inside ListItemActivity through each feature of the watch screen. open
 * sets the current device, launches the activity at position 4, and waits until both the device
 * config and the marker exist. tearDown destroys that activity after each test, so every test
 * calls open first. Server state is set up and read back through the MapFragmentTest helpers and
 * detail. Work started by clicks is awaited with TestServer.idleUntil or by advancing the main
 * looper clock. The tests cover the fence circle and marker, switching watches, locating, voice
 * messages, number slots, Bluetooth, failed commands, remote power-off, work mode, trace replay,
 * navigation and history routes.
 */
package cn.com.prinodex.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.DeviceActivity;
import cn.com.prinodex.watch.activity.ListItemActivity;
import cn.com.prinodex.watch.activity.TextPushActivity;
import cn.com.prinodex.watch.activity.TimingPowerManageActivity;
import cn.com.prinodex.watch.bluetooth.BluetoothService;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.MG_UserMsgM;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.util.ApiClient;

import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Google map screen (any locale but Chinese) against the stand-in server; state-changing jobs use spare watches. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentTest {
    /**
     * Reuses MapFragmentTest's watch for the trace, navigation and history tests here.
     */
    static final String WATCH1 = MapFragmentTest.WATCH1;
    ActivityController<ListItemActivity> controller;
    ListItemActivity activity;
    GoogleMapFragment map;

    @Before
    public void setUp() throws Exception {
        TestServer.login();
    }

    @After
    public void tearDown() {
        // Every test calls open, which sets controller before this runs.
        controller.pause().stop().destroy();
    }

    void open(String serial) throws Exception {
        ManbuConfig.CurDevice = MapFragmentTest.watch(serial);
        controller = Robolectric.buildActivity(ListItemActivity.class, new Intent().putExtra("position", 4)).setup();
        activity = controller.get();
        map = (GoogleMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Both the config and the marker must exist before a test clicks buttons or reads
        // positions.
        TestServer.idleUntil(() -> map.deviceConfig != null && map.deviceMarker != null);
    }

    static Device detail(String serial) {
        // Reads the stored detail straight from the server, as the reference the map display is
        // compared against.
        return ApiClient.getInstance().execute("GetDeviceDetial", MapFragmentTest.serialParams(serial), Device.class, null);
    }

    String status(View statusView) {
        // Status views are LinearLayouts whose second child holds the text shown.
        return ((TextView) ((LinearLayout) statusView).getChildAt(1)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTheWatchFromItsDetailAndThePoll() throws Exception {
        // Sets a fence width of 300 before opening, so the first load draws one circle of radius
        // 300 around the fence offset.
        MapFragmentTest.send("MoveWatch", "861000000000005", "GF_Width", 300);
        open("861000000000005");
        Device detail = detail("861000000000005");
        SHX520Device_Config config = detail.getSHX520Device_Config();
        assertEquals(new LatLng(detail.getGF_Offset_Lat(), detail.getGF_Offset_Lng()), map.googleMap.circles.get(0).center);
        assertEquals(300, map.googleMap.circles.get(0).radius, 0);
        assertEquals("Watch 5", map.deviceNameView.getText().toString());
        // A refresh with the same width keeps a single circle instead of adding another; after the
        // width becomes 0, the circle is removed.
        reload();
        assertEquals(1, map.googleMap.circles.size());
        MapFragmentTest.send("MoveWatch", "861000000000005", "GF_Width", 0);
        reload();
        assertTrue(map.googleMap.circles.isEmpty());
        assertEquals(Arrays.asList(config.getButtonNo1(), config.getButtonNo2(), config.getSOSNo(), config.getListenNo()), Arrays.asList(map.phoneNumbers));
        assertEquals(config.getWorkMode(), map.workMode);
        assertEquals(new LatLng(detail.getOffsetLat(), detail.getOffsetLng()), map.deviceMarker.position);
        assertEquals("Watch 5", map.deviceMarker.title);
        assertEquals(16, map.googleMap.camera.c, 0);
        // Moves the watch 0.01 north; one locate run must move the marker and recentre the camera
        // on the new point.
        MapFragmentTest.send("MoveWatch", "861000000000005", "OffsetLat", detail.getOffsetLat() + 0.01);
        new GoogleLocateTask(map).run();
        TestServer.idleUntil(() -> map.deviceMarker.position.latitude != detail.getOffsetLat());
        assertEquals(new LatLng(detail.getOffsetLat() + 0.01, detail.getOffsetLng()), map.googleMap.camera.target);
    }

    void reload() throws Exception {
        // Keeps the old config object so the wait can detect a new one by identity, even when its
        // fields are equal.
        SHX520Device_Config loaded = map.deviceConfig;
        map.refreshState();
        TestServer.idleUntil(() -> map.deviceConfig != loaded);
    }

    @Test
    public void switchesToAnotherWatch() throws Exception {
        open(WATCH1);
        // switchDevice followed by newIntent changes the watch on the open screen: the name
        // updates at once, while the marker and numbers follow the next locate run.
        ManbuConfig.switchDevice(activity, MapFragmentTest.watch("861000000000006"));
        controller.newIntent(new Intent(activity, ListItemActivity.class));
        assertEquals("Watch 6", map.deviceNameView.getText().toString());
        Device detail = detail("861000000000006");
        new GoogleLocateTask(map).run();
        // Waits on both the title and the first number so that neither the marker nor the number
        // list lags behind.
        TestServer.idleUntil(() -> "Watch 6".equals(map.deviceMarker.title) && detail.getSHX520Device_Config().getButtonNo1().equals(map.phoneNumbers[0]));
        assertEquals(new LatLng(detail.getOffsetLat(), detail.getOffsetLng()), map.deviceMarker.position);
    }

    @Test
    public void locatesTheWatchNow() throws Exception {
        open("861000000000007");
        // The locating layout shows at once and hides when the address button's in-progress tag
        // turns true.
        click(R.id.single_address_start_time);
        assertEquals(View.VISIBLE, map.locatingLayout.getVisibility());
        TestServer.idleUntil(() -> (Boolean) map.addressButton.getTag(R.id.single_query_address_ing));
        assertEquals(View.GONE, map.locatingLayout.getVisibility());
        new GoogleLocateTask(map).run();
        TestServer.idleUntil(() -> map.deviceMarker.c());
        // Two seconds on the clock let the success status show and the locating icon's in-progress
        // tag return to false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.locate_success), status(map.tipHelper));
        assertFalse((Boolean) map.locatingIcon.getTag(R.id.single_query_address_ing));
    }

    @Test
    public void recordsAndPlaysTheVoiceMessage() throws Exception {
        MapFragmentTest.send("SHX520SetWorkMode", "861000000000008", "Mode", 1);
        open("861000000000008");
        click(R.id.record_button);
        // The record button's tag turns true once recording starts, with the recording text in the
        // progress view.
        TestServer.idleUntil(() -> (Boolean) map.recordButton.getTag(R.id.record_button));
        assertEquals(activity.getString(R.string.recording), status(map.progressTextView));
        List<MG_UserMsgM> messages = ApiAction.defalutAction.getPopMessage(activity, MapFragmentTest.serialParams("861000000000008"));
        // The newest pop message's context names the file: the fragment must store it as
        // RECORED_DIR + context + ".awr".
        String path = ManbuConfig.RECORED_DIR + messages.get(messages.size() - 1).getContext() + ".awr";
        // Registers a 100 ms media file at that path so ShadowMediaPlayer can prepare and play the
        // download.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100, 0));
        // The messages reach the fragment through the RealTimeUpdatePopMessages extra of a new
        // intent.
        controller.newIntent(new Intent(activity, ListItemActivity.class).putExtra("RealTimeUpdatePopMessages", new ArrayList<Object>(messages)));
        TestServer.idleUntil(() -> map.recordDownloaded);
        assertEquals(path, map.recordPath);
        assertFalse((Boolean) map.recordButton.getTag(R.id.record_button));
        // Three seconds let the 100 ms playback end and the status view show the find-over text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.what_watch_find_over), status(map.statusView));
        // After a further 61 seconds, the progress text must not have switched to watch_timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotEquals(activity.getString(R.string.watch_timeout), status(map.progressTextView));
    }

    @Test
    public void savesNumbersFromThePopup() throws Exception {
        open("861000000000001");
        // Each save opens the slot popup for one number button and first checks that it shows that
        // slot's stored number.
        save(R.drawable.number_button2, "13700000002");
        save(R.drawable.number_listen, "13700000004");
        SHX520Device_Config config = detail("861000000000001").getSHX520Device_Config();
        assertEquals(Arrays.asList("13700000002", "13700000004"), Arrays.asList(config.getButtonNo2(), config.getListenNo()));
    }

    void save(int numberButton, String number) throws Exception {
        click(numberButton);
        assertTrue(map.numberPopup.isShowing());
        // NUMBER_IDS is in the same order as phoneNumbers (ButtonNo1, ButtonNo2, SOS, Listen, as
        // the first test shows), so the button's index picks its number.
        assertEquals(map.phoneNumbers[MapFragment.NUMBER_IDS.indexOf(numberButton)], map.numberEdit.getText().toString());
        map.numberEdit.setText(number);
        map.phoneSlotView.findViewById(R.id.number_save).performClick();
        // The popup closes once the save completes, which ends the wait.
        TestServer.idleUntil(() -> !map.numberPopup.isShowing());
    }

    @Test
    public void switchesBluetoothAndShowsItsBroadcasts() throws Exception {
        open("861000000000002");
        click(R.id.bt_on_off);
        // The button's tag becomes true once the switch is accepted, and the server then stores
        // Bluetooth state "true".
        TestServer.idleUntil(() -> (Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertEquals("true", detail("861000000000002").getSHX520Device_Config().getBluetoothState());
        // Switching on also asks for the system Bluetooth settings; returning RESULT_OK from it
        // opens the device popup.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.BLUETOOTH_SETTINGS", settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        TestServer.idleUntil(() -> map.bluetoothPopup != null && map.bluetoothPopup.isShowing());
        assertFalse(map.bluetoothPopupHidden);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Watch BT");
        // A found-device broadcast shows in the popup status as the found-new text followed by the
        // device name.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bt_found_devices_new) + "Watch BT", status(map.bluetoothPopup.getStatusView()));
        // This connection-state broadcast must give the connected toast and list the device first
        // as the connected one.
        activity.sendBroadcast(new Intent(BluetoothService.ACTION_CONNECTION_STATE).putExtra("state", 3).putExtra(BluetoothService.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bt_connected_successed), ShadowToast.getTextOfLatestToast());
        // The device list is the popup content's fourth child; in each row the first child holds
        // the text and the third child is the control whose click sets removingBond.
        LinearLayout devices = (LinearLayout) ((LinearLayout) map.bluetoothPopup.getContentView()).getChildAt(3);
        assertEquals(activity.getString(R.string.connected_who) + "Watch BT", ((TextView) ((LinearLayout) devices.getChildAt(0)).getChildAt(0)).getText());
        bond(device, BluetoothDevice.BOND_BONDED, device);
        shadowOf(device).setCreatedBond(true);
        ((LinearLayout) devices.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(map.removingBond);
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        // A second device bonds while the first is still being removed; the popup must count it as
        // bonded and show bt_bonded_device.
        bond(other, BluetoothDevice.BOND_BONDED, device, other);
        assertTrue(map.bluetoothPopup.isBondedDevice(other));
        assertEquals(activity.getString(R.string.bt_bonded_device), status(map.bluetoothPopup.getStatusView()));
        // removingBond clears only when the first device's state reaches BOND_NONE.
        bond(device, BluetoothDevice.BOND_NONE, other);
        assertFalse(map.bluetoothPopup.isBondedDevice(device));
        assertFalse(map.removingBond);
        map.bluetoothPopup.dismiss();
        assertTrue(map.bluetoothPopupHidden);
    }

    void bond(BluetoothDevice device, int state, BluetoothDevice... bonded) {
        // The bond state and the bonded set are both updated before the broadcast, so a receiver
        // that rereads the adapter sees the new set.
        shadowOf(device).setBondState(state);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(bonded)));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFailedCommandsAsFailures() throws Exception {
        open("861000000000002");
        // Replacing the current device after open makes commands target a serial the server does
        // not know, while the screen still shows the loaded watch.
        ManbuConfig.CurDevice = new Gson().fromJson("{Serialnumber:'unknown'}", MobileDevicAndLocation.class);
        Drawable before = map.bluetoothButton.getBackground();
        click(R.id.hold_on_button);
        click(R.id.bt_on_off);
        // The background change marks the end of the command; 3 seconds later the tag must be
        // false, no settings screen started, and no success text shown.
        TestServer.idleUntil(() -> map.bluetoothButton.getBackground() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse((Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNotEquals(activity.getString(R.string.send_save_comand_success), status(map.progressTextView));
    }

    @Test
    public void switchesTheWatchOffRemotely() throws Exception {
        open("861000000000003");
        click(R.id.remote_power_button);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.idleUntil(() -> activity.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, detail("861000000000003").getDeviceOnLineState());
    }

    @Test
    public void setsTheWorkMode() throws Exception {
        open("861000000000004");
        click(R.id.work_mode_button);
        assertTrue(map.workModePopup.isShowing());
        // The watch starts in mode 2; checking mode 1 closes the popup at once, before the server
        // replies.
        assertEquals(R.id.work_mode2, map.workModeGroup.getCheckedRadioButtonId());
        map.workModeGroup.check(R.id.work_mode1);
        assertFalse(map.workModePopup.isShowing());
        TestServer.idleUntil(() -> map.workMode == 1);
        assertEquals(1, detail("861000000000004").getSHX520Device_Config().getWorkMode());
    }

    @Test
    public void replaysTheTraceOfATimeRange() throws Exception {
        MapFragmentTest.send("SHX520SetWorkMode", WATCH1, "Mode", 1);
        open(WATCH1);
        click(R.id.trace_button);
        assertTrue(map.timeDialog.isShowing());
        // With the wheels at minute 5 the start field reads the zero-padded "2024-05-01 08:05".
        MapFragmentTest.turnWheels(5);
        assertEquals("2024-05-01 08:05", map.startTimeView.getText().toString());
        map.endTimeView.performClick();
        MapFragmentTest.turnWheels(25);
        // Records any thread that calls the camera listener from outside the main looper.
        AtomicReference<Thread> offMain = new AtomicReference<Thread>();
        j zoom = map.googleMap.cameraListener;
        // The wrapper forwards every position to the listener it replaced, so the map still reacts
        // to camera changes.
        map.googleMap.setOnCameraChangeListener(position -> {
            if (Looper.myLooper() != Looper.getMainLooper()) offMain.set(Thread.currentThread());
            zoom.a(position);
        });
        map.timeDialog.getContentView().findViewById(R.id.trace_ok).performClick();
        // Waits until the line has both points and the tracePoints list is empty.
        TestServer.idleUntil(() -> map.trackLine != null && map.trackLine.points.size() == 2 && map.tracePoints.isEmpty());
        assertNull(offMain.get());
        assertEquals(Color.RED, map.trackLine.color);
        // The 08:05 to 08:25 range gives two points, drawn in red.
        assertEquals(Arrays.asList(new LatLng(39.9080, 116.3940), new LatLng(39.9090, 116.3970)), map.trackLine.points);
    }

    @Test
    public void opensTheOtherScreens() throws Exception {
        open(WATCH1);
        click(R.id.text_push_button);
        assertEquals(TextPushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.timing_power_button);
        Intent timing = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimingPowerManageActivity.class.getName(), timing.getComponent().getClassName());
        // The timing screen receives the map's loaded config as its "config" extra, the same extra
        // TimingPowerManageActivityTest reads.
        assertEquals(map.deviceConfig, timing.getSerializableExtra("config"));
        click(R.id.device_setting_button);
        assertEquals(DeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.chat_button);
        // The fragment change lands asynchronously; 200 ms of clock time lets the chat fragment
        // appear in mainframelayout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainframelayout) instanceof ParentChildrenInteractionFragment);
    }

    @Test
    public void queriesAndPlaysTheHistoryRoute() throws Exception {
        open(WATCH1);
        click(R.id.history_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GoogleHistoryRouteFragment history = (GoogleHistoryRouteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainframelayout);
        history.rootView.findViewById(R.id.btn_right_header).performClick();
        assertTrue(history.popupWindow.isShowing());
        // Zero-padded times typed straight into the fields; the 08:05 to 09:00 range yields three
        // points.
        history.startTimeEdit.setText("2024-05-01 08:05");
        history.endTimeEdit.setText("2024-05-01 09:00");
        history.popupWindow.getContentView().findViewById(R.id.query_button).performClick();
        TestServer.idleUntil(() -> history.historyLine != null);
        // One more second lets playback finish, so playing is false and the marker rests on the
        // last point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, history.historyLine.points.size());
        assertFalse(history.playing);
        assertEquals(activity.getString(R.string.query_history_route_over), ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(39.9100, 116.4000), history.deviceMarker.position);
        // Closing hides the playback panel and empties the line's points.
        history.rootView.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, history.playbackPanel.getVisibility());
        assertTrue(history.historyLine.points.isEmpty());
    }
}
