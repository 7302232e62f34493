/*
 * Shows the device held in ManbuConfig.CurDevice on an AMap map and plays its history route back.
 * onCreateView builds the map view, the icon lists and the panels; onResume takes the wake lock
 * and initMap sets the map listeners and the device marker, while onPause releases the lock and
 * clears the map. drawRoute adds the route as a hidden polyline and starts a
 * HistoryPlaybackThread, and uiHandler draws playedPoints as a visible line while the camera
 * follows. The listener and runnable classes in this package hold this fragment and read and write
 * its package-private fields, such as playing, autoFollow, pointIndex and playbackThread,
 * directly.
 */
package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.view.date.JudgeDate;
import cn.com.prinodex.watch.view.date.ScreenInfo;
import cn.com.prinodex.watch.view.date.WheelMain;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设备历史轨迹
 */
public class HistoryRouteFragment extends BaseFragment implements
		InfoWindowAdapter, OnMarkerClickListener {
	/**
	 * Created in code in onCreateView; the fragment forwards its onCreate, onResume, onPause,
	 * onSaveInstanceState and onDestroy calls to it.
	 */
	MapView mapView;
	private LinearLayout mapContainer;
	private PowerManager powerManager;
	/**
	 * A screen-dim wake lock, acquired in onResume and released in onPause, so the screen stays on
	 * while the fragment is resumed.
	 */
	private PowerManager.WakeLock wakeLock;
	ImageButton popupToggleButton;
	PopupWindow popupWindow;
	/**
	 * HistoryPopupDismissListener sets this to false whenever the popup closes.
	 */
	boolean popupShowing = false;
	LayoutInflater inflater;

	EditText startTimeEdit, endTimeEdit;

	Button playPauseButton, queryButton, filterButton;

	/**
	 * HistorySelectorConfirmListener reads its time when the selector dialog is confirmed.
	 */
	WheelMain timePicker;

	ProgressDialog progressDialog;

	AMap aMap;

	ProgressBar progressBar;

	LinearLayout controlPanel;

	TextView hintText;

	Marker deviceMarker, endMarker;
	private Marker startMarker;

	// 底部栏
	LinearLayout playbackPanel;
	SeekBar progressSeekBar;
	Button playButton, restartButton, closeButton;

	// 顶部 控件
	private TextView titleText;
	TextView headerText;
	private ImageButton locateButton;

	int mapWidth, mapHeight;
	float startX, startY, mapOffsetX, mapOffsetY, dpiPerCm;

	static int minDrawPoints = 40;

	/**
	 * The time format of history request.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initFragment();

		rootView = inflater.inflate(R.layout.fragment_history_route, null);

		this.inflater = inflater;

		mapContainer = (LinearLayout) rootView.findViewById(R.id.map_container);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		controlPanel = (LinearLayout) rootView.findViewById(R.id.control_panel);
		hintText = (TextView) rootView.findViewById(R.id.footer_text);

		// The map view gets onCreate with the saved state here, before initMap calls getMap from
		// onResume.
		mapView = new MapView(activity);
		mapContainer.addView(mapView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The icon lists are filled before any marker exists; showDeviceMarker hands normalIcons
		// to the device marker, and updateDeviceIcon switches between the two lists.
		normalIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_blue_up));
		normalIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_blue_down));

		normalIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_blue_up));
		normalIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_blue_down));

		alarmIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_red_up));
		alarmIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_red_down));

		alarmIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_red_up));
		alarmIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.direction_red_down));

		mapView.onCreate(savedInstanceState);

		powerManager = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");

		actionRegistry.register(-1393688831, this, new HistoryHideMapCallBack(this));

		// 底部控制
		progressSeekBar = (SeekBar) rootView
				.findViewById(R.id.progress_seek_bar);
		playbackPanel = (LinearLayout) rootView
				.findViewById(R.id.playback_panel);
		// Stays hidden until HistoryPlaybackPanelRunnable makes it visible and binds these three
		// buttons.
		playbackPanel.setVisibility(View.GONE);
		playButton = (Button) rootView.findViewById(R.id.play_button);
		restartButton = (Button) rootView.findViewById(R.id.restart_button);
		closeButton = (Button) rootView.findViewById(R.id.close_button);

		// 顶部
		headerText = (TextView) rootView.findViewById(R.id.header_text);
		locateButton = (ImageButton) rootView
				.findViewById(R.id.locate_to_center_button);
		locateButton.setOnClickListener(new HistoryLocateClickListener(this));

		// densityDpi is an int divided by a double, so a 320 dpi screen gives about 125.98 pixels
		// per centimetre.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 像素密度=每寸像素数÷2.54
		dpiPerCm = (float) (dm.densityDpi / 2.54);

		return rootView;
	}

	@Override
	public void onViewCreated(View view) {
		// The null check runs the header setup only on the first call, even if onViewCreated is
		// called again for this fragment.
		if (titleText == null) {
			titleText = (TextView) view.findViewById(R.id.title_text);

			titleText.setText(activity.getResources().getString(
					R.string.history_route_hint));

			popupToggleButton = (ImageButton) view
					.findViewById(R.id.btn_right_header);
			popupToggleButton.setBackgroundDrawable(null);
			popupToggleButton.setImageResource(R.drawable.head_more_grey);
			popupToggleButton.setVisibility(View.VISIBLE);

			popupToggleButton.setOnClickListener(new HistoryPopupToggleListener(this));
		}

		// When fragmentClass is MapFragment or GoogleMapFragment, the left margin is set to 0; the
		// cast expects the view to sit in a LinearLayout.
		if (MapFragment.class.equals(this.fragmentClass)
				|| GoogleMapFragment.class.equals(this.fragmentClass)) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			layoutParams.leftMargin = 0;
		}
	}

	@Override
	public void onPause() {
		// This release is paired with the acquire in onResume, so each resume and pause keeps the
		// lock count balanced.
		wakeLock.release();
		// Playback is flagged off and every overlay is removed, so the next onResume starts from a
		// map holding only the device marker.
		playing = false;
		clearMap();
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		wakeLock.acquire();
		super.onResume();
		mapView.onResume();
		// initMap attaches the listeners again and adds the device marker each time the fragment
		// resumes.
		initMap();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.mapView != null) {
			this.mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected boolean dismissPopupOnBack() {
		// Returns true whether or not a popup was open.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		return true;
	}

	private void initMap() {
		// New listener objects are set on each call and replace the ones set before.
		aMap = mapView.getMap();
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(new HistoryMapClickListener(this));

		aMap.setOnCameraChangeListener(new HistoryCameraChangeListener(this));

		showDeviceMarker();
	}

	/**
	 * Adds a marker at the current device's offset coordinates and zooms the camera there; with no
	 * current device nothing happens, and any exception is logged, not thrown.
	 */
	final void showDeviceMarker() {
		logger.info("initDeviceInMap()", "生成地图");
		if (ManbuConfig.CurDevice != null) {
			try {
				LatLng sourceLatLng = new LatLng(
						ManbuConfig.CurDevice.getOffsetLat(),
						ManbuConfig.CurDevice.getOffsetLng());

				// The 0.5 anchor centres the icon on the point; the marker takes the whole
				// normalIcons list, with period 24.
				MarkerOptions markerOptions = new MarkerOptions()
						.position(sourceLatLng).anchor(0.5f, 0.5f)
						.title(ManbuConfig.CurDevice.getDeviecName())
						.icons(normalIcons).draggable(true).period(24);
				deviceMarker = aMap.addMarker(markerOptions);
				deviceMarker.setPosition(sourceLatLng);
				deviceMarker.setTitle(ManbuConfig.CurDevice.getDeviecName());

				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, zoomLevel));
				// The tag records on the map view that the device marker has been placed.
				mapView.setTag(R.id.map_device_marker_tag, true);

			} catch (Exception e) {
				logger.error("initDeviceInMap()", e);
			}
		}
	}

	/**
	 * aMap.clear removes every overlay, so the marker and line references are nulled and
	 * playedPoints is emptied; HistoryPlaybackHandler then builds a new red line once two points
	 * have been played again.
	 */
	void clearMap() {
		aMap.clear();
		deviceMarker = null;
		startMarker = null;
		
		historyLine = null;
		playedPoints.clear();
		logger.debug("ClearMap()", "**************Clear Map!*****************");
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow always returns a full window, so no contents view is built.
		return null;
	}

	@Override
	public void onLowMemory() {
		logger.debug("onLowMemory()", "释放资源");
		// The markers use the icons while the view lives, so they are recycled and the lists emptied
		// only once the view is gone; onCreateView fills them again.
		if (getView() == null) {
			for (int i = 0; i < normalIcons.size(); i++) {
				normalIcons.get(i).recycle();
			}
			normalIcons.clear();
			for (int i = 0; i < alarmIcons.size(); i++) {
				alarmIcons.get(i).recycle();
			}
			alarmIcons.clear();
		}
		super.onLowMemory();
	}

	/**
	 * Opens a date-time wheel dialog, seeded from the target field when its text parses as
	 * yyyy-MM-dd HH:mm and from the current time otherwise; confirming writes the value back
	 * through HistoryTimePickerConfirmListener.
	 */
	void showTimePicker(final EditText target) {
		View dataPickerView = inflater.inflate(R.layout.date_choice, null);

		ScreenInfo screenInfo = new ScreenInfo(activity);
		WheelMain wheelMain = new WheelMain(dataPickerView, true);
		wheelMain.screenHeight = screenInfo.getHeight();
		String oldTime = target.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(oldTime, "yyyy-MM-dd HH:mm")) {
			try {
				Date oldDate = dateFormat.parse(oldTime);

				calendar.setTime(oldDate);
			} catch (ParseException e) {
				logger.error("TimeSelectListener onClick()", e);
			}
		}

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and the wheel receives it as it is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, minute);

		new AlertDialog.Builder(activity).setTitle(
				R.string.select_date).setView(dataPickerView).setPositiveButton(
				R.string.ok, new HistoryTimePickerConfirmListener(this, wheelMain, target))
				.setNegativeButton(R.string.cancel,
				new HistoryTimePickerCancelListener(this)).show();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a new info window for any marker, filled from the current device's address, GPS
		// time and battery level; with no current device the layout comes back unfilled.
		View view = inflater.inflate(R.layout.map_info_window, null);
		TextView textView = (TextView) view.findViewById(R.id.ManbuAddress);
		TextView electricityText = (TextView) view
				.findViewById(R.id.ManbuElectricity);
		TextView positionText = (TextView) view.findViewById(R.id.ManbuLocate);
		ImageView batteryImageView = (ImageView) view
				.findViewById(R.id.battery_icon);
		ImageView devicePositionView = (ImageView) view
				.findViewById(R.id.location_icon);

		if (ManbuConfig.CurDevice != null) {
			textView.setText(ManbuConfig.CurDevice.getAddress());
			if (ManbuConfig.CurDevice.getLty() == 1) {
				devicePositionView.setImageResource(R.drawable.lty1_marker);
			} else {
				devicePositionView.setImageResource(R.drawable.state_locate);
			}
			positionText.setText(ManbuConfig.CurDevice.getGpsTime());
			short curElectricity = ManbuConfig.CurDevice.getElectricity();
			electricityText.setText(curElectricity + "%");
			// Battery steps: 0 shows battery_low, 1 to 10 shows battery0, and further steps end at
			// 20, 40, 60, 80 and 100, so 35 shows battery2; a value outside 0 to 100 sets no
			// image.
			if (curElectricity == 0) {
				batteryImageView.setBackgroundResource(R.drawable.battery_low);
			} else if (0 < curElectricity && curElectricity <= 10) {
				batteryImageView.setBackgroundResource(R.drawable.battery0);
			} else if (10 < curElectricity && curElectricity <= 20) {
				batteryImageView.setBackgroundResource(R.drawable.battery1);
			} else if (20 < curElectricity && curElectricity <= 40) {
				batteryImageView.setBackgroundResource(R.drawable.battery2);
			} else if (40 < curElectricity && curElectricity <= 60) {
				batteryImageView.setBackgroundResource(R.drawable.battery3);
			} else if (60 < curElectricity && curElectricity <= 80) {
				batteryImageView.setBackgroundResource(R.drawable.battery4);
			} else if (80 < curElectricity && curElectricity <= 100) {
				batteryImageView.setBackgroundResource(R.drawable.battery5);
			}
		}
		return view;
	}

	protected String startTime, endTime;

	/**
	 * The full route to play back; drawRoute copies it into a hidden polyline.
	 */
	protected List<LatLng> routePoints = new ArrayList<LatLng>();

	/**
	 * The route is added as an invisible line of width 10; only the played part is drawn visibly,
	 * by HistoryPlaybackHandler.
	 */
	final void drawRoute() {
		routeOptions = new PolylineOptions();
		routeOptions.addAll(routePoints);
		
		routeOptions.width(10);
		routeOptions.color(Color.RED);
		routeOptions.visible(false);
		routeLine = aMap.addPolyline(routeOptions);
		startPlayback();
	}

	/**
	 * The zoom used both for the device marker and for the playback camera moves.
	 */
	float zoomLevel = 14;

	Polyline routeLine, historyLine = null;
	/**
	 * The points played so far; HistoryPlaybackHandler draws them, and clearMap empties them.
	 */
	protected List<LatLng> playedPoints = new ArrayList<LatLng>();
	private PolylineOptions routeOptions;

	/**
	 * HistoryPlaybackHandler reads it to choose the camera target, and the restart button sets it
	 * back to 0.
	 */
	int pointIndex = 0;

	ArrayList<BitmapDescriptor> normalIcons = new ArrayList<BitmapDescriptor>();

	ArrayList<BitmapDescriptor> alarmIcons = new ArrayList<BitmapDescriptor>();

	MarkerOptions startMarkerOptions;
	MarkerOptions endMarkerOptions;

	int[] scaleLevels = { 1000000, 500000, 200000, 100000, 50000, 30000, 20000,
			10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5, };

	/**
	 * Every stop path shown, from the panel buttons and the locate button, interrupts this thread
	 * and sets the field to null.
	 */
	HistoryPlaybackThread playbackThread;

	/**
	 * Written by the panel listeners, the locate listener, onPause and startPlayback; a pause
	 * clears both flags, while close and restart set autoFollow back to true.
	 */
	boolean playing = true, autoFollow = true;

	int segmentIndex = 0;

	double lastAngle = 0;

	/**
	 * Redraws the played part of the route and moves the camera along it.
	 */
	public Handler uiHandler = new HistoryPlaybackHandler(this);

	/**
	 * Chooses icons for the step from currentPoint to nextPoint. A step with equal longitudes
	 * changes no icons and returns 180 unless the next point lies further north, in which case it
	 * returns 0. Any other step returns 0 and uses alarmIcons when dLat times slope, which equals
	 * dLat squared over dLng, is negative, that is, when longitude falls and latitude changes:
	 * going from (0,0) to (1,-1) gives slope -1, product -1, so alarmIcons. deviceMarker must be
	 * non-null on that path.
	 */
	double updateDeviceIcon(LatLng currentPoint, LatLng nextPoint) {
		double deltaAngle = 0, slope;
		slope = slopeBetween(currentPoint, nextPoint);
		if (slope == Double.MAX_VALUE) {
			if (!(nextPoint.latitude > currentPoint.latitude)) {
				deltaAngle = 180;
			}

		} else {
			if ((nextPoint.latitude - currentPoint.latitude) * slope < 0) {
				deviceMarker.setIcons(alarmIcons);
			} else {
				deviceMarker.setIcons(normalIcons);
			}
		}
		return deltaAngle;
	}

	/**
	 * Intercept b of lat = slope × lng + b through curPoint, with longitude as x; slope 2 at lat
	 * 3, lng 1 gives 1.
	 */
	double yIntercept(double slope, LatLng curPoint) {
		return curPoint.latitude - slope * curPoint.longitude;
	}

	/**
	 * Latitude change per longitude change; equal longitudes, including two identical points, give
	 * Double.MAX_VALUE, which the other methods test for as the vertical case.
	 */
	final double slopeBetween(LatLng p1, LatLng p2) {
		double slope;
		if (p2.longitude == p1.longitude) {
			slope = Double.MAX_VALUE;
		} else {
			slope = (p2.latitude - p1.latitude)
					/ (p2.longitude - p1.longitude);
		}

		return slope;
	}

	/**
	 * Equals 0.00001 × |sin θ| for a line at angle θ to the longitude axis: 0.00001 when vertical,
	 * 0 for slope 0, and about 0.00000707 for slope 1.
	 */
	double offsetForSlope(double slope) {
		if (slope == Double.MAX_VALUE) {
			return 0.00001;
		} else {
			return Math.abs(0.00001 * slope / Math.sqrt(1 + slope * slope));

		}

	}

	/**
	 * Every caller shown clears playbackThread before reaching here, so the first branch creates
	 * and starts a new thread.
	 */
	public void startPlayback() {
		playing = true;
		if (playbackThread == null) {
			playbackThread = new HistoryPlaybackThread(this);
			playbackThread.start();
		} else {
			playbackThread.start();
		}
	}
}
