/*
 * Hosts a Google MapView showing the current watch, and wires the fragment's buttons, popups and
 * Bluetooth events to server commands sent through requester. onCreate registers callbacks, binds
 * BluetoothService and registers a Bluetooth receiver; onCreateView builds the map, views and
 * popups; onResume starts a 10-second GoogleLocateTask timer whose runnable moves the marker,
 * camera and track. The package-private fields are shared state read and written by the listener,
 * action and runnable classes in this package, so onCreateView must have run before those helpers
 * touch views. onPause stops the timer, and onDestroy undoes the receiver and the service binding.
 */
package cn.com.prinodex.watch.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.bluetooth.BluetoothService;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.view.ProgressTextView;
import cn.com.prinodex.watch.view.TitleBar;
import cn.com.prinodex.watch.view.date.WheelMain;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.net.http.HttpRequester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The watch on the Google map, with the commands to the watch around it (the twin of MapFragment).
 */
public class GoogleMapFragment extends BaseFragment {
	/**
	 * logTag is initialised from tag, so both hold the same text.
	 */
	String tag = "GoogleMapFragment", logTag = tag;
	/**
	 * Built on the main looper, so work posted from timer threads or with delays runs on the UI
	 * thread; runDelayed, locateDevice and startRecord all post through it.
	 */
	final Handler handler = new GoogleMapHandler(this, Looper.getMainLooper());
	final GoogleBluetoothServiceConnection connection = new GoogleBluetoothServiceConnection(this);
	final GoogleBluetoothReceiver receiver = new GoogleBluetoothReceiver(this);
	/**
	 * getDefaultAdapter returns null on hardware without Bluetooth.
	 */
	final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	Messenger messenger;
	MapView mapView;
	GoogleMap googleMap;
	Marker deviceMarker, startMarker;
	Polyline trackLine;
	Circle fenceCircle;
	LatLng currentPosition;
	/**
	 * Final list reused across polls; GoogleLocateRunnable appends to it only while workMode is 2.
	 */
	final List<LatLng> trackPoints = new ArrayList<LatLng>();
	LinkedList<LatLng> tracePoints;
	Timer timer, traceTimer;
	TimerTask traceTask;
	Thread timerThread;
	/**
	 * workMode starts at -1, so until a mode is set, only the first fix sets currentPosition in
	 * GoogleLocateRunnable.
	 */
	int workMode = -1, workModeCheckedId, locateRetryCount, tracePointCount;
	/**
	 * Zoom used for every camera move; the first fix sets it to 16 again through firstLocation.
	 */
	float zoomLevel = 16;
	boolean firstLocation = true, panelShown, pendingRefresh, menuExpanded, recordDownloaded, removingBond, bluetoothPopupHidden = true;
	Device device;
	SHX520Device_Config deviceConfig;
	/**
	 * Four number slots, indexed by the clicked button's position in MapFragment.NUMBER_IDS; slot
	 * 3 is the one GoogleListenNumberAction sends as ListenNo.
	 */
	final String[] phoneNumbers = {"", "", "", ""};
	String startTimeText, endTimeText, inputPhone, currentNumber, recordPath;
	PopupWindow devicePopup, workModePopup, workModeDialog, numberPopup, phoneDialog, timeDialog;
	/**
	 * Several of these names are assigned the same view in onCreateView, so a change made through
	 * one is seen through the others.
	 */
	View popupAnchor, panelLayout, operationPanel, locationButton, tabView, bluetoothButton, addressButton, locatingIcon, indicatorView,
			locatingLayout, recordButton, holdOnButton, fadeView, maskView, splashView, contentView, popupView, phoneSlotView;
	ImageView menuArrow;
	TextView deviceNameView;
	EditText startTimeView, endTimeView, numberEdit, phoneEdit;
	ProgressTextView progressTextView, statusView, tipHelper;
	TitleBar titleBar;
	RadioGroup workModeGroup;
	AnimationDrawable recordAnimation;
	Animation locatingAnim, addressTimer;
	GoogleBluetoothPopupWindow bluetoothPopup;
	HttpRequester httpRequester;
	WheelMain wheelMain;
	ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All four callbacks are registered under the same key 33554433, each passed in both
		// argument slots.
		for (BaseFragment.ActionCallBack callBack : new BaseFragment.ActionCallBack[] {new GoogleWorkModeCallBack(this),
				new GoogleDeviceLoadCallBack(this), new GoogleHidePopupCallBack(this), new GooglePopMessageCallBack(this)}) {
			actionRegistry.register(33554433, callBack, callBack);
		}
		// BIND_AUTO_CREATE creates BluetoothService if it is not running; connection hears when
		// the bind completes, and onDestroy unbinds it.
		activity.bindService(new Intent(activity, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter();
		// Platform Bluetooth broadcasts and BluetoothService's own actions share one filter, so
		// one receiver sees adapter, bond and link changes alike.
		for (String action : new String[] {BluetoothDevice.ACTION_FOUND, BluetoothDevice.ACTION_ACL_CONNECTED,
				BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothDevice.ACTION_BOND_STATE_CHANGED,
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED, BluetoothAdapter.ACTION_DISCOVERY_STARTED,
				BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothService.ACTION_CONNECTION_STATE, BluetoothService.ACTION_CONNECTED,
				BluetoothService.ACTION_DISCONNECTING, BluetoothService.ACTION_DISCONNECTED}) {
			filter.addAction(action);
		}
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver stays
		// registered until onDestroy.
		activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's first child is swapped for a MapView built in code, so the map sits at
		// index 0, drawn beneath the other children.
		ViewGroup view = (ViewGroup) (rootView = inflater.inflate(R.layout.fragment_map, container, false));
		mapView = new MapView(activity);
		// MapView needs its lifecycle forwarded; this onCreate is matched by the onResume, onPause
		// and onDestroy calls below.
		mapView.onCreate(savedInstanceState);
		view.removeViewAt(0);
		view.addView(mapView, 0);
		googleMap = mapView.getMap();
		googleMap.setOnMapClickListener(new GoogleMapClickListener(this));
		googleMap.setOnCameraChangeListener(new GoogleCameraChangeListener(this));
		GoogleButtonClickListener clickListener = new GoogleButtonClickListener(this);
		for (int id : new int[] {R.id.device_header_button, R.id.bt_on_off, R.id.trace_button, R.id.chat_button, R.id.history_button,
				R.id.text_push_button, R.id.timing_power_button, R.id.remote_power_button, R.id.work_mode_button,
				R.id.device_setting_button, R.id.single_address_start_time, R.id.record_button, R.drawable.number_button1,
				R.drawable.number_button2, R.drawable.number_sos, R.drawable.number_listen}) {
			view.findViewById(id).setOnClickListener(clickListener);
		}
		titleBar = view.findViewById(R.id.title_bar);
		// Seeds the flag GoogleIndicatorAlignListener reads on each pre-draw; that listener sets
		// it to true after its one alignment.
		titleBar.setTag(false);
		titleBar.getViewTreeObserver().addOnPreDrawListener(new GoogleIndicatorAlignListener(this));
		popupAnchor = view.findViewById(R.id.device_switch);
		deviceNameView = view.findViewById(R.id.device_name);
		// No Google code navigates or lists the watches: those two controls are the AMap screen's.
		view.findViewById(R.id.navigate_button).setVisibility(View.GONE);
		view.findViewById(R.id.device_list_arrow).setVisibility(View.GONE);
		menuArrow = view.findViewById(R.id.device_header_button);
		// One status view under three names.
		progressTextView = statusView = tipHelper = view.findViewById(R.id.status_text);
		panelLayout = view.findViewById(R.id.expand_panel);
		operationPanel = view.findViewById(R.id.menu_panel);
		locationButton = tabView = view.findViewById(R.id.chat_button);
		bluetoothButton = view.findViewById(R.id.bt_on_off);
		// Seeded false so the later Boolean cast in onBluetoothButtonClick finds a value.
		bluetoothButton.setTag(R.id.bt_on_off, false);
		// One view serves as address button, locating icon and the indicator aligned by
		// GoogleIndicatorAlignListener.
		addressButton = locatingIcon = indicatorView = view.findViewById(R.id.single_address_start_time);
		addressButton.setTag(R.id.single_query_address_ing, false);
		recordButton = view.findViewById(R.id.record_button);
		recordButton.setTag(R.id.record_button, false);
		// The record button's background must be an AnimationDrawable, or this cast throws.
		recordAnimation = (AnimationDrawable) recordButton.getBackground();
		holdOnButton = view.findViewById(R.id.hold_on_button);
		// The click time is captured here so GoogleHoldOnAction can time its reset from it through
		// runDelayed.
		holdOnButton.setOnClickListener(v -> requester.send(Api.SHX520SigleAddressQuery, new GoogleHoldOnAction(this, System.currentTimeMillis()), null));
		locatingLayout = view.findViewById(R.id.loading_view);
		// One animation under two names: it fades from full to 20% opacity every 500 ms and
		// repeats until cancelled.
		locatingAnim = addressTimer = new AlphaAnimation(1, 0.2f);
		locatingAnim.setDuration(500);
		locatingAnim.setRepeatCount(Animation.INFINITE);
		popupView = contentView = view.findViewById(R.id.marker_view);
		popupView.setTag(R.id.tag_selected, false);
		fadeView = maskView = view.findViewById(R.id.tip_view);
		splashView = view.findViewById(R.id.pulse_view);
		// Scales the pulse view to twice its size over 3000 ms, once;
		// GoogleSplashAnimationListener gets its callbacks.
		Animation splash = new ScaleAnimation(1, 2, 1, 2);
		splash.setDuration(3000);
		splash.setAnimationListener(new GoogleSplashAnimationListener(this));
		splashView.startAnimation(splash);

		View dropDown = inflater.inflate(R.layout.map_drop_down, null);
		dropDown.findViewById(R.id.work_mode_button2).setOnClickListener(clickListener);
		dropDown.findViewById(R.id.device_setting_button2).setOnClickListener(clickListener);
		dropDown.findViewById(R.id.drop_locate_button).setOnClickListener(v -> {
			GoogleDropLocateAction locate = new GoogleDropLocateAction();
			locate.outer = this;
			requester.send(Api.SHX520SigleAddressQuery, locate, null);
		});
		// The last argument true makes each popup focusable, so it takes key input such as typing
		// into the number field.
		devicePopup = new PopupWindow(dropDown, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		devicePopup.setOnDismissListener(new GoogleMenuDismissListener(this));
		View workModeView = inflater.inflate(R.layout.work_mode_popup, null);
		workModeGroup = workModeView.findViewById(R.id.work_mode_group);
		workModePopup = workModeDialog = new PopupWindow(workModeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		phoneSlotView = inflater.inflate(R.layout.number_popup, null);
		numberEdit = phoneEdit = phoneSlotView.findViewById(R.id.number_edit);
		phoneSlotView.findViewById(R.id.number_save).setOnClickListener(new GoogleNumberSaveClickListener(this));
		phoneSlotView.findViewById(R.id.number_cancel).setOnClickListener(new GoogleNumberCancelClickListener(this));
		// MATCH_PARENT width lets the number entry span the screen width.
		numberPopup = phoneDialog = new PopupWindow(phoneSlotView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View timeView = inflater.inflate(R.layout.trace_time_popup, null);
		GoogleTraceTimeClickListener timeListener = new GoogleTraceTimeClickListener(this);
		for (int id : new int[] {R.id.btn_set_time, R.id.txt_set_time, R.id.trace_ok}) {
			timeView.findViewById(id).setOnClickListener(timeListener);
		}
		startTimeView = timeView.findViewById(R.id.btn_set_time);
		endTimeView = timeView.findViewById(R.id.txt_set_time);
		timeDialog = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// A daemon timer, so it does not keep the process alive. The first poll runs at once, then
		// every 10000 ms. Each resume creates a new Timer because a cancelled Timer cannot
		// schedule again.
		timer = new Timer(true);
		timer.schedule(new GoogleLocateTask(this), 0, 10000);
		// Runs the same device-load callback registered in onCreate once per resume.
		new GoogleDeviceLoadCallBack(this).call();
	}

	@Override
	public void onPause() {
		// Cancels polling first; a poll already running is not interrupted and can still post its
		// runnable.
		stopTimer();
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Undoes onCreate's registration and binding; unregistering a receiver that is not
		// registered throws, so this must pair with exactly one onCreate.
		activity.unregisterReceiver(receiver);
		activity.unbindService(connection);
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3822 sends a SHX520SetBluetooth scan action; 204 or 255 with a
		// non-cancelled result send SHX520SetBluetooth with Flag true for the current serial
		// number.
		if (requestCode == 3822) {
			GoogleBluetoothScanAction scan = new GoogleBluetoothScanAction();
			scan.fragment = this;
			requester.send(Api.SHX520SetBluetooth, scan, null);
		} else if ((requestCode == 204 || requestCode == 255) && resultCode != Activity.RESULT_CANCELED) {
			GoogleDiscoverableResultAction connect = new GoogleDiscoverableResultAction();
			connect.outer = this;
			connect.params = new HashMap<String, Object>();
			connect.params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
			connect.params.put("Flag", true);
			requester.send(Api.SHX520SetBluetooth, connect, null);
		}
	}

	void stopTimer() {
		// Does nothing when no timer exists; cancelling an already cancelled Timer has no effect,
		// so the repeat call from GoogleLocateRunnable's error path is harmless.
		if (timer != null) timer.cancel();
	}

	void refreshState() {
		// Fetches device detail; GoogleListenNumberAction calls this after a successful save.
		requester.send(Api.GetDeviceDetial, new GoogleDeviceDetailAction(this), null);
	}

	void loadCurrentDevice() {
		refreshState();
	}

	void showDevicePopup() {
		// Does nothing until the first fix has created deviceMarker.
		if (deviceMarker != null) deviceMarker.a();
	}

	void refreshLayout() {
		// Asks for a new layout pass; GoogleIndicatorAlignListener calls this before it measures.
		rootView.requestLayout();
	}

	void setRemotePower(int power) {
		requester.send(Api.SHX520RemotePowerSet, new GoogleRemotePowerAction(this, power), null);
	}

	void hideOperationPanel() {
		operationPanel.setVisibility(View.INVISIBLE);
	}

	void showTimeDialog(EditText timeField) {
		// The time popup is shown first and the wheel dialog opens over it; the confirm listener
		// receives the field to fill.
		timeDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		View pickerView = View.inflate(activity, R.layout.date_choice, null);
		WheelMain wheel = new WheelMain(pickerView);
		new AlertDialog.Builder(activity).setTitle(R.string.choose_time).setView(pickerView)
				.setPositiveButton(R.string.ok, new GoogleTimePickerConfirmListener(this, wheel, timeField))
				.setNegativeButton(R.string.cancel, new GoogleTimePickerCancelListener(this)).show();
	}

	void applyTimeRange(String start, String end) {
		// The progress dialog is shown on the UI thread before the trace query starts on its own
		// thread with the two time strings.
		loadingDialog = ProgressDialog.show(activity, null, getString(R.string.trace));
		new Thread(new GoogleTraceRunnable(this, start, end)).start();
	}

	void selectNumber(int viewId) {
		numberEdit.setTag(viewId);
		// viewId must be in MapFragment.NUMBER_IDS: indexOf returns -1 otherwise and the array
		// read throws. The slot index goes into phoneSlotView's tag, the view id into numberEdit's
		// tag.
		phoneSlotView.setTag(MapFragment.NUMBER_IDS.indexOf(viewId));
		// currentNumber keeps the number shown when the popup opened.
		numberEdit.setText(currentNumber = phoneNumbers[MapFragment.NUMBER_IDS.indexOf(viewId)]);
		numberPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	void onBluetoothButtonClick() {
		// The Boolean tag, seeded false in onCreateView, is passed as the current Bluetooth state.
		requester.send(Api.SHX520SetBluetooth, new GoogleBluetoothToggleAction(this, (Boolean) bluetoothButton.getTag(R.id.bt_on_off)), null);
	}

	void locateDevice() {
		addressButton.setTag(R.id.single_address_start_time, System.currentTimeMillis());
		pendingRefresh = true;
		locatingLayout.setVisibility(View.VISIBLE);
		locatingLayout.startAnimation(locatingAnim);
		// Queues a timeout runnable 120000 ms ahead under TIME_OUT_TOKEN; GoogleLocateRunnable
		// removes all callbacks with that token once the locating layout is gone, which cancels
		// it.
		handler.postAtTime(new GoogleAddressQueryTimeoutRunnable(this), MapFragment.TIME_OUT_TOKEN, SystemClock.uptimeMillis() + 120000);
		requester.send(Api.SHX520SigleAddressQuery, new GoogleAddressQueryAction(this), null);
	}

	void stopAddressQuery() {
		pendingRefresh = false;
	}

	void refreshAddressButton() {
		locatingLayout.clearAnimation();
		locatingLayout.setVisibility(View.GONE);
	}

	void runDelayed(long startTime, long delay, Runnable runnable) {
		// Waits only what remains of the delay since startTime, never less than zero. Example:
		// startTime 10000, delay 3000, now 11200 gives 1800 ms; now 14000 gives 0 and posts at
		// once.
		handler.postDelayed(runnable, Math.max(0, startTime + delay - System.currentTimeMillis()));
	}

	void startRecord() {
		recordButton.setTag(R.string.record_start_time_tag, System.currentTimeMillis());
		recordAnimation.start();
		// Same pattern as locateDevice: a 60000 ms timeout is queued under RECORD_TOKEN before the
		// start command is sent.
		handler.postAtTime(new GoogleStartRecordTimeoutRunnable(this), MapFragment.RECORD_TOKEN, SystemClock.uptimeMillis() + 60000);
		requester.send(Api.SHX520StartRecord, new GoogleStartRecordAction(this), null);
	}

	void updateRecordState() {
		// The selected state mirrors recordDownloaded.
		recordButton.setSelected(recordDownloaded);
	}

	void playRecord(String path) {
		MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(new GooglePlaybackPreparedListener(this));
		player.setOnCompletionListener(new GooglePlaybackCompletionListener(this));
		try {
			player.setDataSource(path);
			// prepare blocks the calling thread until the source is ready; an IOException from
			// setDataSource or prepare is only logged, and the player is not started.
			player.prepare();
			player.start();
		} catch (IOException e) {
			logger.error("playRecord()", e);
		}
	}

	Marker addPointMarker(LatLng point) {
		// Returns the new marker, which stays on the map until removed.
		return googleMap.a(new MarkerOptions().a(point));
	}

	/** Replaces the fence circle drawn last; a radius of 0 leaves none. */
	void drawFence(LatLng center, int radius) {
		if (fenceCircle != null) fenceCircle.remove();
		// A negative radius also leaves no circle.
		fenceCircle = radius > 0 ? googleMap.addCircle(new CircleOptions().center(center).radius(radius)) : null;
	}

	void handleMapMessage(Message message) {
	}
}
