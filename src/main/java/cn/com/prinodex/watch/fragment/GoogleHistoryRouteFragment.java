/*
 * Shows the current device on an embedded map and replays its history route. The query popup
 * collects two time strings, and loadRoute fetches the trace on a worker thread, parses it into
 * routePoints on the UI thread and starts playback. play, stop and step share the handler,
 * pointIndex and playing: step draws one point and reposts itself, and stop drops every pending
 * post. Any call to play goes through stop first, so only one step chain runs at a time.
 */
package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.view.date.WheelMain;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's history route on the Google map (the twin of HistoryRouteFragment, on its layouts): the query popup fetches
 * the trace between two times and plays it back point by point.
 */
public class GoogleHistoryRouteFragment extends BaseFragment implements View.OnClickListener {
	final Handler handler = new Handler();
	MapView mapView;
	GoogleMap map;
	Marker deviceMarker;
	Polyline historyLine;
	/**
	 * Cleared and refilled on the UI thread for each query; the polyline is given subList views of
	 * this list.
	 */
	final List<LatLng> routePoints = new ArrayList<LatLng>();
	/**
	 * Index of the next point that step will draw; 0 restarts playback from the first point.
	 */
	int pointIndex;
	boolean playing;
	/**
	 * Starts at 14 and follows whatever the camera listener stores, so moveMarker keeps the user's
	 * zoom.
	 */
	float zoomLevel = 14;
	PopupWindow popupWindow;
	EditText startTimeEdit, endTimeEdit;
	View playbackPanel, playButton;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_history_route, container, false);
		mapView = new MapView(activity);
		mapView.onCreate(savedInstanceState);
		((LinearLayout) rootView.findViewById(R.id.map_container)).addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		map = mapView.getMap();
		map.setOnCameraChangeListener(position -> zoomLevel = position.c);
		playbackPanel = rootView.findViewById(R.id.playback_panel);
		playbackPanel.setVisibility(View.GONE);
		playButton = rootView.findViewById(R.id.play_button);
		for (int id : new int[] {R.id.play_button, R.id.restart_button, R.id.close_button, R.id.locate_to_center_button}) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		View query = inflater.inflate(R.layout.popup_history_query, null);
		startTimeEdit = (EditText) query.findViewById(R.id.start_time_edit);
		endTimeEdit = (EditText) query.findViewById(R.id.end_time_edit);
		for (int id : new int[] {R.id.start_time_edit, R.id.start_time_selector, R.id.end_time_edit, R.id.end_time_selector, R.id.query_button}) {
			query.findViewById(id).setOnClickListener(this);
		}
		// The true argument makes the popup focusable so that its time fields can take input.
		popupWindow = new PopupWindow(query, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// Places the marker at the current device's offset position, if a device is current,
		// before any route is loaded.
		showDeviceMarker();
		return rootView;
	}

	@Override
	public void onViewCreated(View view) {
		((TextView) view.findViewById(R.id.title_text)).setText(R.string.history_route_hint);
		ImageButton popupToggleButton = (ImageButton) view.findViewById(R.id.btn_right_header);
		popupToggleButton.setImageResource(R.drawable.head_more_grey);
		popupToggleButton.setVisibility(View.VISIBLE);
		popupToggleButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		// Stopping first removes pending step posts so that playback does not run while the
		// fragment is paused.
		stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_header:
			if (popupWindow.isShowing()) popupWindow.dismiss();
			else popupWindow.showAsDropDown(v);
			break;
		case R.id.start_time_edit:
		case R.id.start_time_selector:
			showTimePicker(startTimeEdit);
			break;
		case R.id.end_time_edit:
		case R.id.end_time_selector:
			showTimePicker(endTimeEdit);
			break;
		case R.id.query_button:
			popupWindow.dismiss();
			stop();
			progressDialog = ProgressDialog.show(activity, null, null);
			// The texts are read on the UI thread before the worker starts; the worker only does
			// the fetch and then posts back.
			String start = startTimeEdit.getText().toString(), end = endTimeEdit.getText().toString();
			new Thread(() -> loadRoute(start, end)).start();
			break;
		case R.id.play_button:
			if (!playing) play();
			else stop();
			break;
		// Rewinds and plays; play stops any running chain first.
		case R.id.restart_button:
			pointIndex = 0;
			play();
			break;
		// Reached by close_button and locate_to_center_button: playback ends, the panel hides, the
		// drawn line is emptied and the marker returns to the device.
		default:
			stop();
			playbackPanel.setVisibility(View.GONE);
			if (historyLine != null) historyLine.a(routePoints.subList(0, 0));
			showDeviceMarker();
		}
	}

	void showTimePicker(EditText target) {
		LinearLayout pickerView = new LinearLayout(activity);
		WheelMain wheelMain = new WheelMain(pickerView, true);
		new AlertDialog.Builder(activity).setTitle(R.string.select_date).setView(pickerView).setPositiveButton(R.string.ok, (dialog, which) -> {
			// Splitting on dash, space or colon yields the year, month, day, hour and minute,
			// which are zero-padded, so parts 3, 5, 9 and 7 become 03, 05, 09 and 07. A time with
			// fewer than five parts throws here.
			String[] parts = wheelMain.getTime().split("[- :]");
			target.setText(String.format("%s-%02d-%02d %02d:%02d", parts[0], Integer.valueOf(parts[1]), Integer.valueOf(parts[2]),
					Integer.valueOf(parts[3]), Integer.valueOf(parts[4])));
		}).setNegativeButton(R.string.cancel, null).show();
	}

	void loadRoute(String start, String end) {
		// Runs on the worker thread; a null or empty trace is reported as a failed query.
		String trace = ApiClient.getInstance().getTrace(ManbuConfig.getCurDeviceSerialnumber(), start, end, activity);
		activity.runOnUiThread(() -> {
			progressDialog.dismiss();
			if (trace == null || trace.equals("")) {
				ToastUtils.showTextRes(activity, R.string.path_query_failed);
				return;
			}
			routePoints.clear();
			// Records are split on ';' and fields on ','. Fields 2 and 3 become latitude and
			// longitude, so a record "a,b,22.5,114.1" gives LatLng(22.5, 114.1). A record with
			// fewer than four fields, or with a non-numeric value, throws.
			for (String record : trace.split(";")) {
				String[] fields = record.split(",");
				routePoints.add(new LatLng(Double.parseDouble(fields[2]), Double.parseDouble(fields[3])));
			}
			ToastUtils.showTextRes(activity, R.string.query_history_route_over);
			playbackPanel.setVisibility(View.VISIBLE);
			pointIndex = 0;
			play();
		});
	}

	/**
	 * Because stop runs first and clears the handler, repeated play calls never leave two step
	 * chains running.
	 */
	void play() {
		stop();
		playing = true;
		playButton.setBackgroundResource(R.drawable.state_pause);
		handler.post(this::step);
	}

	/**
	 * Passing null removes every pending post on this handler, including queued step runs.
	 */
	void stop() {
		playing = false;
		handler.removeCallbacksAndMessages(null);
		playButton.setBackgroundResource(R.drawable.state_play);
	}

	/**
	 * Draws one point per call and reposts itself every 200 ms until pointIndex reaches the end.
	 * With 10 points, the tenth call draws the last point and the eleventh call stops.
	 */
	void step() {
		if (pointIndex >= routePoints.size()) {
			stop();
			return;
		}
		LatLng point = routePoints.get(pointIndex++);
		// A view backed by routePoints that covers every point drawn so far, this one included.
		List<LatLng> played = routePoints.subList(0, pointIndex);
		moveMarker(point);
		// The polyline is created on the first step only and is reused after that.
		if (historyLine == null) historyLine = map.a(new PolylineOptions().a(Color.RED).a(10F).a(played));
		else historyLine.a(played);
		handler.postDelayed(this::step, 200);
	}

	void showDeviceMarker() {
		if (ManbuConfig.CurDevice != null) moveMarker(new LatLng(ManbuConfig.CurDevice.getOffsetLat(), ManbuConfig.CurDevice.getOffsetLng()));
	}

	/**
	 * The marker is created on the first call and moved on later calls; creating it reads
	 * CurDevice's name, so a current device must exist then.
	 */
	void moveMarker(LatLng point) {
		if (deviceMarker == null) deviceMarker = map.a(new MarkerOptions().a(point).a(0.5F, 0.5F).a(ManbuConfig.CurDevice.getDeviecName()));
		else deviceMarker.a(point);
		map.a(com.google.android.gms.maps.b.a(point, zoomLevel));
	}
}
