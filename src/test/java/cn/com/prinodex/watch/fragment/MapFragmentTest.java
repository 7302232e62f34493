/*
 * Drives MapFragment inside a ListItemActivity under Robolectric in the zh-rCN locale, against the
 * test server that setUp logs into. Each test calls open, which makes a watch
 * ManbuConfig.CurDevice, builds the activity and waits until the fragment has loaded that watch's
 * config and marker. tearDown ends that same controller, so every test must call open first. The
 * static helpers watch, serialParams, send and config reach the server directly through ApiClient,
 * both to read expected values and to change a watch between steps. Assertions read the fragment's
 * fields and views, shadow toasts, dialogs and the intents the activity starts.
 */
package cn.com.prinodex.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.DeviceActivity;
import cn.com.prinodex.watch.activity.ListItemActivity;
import cn.com.prinodex.watch.activity.SimpleGPSNaviActivity;
import cn.com.prinodex.watch.activity.TextPushActivity;
import cn.com.prinodex.watch.activity.TimingPowerManageActivity;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.MG_UserMsgM;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.util.ApiClient;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MapFragmentTest {
    /**
     * The tests expect commands for WATCH1 to be refused (offline or busy toasts) and commands for
     * WATCH2 to succeed, so which serial a test opens decides the branches it can reach.
     */
    static final String WATCH1 = "860000000000001", WATCH2 = "860000000000002";
    /**
     * Set by open and read by tearDown; a test that skips open leaves controller null when
     * tearDown runs.
     */
    ActivityController<ListItemActivity> controller;
    ListItemActivity activity;
    MapFragment map;

    @Before
    public void setUp() throws Exception {
        TestServer.login();
        // workModePopupSendsTheCheckedMode leaves WATCH1 in mode 2 on the server, and that test
        // expects mode 1 to be checked, so every test starts from mode 1.
        send("SHX520SetWorkMode", WATCH1, "Mode", 1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    void open(String serial) throws Exception {
        // Set before the activity is built so the fragment created during setup works on this
        // watch.
        ManbuConfig.CurDevice = watch(serial);
        // The cast below shows the tests expect position 4 to put a MapFragment in
        // fragment_container.
        controller = Robolectric.buildActivity(ListItemActivity.class, new Intent().putExtra("position", 4)).setup();
        activity = controller.get();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waiting on both fields means the config and the location have both arrived before any
        // test asserts.
        TestServer.idleUntil(() -> map.deviceConfig != null && map.deviceMarker != null);
    }

    /**
     * The server's current record for a watch; tests store it in ManbuConfig.CurDevice to switch
     * watches without the device list.
     */
    static MobileDevicAndLocation watch(String serial) {
        return ApiClient.getInstance().execute("GetMobileDevicAndLocation", serialParams(serial), MobileDevicAndLocation.class, null);
    }

    /**
     * The serial goes under both spellings, Serialnumber and SerialNumber, so one map serves every
     * API these tests call.
     */
    static Map<String, Object> serialParams(String serial) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", serial);
        params.put("SerialNumber", serial);
        return params;
    }

    /**
     * Sends a single-field command and ignores the reply. Tests use it to seed state, such as the
     * work mode or the bluetooth flag, and to move a watch with MoveWatch.
     */
    static void send(String api, String serial, String key, Object value) {
        Map<String, Object> params = serialParams(serial);
        params.put(key, value);
        ApiClient.getInstance().request(api, params, String.class, null);
    }

    /**
     * The status text sits in the status bar's second child; every status assertion depends on
     * that index.
     */
    String status() {
        return ((TextView) map.statusBar.getChildAt(1)).getText().toString();
    }

    @Test
    public void showsTheCurrentWatchAndGrowsItsRouteInWorkMode2() throws Exception {
        open(WATCH1);
        // The expected values come from the same detail the fragment loaded, not from constants.
        Device detail = ApiClient.getInstance().execute("GetDeviceDetial", serialParams(WATCH1), Device.class, null);
        SHX520Device_Config config = detail.getSHX520Device_Config();
        assertEquals("Lily", map.deviceNameText.getText().toString());
        // The geofence circle's radius must equal GF_Width exactly, since the delta is 0.
        assertEquals(detail.getGF_Width(), map.aMap.circles.get(0).options.radius, 0);
        reload();
        // A second load replaces the circle rather than adding one, so the count stays at 1.
        assertEquals(1, map.aMap.circles.size());
        send("MoveWatch", WATCH1, "GF_Width", 0);
        reload();
        // With GF_Width set to 0 the fragment draws no circle at all.
        assertTrue(map.aMap.circles.isEmpty());
        // buttonNumbers keeps the order button 1, button 2, SOS, listen.
        assertEquals(Arrays.asList(config.getButtonNo1(), config.getButtonNo2(), config.getSOSNo(), config.getListenNo()),
                Arrays.asList(map.buttonNumbers));
        assertEquals(config.getWorkMode(), map.workMode);
        assertEquals(new LatLng(detail.getOffsetLat(), detail.getOffsetLng()), map.deviceMarker.options.position);
        // The bt_on_off tag holds the watch's bluetooth state, off for WATCH1 here.
        assertFalse((Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));

        // Set directly rather than through the popup; in mode 2 each location refresh adds a point
        // to the route.
        map.workMode = 2;
        new LocationRefreshTask(map).run();
        send("MoveWatch", WATCH1, "OffsetLat", detail.getOffsetLat() + 0.01);
        // The first refresh gives one point. Moving the watch 0.01 degrees north and refreshing
        // again gives a second, so routeLine holds 2 points and the marker sits at the new
        // latitude.
        new LocationRefreshTask(map).run();
        TestServer.idleUntil(() -> map.routeLine != null);
        assertEquals(2, map.routeLine.options.points.size());
        assertEquals(new LatLng(detail.getOffsetLat() + 0.01, detail.getOffsetLng()), map.deviceMarker.options.position);
        // Puts the latitude back so later tests see the original position.
        send("MoveWatch", WATCH1, "OffsetLat", detail.getOffsetLat());
    }

    /**
     * Compares by reference, not by value: a reload that stores a new config object ends the wait
     * even when its fields are unchanged.
     */
    void reload() throws Exception {
        SHX520Device_Config loaded = map.deviceConfig;
        map.refreshDevice();
        TestServer.idleUntil(() -> map.deviceConfig != loaded);
    }

    @Test
    public void deviceListPagesAndPicksTheCurrentWatch() throws Exception {
        open(WATCH1);
        // Clicking the anchor opens the device list, and its first load fills devices with 10
        // watches.
        map.anchorView.performClick();
        TestServer.idleUntil(() -> map.devices.size() == 10);
        // A one-element array lets the anonymous observer count onChanged calls; each wait below
        // targets the next count.
        int[] loads = {0};
        map.deviceAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        DeviceListRefreshListener pull = new DeviceListRefreshListener(new DeviceSwitchClickListener(map));
        // Emptying devices first means the 10 rows counted after the first change cannot be left
        // over from the earlier load.
        map.devices.clear();
        pull.a(map.refreshLayout);
        TestServer.idleUntil(() -> loads[0] == 1);
        assertEquals(10, map.deviceListView.getCount());
        pull.b(map.refreshLayout);
        TestServer.idleUntil(() -> loads[0] == 2);
        assertEquals(2, map.pageIndex);
        assertEquals(10, map.devices.size());
        // Position 1 of the list holds WATCH2; picking it makes WATCH2 current and renames the
        // header.
        map.deviceListView.performItemClick(null, 1, 1);
        assertEquals(WATCH2, ManbuConfig.CurDevice.getSerialnumber());
        assertEquals(ManbuConfig.CurDevice.getDeviecName(), map.deviceNameText.getText().toString());
    }

    @Test
    public void locatesTheWatchUntilTheTimeoutAndQueriesItsAddress() throws Exception {
        open(WATCH1);
        map.stopRefresh(); // no poll reports the watch, so the locate timeout stays queued
        // The click starts a single locate: the single_query_address_ing tag turns true and the
        // loading view stays hidden.
        map.locateButton.performClick();
        TestServer.idleUntil(() -> (Boolean) map.locateButton.getTag(R.id.single_query_address_ing));
        assertTrue((Boolean) map.locateButton.getTag(R.id.single_query_address_ing));
        assertEquals(View.GONE, map.loadingView.getVisibility());
        // The start time is moved back 120 s and the looper then advances 121 s. When the queued
        // timeout check runs, more than 120 s have passed since the stored start, so the query
        // ends with locate_failed.
        map.locateButton.setTag(R.id.single_address_start_time, System.currentTimeMillis() - 120000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertFalse((Boolean) map.locateButton.getTag(R.id.single_query_address_ing));
        assertEquals(activity.getString(R.string.locate_failed), status());
        // After the failure the marker is shown at the current device's offset position.
        TestServer.idleUntil(() -> map.deviceMarker != null);
        assertEquals(new LatLng(ManbuConfig.CurDevice.getOffsetLat(), ManbuConfig.CurDevice.getOffsetLng()), map.deviceMarker.options.position);

        // The address query's reply shows up as the toast "0"; 3 s later the status bar shows the
        // save-success text.
        map.addressQueryButton.performClick();
        TestServer.idleUntil(() -> "0".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.send_save_comand_success), status());
    }

    @Test
    public void navigatesFromThePhoneToTheWatch() throws Exception {
        open(WATCH1);
        // Fine location is granted so the navigate button can ask the shadow LocationManager for
        // the phone's fix.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location phone = new Location(LocationManager.NETWORK_PROVIDER);
        phone.setLatitude(39.9);
        phone.setLongitude(116.3);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The click only starts a location request. The simulated fix delivered afterwards is what
        // leads to the navigation intent, so both idles are needed.
        activity.findViewById(R.id.navigate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locations).simulateLocation(phone);
        shadowOf(Looper.getMainLooper()).idle();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleGPSNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(new LatLng(39.9, 116.3), navi.getParcelableExtra("my_LatLng"));
        LatLng watch = new LatLng(ManbuConfig.CurDevice.getOffsetLat(), ManbuConfig.CurDevice.getOffsetLng());
        assertEquals(watch, navi.getParcelableExtra("watch_LatLng"));
        // The address name starts with the watch coordinates at six decimals; Locale.US keeps a
        // dot as the decimal separator.
        assertTrue(navi.getStringExtra("addressName").startsWith(String.format(Locale.US, "%.6f,%.6f", watch.latitude, watch.longitude)));

        // With no current device the same flow shows the missing-device toast and starts nothing.
        ManbuConfig.CurDevice = null;
        activity.findViewById(R.id.navigate_button).performClick();
        shadowOf(locations).simulateLocation(phone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未获取到设备信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recordsAndPlaysTheVoiceMessageOnlyInsideTheRecordDir() throws Exception {
        open(WATCH1);
        // Starting a recording sets the record_button tag to true and shows the recording status.
        activity.findViewById(R.id.record_button).performClick();
        TestServer.idleUntil(() -> (Boolean) map.recordButton.getTag(R.id.record_button));
        assertEquals(activity.getString(R.string.recording), status());
        List<MG_UserMsgM> messages = ApiAction.defalutAction.getPopMessage(activity, serialParams(WATCH1));
        // The file name is the Context of the last pop message, so the expected path is
        // RECORED_DIR plus that name plus ".awr".
        String path = ManbuConfig.RECORED_DIR + messages.get(messages.size() - 1).getContext() + ".awr";
        // Registers the path with ShadowMediaPlayer as a 100 ms clip, so the fragment can play the
        // file in the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100, 0));
        // Delivering the messages stores the file at recordPath (checked to be non-empty) and sets
        // isRecording; 3 s later the status shows the find-over text.
        popMessage(messages);
        TestServer.idleUntil(() -> path.equals(map.recordPath) && map.isRecording);
        assertTrue(new File(path).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.what_watch_find_over), status());

        // With recording marked active again, a message whose Context is "../escape" must leave
        // recordPath at the earlier path inside RECORED_DIR.
        map.recordButton.setTag(R.id.record_button, true);
        popMessage(new Gson().fromJson("[{Desc:'[SHX520_434B_Voice]',Context:'../escape'}]", MG_UserMsgM[].class));
        assertEquals(path, map.recordPath);
    }

    /**
     * Accepts either a List or an array, copies the items into an ArrayList extra and hands the
     * intent to the running activity through newIntent.
     */
    void popMessage(Object messages) {
        Intent intent = new Intent(activity, ListItemActivity.class).putExtra("RealTimeUpdatePopMessages", new ArrayList<Object>(
                messages instanceof List ? (List<?>) messages : Arrays.asList((Object[]) messages)));
        controller.newIntent(intent);
    }

    @Test
    public void recordFailuresShowTheirMessages() throws Exception {
        open(WATCH1);
        StartRecordAction record = new StartRecordAction(map);
        ReturnValue failure = new ReturnValue();
        failure.result = "1";
        // The response handler is called directly with result "1": the status turns to
        // shx520_offline, and after 2 s more it turns to record_timeout.
        record.response(failure);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.shx520_offline), status());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.record_timeout), status());
        // An unknown serial makes a real record request fail. The status shows setting_failed, the
        // record tag falls back to false, and 61 s later the timeout text appears.
        ManbuConfig.CurDevice = new Gson().fromJson("{Serialnumber:'unknown'}", MobileDevicAndLocation.class);
        map.recordButton.performClick();
        TestServer.idleUntil(() -> activity.getString(R.string.setting_failed).equals(status()));
        assertEquals(activity.getString(R.string.setting_failed), status());
        assertFalse((Boolean) map.recordButton.getTag(R.id.record_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.record_timeout), status());
    }

    @Test
    public void numbersGoOutAsListenNumberAloneOrAllFour() throws Exception {
        open(WATCH2);
        // Each save fills its own slot: listen is the fourth, SOS the third. The wait targets the
        // SOS slot because that save ran last.
        save(R.drawable.number_listen, "13700000004");
        save(R.drawable.number_sos, "13700000003");
        TestServer.idleUntil(() -> "13700000003".equals(map.buttonNumbers[2]));
        // Read after the saves, so buttons 1 and 2 come from the server, while the last two slots
        // must equal what was typed.
        SHX520Device_Config config = ApiClient.getInstance().execute("GetDeviceDetial", serialParams(WATCH2), Device.class, null)
                .getSHX520Device_Config();
        assertEquals(Arrays.asList(config.getButtonNo1(), config.getButtonNo2(), "13700000003", "13700000004"),
                Arrays.asList(map.buttonNumbers));
    }

    /**
     * Every number button opens the same numberPopup. Waiting until it closes means the next save
     * starts with no popup open.
     */
    void save(int numberButton, String number) throws Exception {
        activity.findViewById(numberButton).performClick();
        assertTrue(map.numberPopup.isShowing());
        map.inputEdit.setText(number);
        map.numberPopup.getContentView().findViewById(R.id.number_save).performClick();
        TestServer.idleUntil(() -> !map.numberPopup.isShowing());
    }

    static SHX520Device_Config config(String serial) {
        return ApiClient.getInstance().execute("GetDeviceDetial", serialParams(serial), Device.class, null).getSHX520Device_Config();
    }

    @Test
    public void bluetoothFlagSetsTheButtonAndTheScanPopupBondsAFoundDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        open(WATCH1);
        map.bluetoothButton.performClick();
        // On WATCH1 the click only shows the busy toast. WATCH2's flag is cleared on the server
        // first, so the next click turns bluetooth on.
        assertEquals(activity.getString(R.string.watch_busy), ShadowToast.getTextOfLatestToast());
        send("SHX520SetBluetooth", WATCH2, "Flag", false);
        ManbuConfig.CurDevice = watch(WATCH2);
        map.bluetoothButton.performClick();
        TestServer.idleUntil(() -> (Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertTrue((Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertEquals("true", config(WATCH2).getBluetoothState());
        // Turning bluetooth on also opens the system bluetooth settings and waits for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());

        // Returning RESULT_OK from that screen opens the scan popup and starts discovery.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        TestServer.idleUntil(() -> map.bluetoothWindow != null && map.bluetoothWindow.isShowing());
        assertTrue(map.bluetoothAdapter.isDiscovering());
        // setCreatedBond(true) makes bonding the fake device succeed. Its ACTION_FOUND broadcast
        // adds it to the popup's list, and clicking its row sets bondResult.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setCreatedBond(true);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ((ViewGroup) map.bluetoothWindow.getContentView()).getChildAt(2)).getChildAt(1).performClick();
        assertTrue(map.bondResult);

        map.bluetoothWindow.dismiss();
        // With the popup dismissed, a further click turns bluetooth off, both on the button tag
        // and on the server.
        map.bluetoothButton.performClick();
        TestServer.idleUntil(() -> !(Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertFalse((Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertEquals("false", config(WATCH2).getBluetoothState());
    }

    @Test
    public void failedCommandsShowNoSuccess() throws Exception {
        open(WATCH2);
        // An unknown serial makes both commands fail. The background change shows the bluetooth
        // reply was handled, and 3 s more lets the address reply's status settle before the
        // checks.
        ManbuConfig.CurDevice = new Gson().fromJson("{Serialnumber:'unknown'}", MobileDevicAndLocation.class);
        Drawable before = map.bluetoothButton.getBackground();
        map.addressQueryButton.performClick();
        map.bluetoothButton.performClick();
        TestServer.idleUntil(() -> map.bluetoothButton.getBackground() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse((Boolean) map.bluetoothButton.getTag(R.id.bt_on_off));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNotEquals(activity.getString(R.string.send_save_comand_success), status());
    }

    /** Turns the wheels of the open time dialog to 2024-5-1 8:minute and confirms. */
    static void turnWheels(int minute) {
        // The dialog's view holds the pickers in order year, month, day, hour, minute, and values
        // fills them by index.
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        int[] values = {2024, 5, 1, 8, minute};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        clickPositive();
    }

    static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remotePowerNeedsAnOnlineWatch() throws Exception {
        open(WATCH1);
        View power = activity.findViewById(R.id.remote_power_button);
        power.performClick();
        clickPositive();
        // WATCH1 is offline, so confirming power only shows the offline toast.
        assertEquals(activity.getString(R.string.shx520_offline), ShadowToast.getTextOfLatestToast());
        ManbuConfig.CurDevice = watch(WATCH2);
        power.performClick();
        // This time the negative button is pressed, and the command still reaches WATCH2: the "0"
        // toast appears and the watch then reports online state 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.idleUntil(() -> "0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, watch(WATCH2).getDeviceOnLineState());
    }

    @Test
    public void workModePopupSendsTheCheckedMode() throws Exception {
        open(WATCH1);
        activity.findViewById(R.id.work_mode_button).performClick();
        assertTrue(map.workModePopup.isShowing());
        // Mode 1 is checked because setUp resets WATCH1 to that mode.
        assertEquals(R.id.work_mode1, map.workModeGroup.getCheckedRadioButtonId());
        // Checking a radio button alone sends the mode and closes the popup; there is no confirm
        // step.
        map.workModeGroup.check(R.id.work_mode2);
        assertFalse(map.workModePopup.isShowing());
        TestServer.idleUntil(() -> map.workMode == 2);
        assertEquals(2, map.workMode);
        assertEquals(2, config(WATCH1).getWorkMode());
    }

    @Test
    public void traceOfATimeRangeIsReplayedAsMarkerAndRedPath() throws Exception {
        open(WATCH1);
        ManbuConfig.CurDevice = new Gson().fromJson("{Serialnumber:'" + WATCH1 + "',DeviecName:'Lily'}", MobileDevicAndLocation.class);
        activity.findViewById(R.id.trace_button).performClick();
        assertTrue(map.timeDialog.isShowing());
        // The start is set to 08:05 and the end to 08:25 on 2024-05-01; the start field shows them
        // as yyyy-MM-dd HH:mm.
        turnWheels(5);
        assertEquals("2024-05-01 08:05", map.startTimeEdit.getText().toString());
        map.endTimeEdit.performClick();
        turnWheels(25);
        // The camera listener is wrapped to record any thread other than main that reports a
        // finished camera change; offMain staying null shows the replay moves the camera only on
        // the main looper.
        AtomicReference<Thread> offMain = new AtomicReference<Thread>();
        AMap.OnCameraChangeListener zoom = map.aMap.cameraChangeListener;
        map.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                zoom.onCameraChange(position);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (Looper.myLooper() != Looper.getMainLooper()) offMain.set(Thread.currentThread());
                zoom.onCameraChangeFinish(position);
            }
        });
        // Confirming closes the time dialog and shows loadingDialog until the trace arrives. The
        // fragment then draws a 2-point red polyline and puts the marker at 39.909, 116.397.
        map.timeDialog.getContentView().findViewById(R.id.trace_ok).performClick();
        assertFalse(map.timeDialog.isShowing());
        TestServer.idleUntil(() -> !map.loadingDialog.isShowing());
        assertFalse(map.loadingDialog.isShowing());
        TestServer.idleUntil(() -> map.tracePolyline != null && map.tracePolyline.options.points.size() == 2);
        assertEquals(2, map.tracePolyline.options.points.size());
        assertEquals(Color.RED, map.tracePolyline.options.color);
        assertEquals(new LatLng(39.909, 116.397), map.deviceMarker.options.position);
        assertNull(offMain.get());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        open(WATCH1);
        activity.findViewById(R.id.text_push_button).performClick();
        assertEquals(TextPushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.timing_power_button).performClick();
        Intent timing = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimingPowerManageActivity.class.getName(), timing.getComponent().getClassName());
        // The timing screen receives the loaded config as its "config" extra.
        assertEquals(map.deviceConfig, timing.getSerializableExtra("config"));
        activity.findViewById(R.id.device_setting_button).performClick();
        assertEquals(DeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.chat_button).performClick();
        // Chat and history swap fragments in mainframelayout; 200 ms of idling lets the pending
        // switch run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainframelayout) instanceof ParentChildrenInteractionFragment);
        activity.findViewById(R.id.history_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainframelayout) instanceof HistoryRouteFragment);
    }
}
