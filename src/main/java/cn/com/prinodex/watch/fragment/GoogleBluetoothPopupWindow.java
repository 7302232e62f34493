/*
 * Lists the watch's Bluetooth devices in a popup and keeps the fragment's bluetoothPopupHidden
 * flag in step with whether it is shown. Callers fill the bonded, found and connected sets and
 * then call refresh to rebuild the rows. Each row button carries its device as its tag, so the
 * stored listeners learn which device was tapped. GoogleBluetoothReceiver reads the flag to decide
 * whether broadcasts update this popup's status view.
 */
package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.view.ProgressTextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The watch's Bluetooth devices: the bonded ones (connect, unpair) and the found ones (discoverable), with a status line.
 */
class GoogleBluetoothPopupWindow extends PopupWindow {
	final GoogleMapFragment fragment;
	final SparseArray<BluetoothDevice> requestDevices = new SparseArray<BluetoothDevice>();
	/**
	 * Linked hash sets keep rows in insertion order and ignore a device that is added twice.
	 */
	private final Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>(), found = new LinkedHashSet<BluetoothDevice>(),
			connected = new LinkedHashSet<BluetoothDevice>();
	private final ProgressTextView statusView;
	private final LinearLayout devicesView;
	private View.OnClickListener connectListener, unpairListener, discoverableListener;

	GoogleBluetoothPopupWindow(GoogleMapFragment fragment, Context context, int width, int height) {
		// The layout's root must be a LinearLayout, because it is cast and the status line and a
		// vertical device list are appended below its own children.
		super(LayoutInflater.from(context).inflate(R.layout.bluetooth_popup, null), width, height);
		this.fragment = fragment;
		LinearLayout content = (LinearLayout) getContentView();
		content.addView(statusView = new ProgressTextView(context, null));
		content.addView(devicesView = new LinearLayout(context));
		devicesView.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The flag is cleared before the window shows, so broadcasts arriving from then on go to
		// this popup.
		fragment.bluetoothPopupHidden = false;
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		fragment.bluetoothPopupHidden = true;
		super.dismiss();
	}

	void setOnServiceRequestListener(View.OnClickListener listener) {
		getContentView().findViewById(R.id.bt_send_command).setOnClickListener(listener);
	}

	void setOnRescanListener(View.OnClickListener listener) {
		getContentView().findViewById(R.id.bt_rescan).setOnClickListener(listener);
	}

	/**
	 * The listener is only stored here, and buttons read it when refresh builds them. A listener
	 * set after a refresh reaches the rows only at the next refresh.
	 */
	void setOnConnectListener(View.OnClickListener listener) {
		connectListener = listener;
	}

	void setOnUnpairListener(View.OnClickListener listener) {
		unpairListener = listener;
	}

	void setOnDiscoverableListener(View.OnClickListener listener) {
		discoverableListener = listener;
	}

	ProgressTextView getStatusView() {
		return statusView;
	}

	boolean isBondedDevice(BluetoothDevice device) {
		return bonded.contains(device);
	}

	boolean isFoundDevice(BluetoothDevice device) {
		return found.contains(device);
	}

	void addBondedDevice(BluetoothDevice device) {
		bonded.add(device);
	}

	void removeBondedDevice(BluetoothDevice device) {
		bonded.remove(device);
	}

	void addFoundDevice(BluetoothDevice device) {
		found.add(device);
	}

	void addConnectedDevice(BluetoothDevice device) {
		connected.add(device);
	}

	void removeConnectedDevice(BluetoothDevice device) {
		connected.remove(device);
	}

	void clearDevices() {
		bonded.clear();
		found.clear();
		connected.clear();
	}

	/**
	 * Rebuilds every row from scratch. For example, with bonded {A} and found {A, B}, A gets
	 * connect and unpair buttons and B gets one discoverable button, so A is not listed twice.
	 */
	void refresh() {
		devicesView.removeAllViews();
		for (BluetoothDevice device : bonded) {
			addRow(device, R.string.connect, connectListener).addView(button(device, R.string.unpair, unpairListener));
		}
		for (BluetoothDevice device : found) {
			if (!bonded.contains(device)) addRow(device, R.string.discoverable, discoverableListener);
		}
	}

	private LinearLayout addRow(BluetoothDevice device, int label, View.OnClickListener listener) {
		LinearLayout row = new LinearLayout(devicesView.getContext());
		TextView name = new TextView(devicesView.getContext());
		// A device in the connected set is shown with the connected_who text before its name.
		name.setText(connected.contains(device) ? devicesView.getContext().getString(R.string.connected_who) + device.getName() : device.getName());
		row.addView(name);
		row.addView(button(device, label, listener));
		devicesView.addView(row);
		return row;
	}

	private Button button(BluetoothDevice device, int label, View.OnClickListener listener) {
		Button button = new Button(devicesView.getContext());
		button.setText(label);
		// The listener reads this tag to get the device for the tapped row.
		button.setTag(device);
		button.setOnClickListener(listener);
		return button;
	}
}
