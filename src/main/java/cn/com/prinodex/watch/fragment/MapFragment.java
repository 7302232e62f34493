/*
 * Shows the current watch on an AMap map and wires the controls that send commands to it. onCreate
 * registers four action callbacks and binds the Bluetooth service, and onCreateView inflates the
 * layout, hooks the map listeners and one shared click listener, and builds the popups. onResume
 * starts a LocationRefreshTask timer that polls every 10 seconds and asks for device details.
 * onPause cancels that timer. Requests go through requester.execute with an action object.
 * Timeouts are posted to a main-looper handler under RECORD_TOKEN or TIME_OUT_TOKEN. Many fields
 * alias one view or object, so a change made through one name shows through the other.
 */
package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.bluetooth.BluetoothService;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.DeviceSearchOpt;
import cn.com.prinodex.watch.entity.DeviceSearchResult;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.view.ProgressTextView;
import cn.com.prinodex.watch.view.TitleBar;
import cn.com.prinodex.watch.view.date.WheelMain;

import com.a.a.b_2;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The watch on the AMap map, with the commands to the watch around it.
 */
public class MapFragment extends BaseFragment {
    /**
     * The position in this list is the index into buttonNumbers, so both hold four entries in the
     * same order.
     */
    static final List<Integer> NUMBER_IDS = Arrays.asList(R.drawable.number_button1, R.drawable.number_button2, R.drawable.number_sos, R.drawable.number_listen);
    /** Handler tokens: a token is matched by identity, so the posts and the removals share these objects. */
    static final Integer RECORD_TOKEN = R.id.record_button, TIME_OUT_TOKEN = R.id.time_out;
    String logTag = "MapFragment";
    /**
     * Built on the main looper, so posted runnables and messages run on the UI thread.
     */
    final Handler handler = new MapHandler(this, Looper.getMainLooper());
    /**
     * The same instance must be passed to bindService in onCreate and to unbindService in
     * onDestroy.
     */
    final BluetoothServiceConnection connection = new BluetoothServiceConnection(this);
    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    MapView mapView;
    AMap aMap;
    Marker deviceMarker, startMarker;
    Polyline routeLine, tracePolyline;
    Circle fenceCircle;
    LatLng devicePosition, currentPoint;
    final List<LatLng> routePoints = new ArrayList<LatLng>(), tracePath = new ArrayList<LatLng>();
    LinkedList<LatLng> tracePoints;
    /**
     * deviceIcon is the same list as markerIcons. LocationRefreshTask hands it to
     * MarkerOptions.icons with period 24, so every icon added here becomes a frame of the device
     * marker.
     */
    final ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>(), deviceIcon = markerIcons;
    Timer refreshTimer, traceTimer;
    TimerTask traceTask;
    Thread refreshThread;
    /**
     * Stays -1 until a mode is set. LocationRefreshTask re-reads the position in modes 1 and 2,
     * and extends the route only in mode 2.
     */
    public int workMode = -1;
    /**
     * pageIndex starts at 1. loadDevices overwrites it with size / 10 unless more items are being
     * loaded.
     */
    int traceCount, retryCount, workModeTextRes, pageIndex = 1;
    float zoomLevel = 16;
    boolean firstLocate = true, panelOpen, popupShowing, queryPending, isLoadingMore, isRecording, bondResult;
    Device deviceDetail;
    SHX520Device_Config deviceConfig;
    /**
     * One number per NUMBER_IDS entry, read by selectNumber at the matching index.
     */
    final String[] buttonNumbers = {"", "", "", ""};
    public String recordPath;
    String inputText, selectedNumber, address, startTime, endTime;
    final List<MobileDevicAndLocation> devices = new ArrayList<MobileDevicAndLocation>();
    ArrayAdapter<MobileDevicAndLocation> deviceAdapter;
    PullableListView deviceListView;
    PullToRefreshLayout refreshLayout;
    PopupWindow devicePopup, dropDownPopup, workModePopup, numberPopup, dialog, timeDialog;
    /**
     * Several names share one view: locateButton and infoButton, markerView and readyView,
     * fadeView and tipView, and powerButton and bluetoothButton. selectedButton is the number
     * popup's root.
     */
    View fragmentView, anchorView, arrowView, dropDownAnchor, expandPanel, menuPanel, chatButton, powerButton, bluetoothButton,
            locateButton, infoButton, addressQueryButton, loadingView, markerView, readyView, pulseView, fadeView, tipView,
            selectedButton;
    public View recordButton;
    ImageView popupArrow;
    TextView deviceNameText, startTimeEdit, endTimeEdit;
    EditText inputEdit, numberText, timeField;
    /**
     * All three names refer to the one ProgressTextView found in onCreateView.
     */
    ProgressTextView statusBar, statusText, soundPlayer;
    TitleBar controlView;
    RadioGroup workModeGroup;
    AnimationDrawable recordAnimation;
    /**
     * Both names hold one AlphaAnimation. locateDevice starts it as queryTimer, and
     * LocationRefreshTask cancels it as blinkTimer.
     */
    Animation queryTimer, blinkTimer;
    Messenger messenger;
    BluetoothPopupWindow bluetoothWindow;
    b_2 downloader;
    WheelMain wheelMain;
    ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four callbacks are registered under one action code, each passed as both arguments.
        for (BaseFragment.ActionCallBack callBack : new BaseFragment.ActionCallBack[] {new WorkModeCallBack(this), new DeviceLoadedCallBack(this), new MarkerHideCallBack(this), new PopMessageCallBack(this)}) {
            actionRegistry.register(33554433, callBack, callBack);
        }
        // BIND_AUTO_CREATE starts the service if it isn't running. The binding lasts until
        // onDestroy.
        activity.bindService(new Intent(activity, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and fragmentView both keep the root. attachToRoot is false because the fragment
        // manager attaches the view.
        View view = rootView = fragmentView = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // MapView needs its owner's lifecycle forwarded: onCreate here, and onResume, onPause and
        // onDestroy below. getMap is called only after onCreate.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(new MapClickListener(this));
        aMap.setOnCameraChangeListener(new CameraChangeListener(this));
        ControlClickListener clickListener = new ControlClickListener(this);
        // One listener handles these twelve ids and the four number buttons.
        for (int id : new int[] {R.id.device_header_button, R.id.bt_on_off, R.id.trace_button, R.id.chat_button, R.id.history_button,
                R.id.text_push_button, R.id.timing_power_button, R.id.remote_power_button, R.id.work_mode_button,
                R.id.device_setting_button, R.id.single_address_start_time, R.id.record_button}) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
        for (int id : NUMBER_IDS) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
        controlView = (TitleBar) view.findViewById(R.id.title_bar);
        // The tag must be a Boolean before the first draw, because LocateButtonLayoutListener
        // casts it. That listener sets it to true after aligning once.
        controlView.setTag(false);
        controlView.getViewTreeObserver().addOnPreDrawListener(new LocateButtonLayoutListener(this));
        anchorView = dropDownAnchor = view.findViewById(R.id.device_switch);
        anchorView.setOnClickListener(new DeviceSwitchClickListener(this));
        arrowView = view.findViewById(R.id.device_list_arrow);
        deviceNameText = (TextView) view.findViewById(R.id.device_name);
        popupArrow = (ImageView) view.findViewById(R.id.device_header_button);
        statusBar = statusText = soundPlayer = (ProgressTextView) view.findViewById(R.id.status_text);
        expandPanel = view.findViewById(R.id.expand_panel);
        menuPanel = view.findViewById(R.id.menu_panel);
        chatButton = view.findViewById(R.id.chat_button);
        powerButton = bluetoothButton = view.findViewById(R.id.bt_on_off);
        // togglePower casts this tag to Boolean, so it is seeded with false here.
        bluetoothButton.setTag(R.id.bt_on_off, false);
        locateButton = infoButton = view.findViewById(R.id.single_address_start_time);
        locateButton.setTag(R.id.single_query_address_ing, false);
        recordButton = view.findViewById(R.id.record_button);
        // The tag is keyed by the button's own id. showMore stores the start time under a
        // different key.
        recordButton.setTag(R.id.record_button, false);
        // The button's background must be an AnimationDrawable, or this cast throws.
        recordAnimation = (AnimationDrawable) recordButton.getBackground();
        addressQueryButton = view.findViewById(R.id.hold_on_button);
        // Each click makes a new AddressQueryAction stamped with the click time in milliseconds.
        addressQueryButton.setOnClickListener(v -> requester.execute(Api.SHX520SigleAddressQuery, new AddressQueryAction(this, System.currentTimeMillis()), null));
        view.findViewById(R.id.navigate_button).setOnClickListener(new NavigateClickListener(this));
        loadingView = view.findViewById(R.id.loading_view);
        // Fades from full alpha to 0.2 over 500 ms and repeats until cancelled or cleared.
        queryTimer = blinkTimer = new AlphaAnimation(1, 0.2f);
        queryTimer.setDuration(500);
        queryTimer.setRepeatCount(Animation.INFINITE);
        markerView = readyView = view.findViewById(R.id.marker_view);
        markerView.setTag(R.id.tag_selected, false);
        fadeView = tipView = view.findViewById(R.id.tip_view);
        pulseView = view.findViewById(R.id.pulse_view);
        pulseView.setTag(R.id.tag_first, true);
        // Grows the view from 1x to 2x about its centre over 3 seconds. PulseAnimationListener
        // receives its start, end and repeat events.
        Animation pulse = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(3000);
        pulse.setAnimationListener(new PulseAnimationListener(this));
        pulseView.startAnimation(pulse);

        View dropDown = inflater.inflate(R.layout.map_drop_down, null);
        dropDown.findViewById(R.id.work_mode_button2).setOnClickListener(clickListener);
        dropDown.findViewById(R.id.device_setting_button2).setOnClickListener(clickListener);
        dropDown.findViewById(R.id.drop_locate_button).setOnClickListener(v -> {
            DropDownLocateAction locate = new DropDownLocateAction();
            locate.fragment = this;
            requester.execute(Api.SHX520SigleAddressQuery, locate, null);
        });
        // Focusable is true, so a touch outside the popup dismisses it and DropDownDismissListener
        // runs.
        dropDownPopup = new PopupWindow(dropDown, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DropDownDismissListener dismissListener = new DropDownDismissListener();
        dismissListener.mapFragment = this;
        dropDownPopup.setOnDismissListener(dismissListener);
        View workModeView = inflater.inflate(R.layout.work_mode_popup, null);
        workModeGroup = (RadioGroup) workModeView.findViewById(R.id.work_mode_group);
        workModePopup = new PopupWindow(workModeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View numberView = inflater.inflate(R.layout.number_popup, null);
        inputEdit = numberText = (EditText) numberView.findViewById(R.id.number_edit);
        selectedButton = numberView;
        numberView.findViewById(R.id.number_save).setOnClickListener(new NumberSaveClickListener(this));
        numberView.findViewById(R.id.number_cancel).setOnClickListener(new NumberCancelClickListener(this));
        // numberPopup and dialog are the same full-width window. Its save and cancel buttons were
        // wired above.
        numberPopup = dialog = new PopupWindow(numberView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View timeView = inflater.inflate(R.layout.trace_time_popup, null);
        TimePickerClickListener timeListener = new TimePickerClickListener(this);
        // The start-time field, the end-time field and the OK button all share timeListener.
        for (int id : new int[] {R.id.btn_set_time, R.id.txt_set_time, R.id.trace_ok}) {
            timeView.findViewById(id).setOnClickListener(timeListener);
        }
        // startTimeEdit and timeField are the same EditText.
        startTimeEdit = timeField = (EditText) timeView.findViewById(R.id.btn_set_time);
        endTimeEdit = (TextView) timeView.findViewById(R.id.txt_set_time);
        timeDialog = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The timer's first poll runs at once on its own thread. The device detail request and
        // DeviceLoadedCallBack follow on the UI thread.
        startRefresh();
        refreshDevice();
        new DeviceLoadedCallBack(this).call();
    }

    @Override
    public void onPause() {
        // The timer is stopped before the map pauses so that no new poll starts. A UI runnable
        // that a poll has already posted can still run.
        stopRefresh();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        activity.unbindService(connection);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3822 always runs a scan action. Codes 204 and 255 send a connect with Flag
        // true, unless resultCode is 0 (Activity.RESULT_CANCELED).
        if (requestCode == 3822) {
            BluetoothScanAction scan = new BluetoothScanAction();
            scan.f = this;
            requester.execute(Api.SHX520SetBluetooth, scan, null);
        } else if ((requestCode == 204 || requestCode == 255) && resultCode != 0) {
            BluetoothConnectAction connect = new BluetoothConnectAction();
            connect.fragment = this;
            connect.params = new HashMap<String, Object>();
            connect.params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
            connect.params.put("Flag", true);
            requester.execute(Api.SHX520SetBluetooth, connect, null);
        }
    }

    void startRefresh() {
        // A cancelled Timer can't be rescheduled, so each call makes a new one. It is a daemon
        // timer, so it doesn't keep the process alive.
        refreshTimer = new Timer(true);
        // Delay 0 and period 10000 ms: the first poll runs now, then one every 10 seconds.
        refreshTimer.schedule(new LocationRefreshTask(this), 0, 10000);
    }

    void stopRefresh() {
        // The null check covers a call made before any startRefresh. cancel lets a poll that is
        // already running finish.
        if (refreshTimer != null) refreshTimer.cancel();
    }

    void refreshDevice() {
        requester.execute(Api.GetDeviceDetial, new DeviceDetailAction(this), null);
    }

    /**
     * Both refresh methods below simply re-request the device details.
     */
    void refreshConfig() {
        refreshDevice();
    }

    void refreshDeviceData() {
        refreshDevice();
    }

    void refreshMapView() {
        // clearMap stops polling and wipes the overlays. Resetting firstLocate makes the next fix
        // zoom to 16 again before polling restarts.
        clearMap();
        firstLocate = true;
        startRefresh();
    }

    void loadCurrentDevice() {
        // Picks the first listed device only when none is current and the list isn't empty.
        if (ManbuConfig.CurDevice == null && !devices.isEmpty()) ManbuConfig.switchDevice(activity, devices.get(0));
    }

    void loadDevices(int page, int size) {
        // Integer division: size 20 gives page 2 and size 5 gives 0.
        if (!isLoadingMore) pageIndex = size / 10;
        // The adapter wraps devices itself, so a change to the list shows only after
        // notifyDataSetChanged. deviceListView must be set before this call.
        if (deviceAdapter == null) deviceAdapter = new ArrayAdapter<MobileDevicAndLocation>(activity, android.R.layout.simple_list_item_1, devices);
        deviceListView.setAdapter(deviceAdapter);
        requester.execute(Api.GetMobileDevicAndLocation, new DeviceListAction(page, size), null);
    }

    void showDeviceMarker() {
        if (deviceMarker != null) deviceMarker.showInfoWindow();
    }

    void adjustLayout() {
        fragmentView.requestLayout();
    }

    void clearMap() {
        stopRefresh();
        // clear removes every overlay. The references below are nulled so that the next poll
        // creates a new marker and polyline instead of updating removed ones.
        aMap.clear();
        deviceMarker = startMarker = null;
        routeLine = tracePolyline = null;
        routePoints.clear();
        tracePath.clear();
    }

    Marker addPointMarker(LatLng point) {
        return aMap.addMarker(new MarkerOptions().position(point));
    }

    /** Replaces the fence circle drawn last; a radius of 0 leaves none. */
    static void drawFence(MapFragment fragment, LatLng center, int radius) {
        if (fragment.fenceCircle != null) fragment.fenceCircle.remove();
        // A radius of 500 draws a 500-metre circle. Zero or less stores null, so the next call has
        // nothing to remove.
        fragment.fenceCircle = radius > 0 ? fragment.aMap.addCircle(new CircleOptions().center(center).radius(radius)) : null;
    }

    static void setRemotePower(MapFragment fragment, int power) {
        fragment.requester.execute(Api.SHX520RemotePowerSet, new RemotePowerAction(fragment, power), null);
    }

    static void showTimeDialog(MapFragment fragment, EditText timeField) {
        // The time popup opens at the centre. An AlertDialog holding the date wheel opens over it,
        // and the confirm listener gets the wheel and the field to fill.
        fragment.timeDialog.showAtLocation(fragment.fragmentView, Gravity.CENTER, 0, 0);
        View pickerView = View.inflate(fragment.activity, R.layout.date_choice, null);
        WheelMain wheel = new WheelMain(pickerView);
        new AlertDialog.Builder(fragment.activity).setTitle(R.string.choose_time).setView(pickerView)
                .setPositiveButton(R.string.ok, new TimeDialogConfirmListener(fragment, wheel, timeField))
                .setNegativeButton(R.string.cancel, new TimeDialogCancelListener(fragment)).show();
    }

    void refreshControls() {
        menuPanel.setVisibility(View.INVISIBLE);
    }

    void startTrace(String start, String end) {
        // The progress dialog opens before the work starts. LoadingDismissRunnable closes it and
        // skips the call when it is null.
        loadingDialog = ProgressDialog.show(activity, null, getString(R.string.trace));
        // The trace work runs on a new thread, off the UI thread.
        new Thread(new TraceRunnable(this, start, end)).start();
    }

    void selectNumber(int viewId) {
        // viewId must be one of NUMBER_IDS. indexOf gives -1 for any other value, and
        // buttonNumbers[-1] throws. For example, number_sos gives index 2 and shows
        // buttonNumbers[2].
        numberText.setTag(viewId);
        selectedButton.setTag(NUMBER_IDS.indexOf(viewId));
        numberText.setText(buttonNumbers[NUMBER_IDS.indexOf(viewId)]);
        numberPopup.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
    }

    void togglePower() {
        // The current on/off flag from the tag goes to the action. It is false until something
        // changes it.
        requester.execute(Api.SHX520SetBluetooth, new BluetoothToggleAction(this, (Boolean) bluetoothButton.getTag(R.id.bt_on_off)), null);
    }

    void locateDevice() {
        // Records the query start time in milliseconds under the button's own id.
        locateButton.setTag(R.id.single_address_start_time, System.currentTimeMillis());
        queryPending = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(queryTimer);
        // The timeout fires 120 seconds later in uptime. It is tagged TIME_OUT_TOKEN so that
        // LocationRefreshTask can remove it once loadingView is GONE.
        handler.postAtTime(new AddressQueryTimeoutRunnable(this), TIME_OUT_TOKEN, SystemClock.uptimeMillis() + 120000);
        requester.execute(Api.SHX520SigleAddressQuery, new TrackingAction(this), null);
    }

    void resetQueryState() {
        // The repeating blink is cleared before hiding. Otherwise the animation would stay
        // attached to the view.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    void postAfter(long startTime, long delay, Runnable runnable) {
        // Waits only for the time left after startTime. With startTime 1000, delay 5000 and now
        // 4000, the runnable posts after 2000 ms. A deadline already past gives 0 through
        // Math.max.
        handler.postDelayed(runnable, Math.max(0, startTime + delay - System.currentTimeMillis()));
    }

    void showMore() {
        recordButton.setTag(R.string.record_start_time_tag, System.currentTimeMillis());
        recordAnimation.start();
        // The record timeout fires 60 seconds later in uptime, tagged RECORD_TOKEN for removal.
        handler.postAtTime(new StartRecordTimeoutRunnable(this), RECORD_TOKEN, SystemClock.uptimeMillis() + 60000);
        requester.execute(Api.SHX520StartRecord, new StartRecordAction(this), null);
    }

    void updateRecordViews() {
        recordButton.setSelected(isRecording);
    }

    void handleRecordFile(String path) {
        // A new player per file. prepare blocks until the source is ready. On IOException the
        // failure is logged and playback never starts.
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new PlaybackPreparedListener(this));
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            logger.d("handleRecordFile()", e);
        }
    }

    void locatePhone() {
        // The watch position is reverse-geocoded only when a device is current. RegeocodeListener
        // gets the result later.
        if (ManbuConfig.CurDevice != null) {
            GeocodeSearch search = new GeocodeSearch(activity);
            search.setOnGeocodeSearchListener(new RegeocodeListener(this));
            search.getFromLocationAsyn(new LatLng(ManbuConfig.CurDevice.getOffsetLat(), ManbuConfig.CurDevice.getOffsetLng()));
        }
        ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).requestSingleUpdate(LocationManager.NETWORK_PROVIDER, location -> {
            Message message = handler.obtainMessage(1);
            message.getData().putParcelable("mypoint", new LatLng(location.getLatitude(), location.getLongitude()));
            message.sendToTarget();
        }, Looper.getMainLooper());
    }

    void handleMapMessage(Message message) {
        // A new NavigationHandler is made for each message.
        new NavigationHandler(this).handleMessage(message);
    }

    /**
     * Searches the user's devices for one page. The options are fixed in the constructor, and
     * request runs on the requester's side.
     */
    class DeviceListAction extends ApiAction<DeviceSearchResult> {
        final DeviceSearchOpt opt = new DeviceSearchOpt();

        DeviceListAction(int page, int size) {
            opt.setLoginName(ManbuConfig.curUser.getLoginName());
            opt.setPageIndex(page);
            opt.setPageSize(size);
        }

        @Override
        public DeviceSearchResult request(int api) {
            return client.search(opt, activity);
        }

        @Override
        public void response(ReturnValue<DeviceSearchResult> returnValue) {
            // A refresh clears the list before adding rows, while a load-more appends. On failure
            // nothing is added, so a refresh leaves the list empty. Both paths finish the pull
            // layout with 0.
            if (!isLoadingMore) devices.clear();
            if (returnValue.isSuccess) devices.addAll(returnValue.result.getRows());
            deviceAdapter.notifyDataSetChanged();
            if (isLoadingMore) refreshLayout.loadmoreFinish(0);
            else refreshLayout.refreshFinish(0);
        }
    }

    /**
     * Lists found Bluetooth devices. The receiver is registered on showAtLocation and unregistered
     * on dismiss, so the window must be opened through showAtLocation.
     */
    class BluetoothPopupWindow extends PopupWindow {
        final SparseArray<BluetoothDevice> requestDevices = new SparseArray<BluetoothDevice>();
        /**
         * Three slots, in the order of addDevice's labels: bond, connect, discoverable.
         */
        private final View.OnClickListener[] deviceListeners = new View.OnClickListener[3];
        private final BroadcastReceiver receiver = new DeviceFoundReceiver(this);

        BluetoothPopupWindow(Context context, int width, int height) {
            super(LayoutInflater.from(context).inflate(R.layout.bluetooth_popup, null), width, height);
            // Unregistering a receiver that isn't registered throws IllegalArgumentException. This
            // pairs with the registration in showAtLocation.
            setOnDismissListener(() -> activity.unregisterReceiver(receiver));
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // The receiver is registered before the window appears, so discoveries from that
            // moment on add rows.
            activity.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            super.showAtLocation(parent, gravity, x, y);
        }

        void setSendCommandListener(View.OnClickListener listener) {
            getContentView().findViewById(R.id.bt_send_command).setOnClickListener(listener);
        }

        void setRescanListener(View.OnClickListener listener) {
            getContentView().findViewById(R.id.bt_rescan).setOnClickListener(listener);
        }

        void setBindDeviceListener(View.OnClickListener listener) {
            deviceListeners[0] = listener;
        }

        void setDiscover204Listener(View.OnClickListener listener) {
            deviceListeners[1] = listener;
        }

        void setDiscover255Listener(View.OnClickListener listener) {
            deviceListeners[2] = listener;
        }

        void addDevice(BluetoothDevice device) {
            LinearLayout row = new LinearLayout(activity);
            TextView name = new TextView(activity);
            name.setText(device.getName());
            row.addView(name);
            // Each row gets a name and three buttons. Each button's tag holds the device, so one
            // listener per slot can tell the rows apart. A listener must be set before the row is
            // added, or that button keeps the slot's null.
            int[] labels = {R.string.bond, R.string.connect, R.string.discoverable};
            for (int i = 0; i < labels.length; i++) {
                Button button = new Button(activity);
                button.setText(labels[i]);
                button.setTag(device);
                button.setOnClickListener(deviceListeners[i]);
                row.addView(button);
            }
            ((LinearLayout) getContentView().findViewById(R.id.bt_devices)).addView(row);
        }
    }

    static class DeviceFoundReceiver extends BroadcastReceiver {
        final BluetoothPopupWindow window;

        DeviceFoundReceiver(BluetoothPopupWindow window) {
            this.window = window;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every ACTION_FOUND broadcast adds a row, so a device reported twice appears twice.
            window.addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    }
}
