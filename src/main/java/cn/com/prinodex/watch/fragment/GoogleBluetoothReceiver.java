package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.bluetooth.BluetoothService;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.view.ProgressTextView;

import java.util.Iterator;
import java.util.Set;

/**
 * Receives Bluetooth and service broadcasts. While the popup is shown, status goes to the popup's
 * status view instead of the fragment's progress view.
 */
class GoogleBluetoothReceiver extends BroadcastReceiver {
	final GoogleMapFragment fragment;

	GoogleBluetoothReceiver(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ProgressTextView progressTextView = fragment.progressTextView;
		String action = intent.getAction();
		if (!fragment.bluetoothPopupHidden) {
			progressTextView = fragment.bluetoothPopup.getStatusView();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice foundDevice = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				Set<BluetoothDevice> bondedDevices = fragment.bluetoothAdapter
						.getBondedDevices();

				// Every bonded device is added to the popup on each found broadcast.
				for (BluetoothDevice bluetoothDevice : bondedDevices) {
					if (bluetoothDevice.getAddress().equals(
							foundDevice.getAddress())) {
					}
					BluetoothDevice pairDevice = bluetoothDevice;

					fragment.bluetoothPopup.addBondedDevice(pairDevice);
				}
				// This is checked before the device is added, so the new-device status is shown
				// for devices that are neither bonded nor already listed.
				if ((!fragment.bluetoothPopup.isBondedDevice(foundDevice))
						&& (!fragment.bluetoothPopup.isFoundDevice(foundDevice))) {
					progressTextView.setStatus(
							new StringBuilder(String.valueOf(context.getResources()
									.getString(
											R.string.bt_found_devices_new)))
									.append(foundDevice.getName()).toString(), true);
				}
				fragment.bluetoothPopup.addFoundDevice(foundDevice);

				fragment.bluetoothPopup.refresh();
			}
		}
		// ACL 连接状态广播
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			// ACL events are only logged, and they are handled whether or not the popup is shown.
			fragment.logger.debug(fragment.tag, "-----ACTION_ACL_CONNECTED----");

		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			fragment.logger.debug(fragment.tag, "-----ACTION_ACL_DISCONNECTED----");

		}

		// 绑定状态改变广播
		if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)
				&& !fragment.bluetoothPopupHidden) {
			fragment.logger.info(fragment.tag, "-----ACTION_BOND_STATE_CHANGED----");

			BluetoothDevice pairDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			new StringBuilder(String.valueOf(pairDevice.getName())).append("\n")
					.append(pairDevice.getAddress()).toString();

			// Bond changes are handled only while the popup is shown. A bonding device shows a
			// progress text, and a bonded one is added to the list.
			switch (pairDevice.getBondState()) {
			case BluetoothDevice.BOND_BONDING:
				fragment.logger.verbose(fragment.tag, "正在配对......");
				progressTextView.setText(R.string.bt_bonding_device);
				progressTextView.setProgressVisible(true);
				break;
			case BluetoothDevice.BOND_BONDED:
				progressTextView.setStatusRes(R.string.bt_bonded_device,
						false);
				fragment.bluetoothPopup.addBondedDevice(pairDevice);
				fragment.bluetoothPopup.refresh();
				fragment.logger.verbose(fragment.tag, "完成配对");
				// falls through to the unbond check below
			case BluetoothDevice.BOND_NONE:
				fragment.logger.verbose(fragment.tag, "取消配对："
						+ pairDevice.getAddress());

				Iterator<BluetoothDevice> it = fragment.bluetoothAdapter
						.getBondedDevices().iterator();
				boolean b = false;
				while (it.hasNext()) {
					if (it.next().getAddress()
							.equals(pairDevice.getAddress())) {
						b = true;
					}
				}
				// The device is dropped from the list only once it has left the adapter's bonded
				// set and an unbond was started from the popup, so a device that has just bonded
				// stays listed. Clearing removingBond keeps later bond changes from being taken as
				// unbonds.
				if ((!b) && (fragment.removingBond)) {

					progressTextView.setStatusRes(
							R.string.bt_removebond_device, true);
					fragment.bluetoothPopup.removeBondedDevice(pairDevice);
					fragment.bluetoothPopup.refresh();
					fragment.removingBond = false;
				}
				break;
			}
		}
		// Discovery-finished needs the popup to be shown. Discovery-started updates whichever
		// status view was picked above, with the popup shown or hidden.
		if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)
				&& !fragment.bluetoothPopupHidden) {
			progressTextView.setStatusRes(R.string.bt_found_devices_over,
					false);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			progressTextView.setText(R.string.bt_found_devices_ing);
			progressTextView.setProgressVisible(true);
		}

		// Only STATE_CONNECTED is handled, and other values, including the -1 default, are ignored. Unlike
		// ACTION_CONNECTED, this branch runs whether or not the popup is shown.
		if ((BluetoothService.ACTION_CONNECTION_STATE.equals(action))) {
			int state = intent.getIntExtra("state", -1);
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothService.EXTRA_DEVICE);
			switch (state) {
			case BluetoothService.STATE_CONNECTED:
				fragment.logger.info(fragment.tag, "has connected: "
						+ device.getName());

				fragment.bluetoothPopup.addConnectedDevice(device);
				fragment.bluetoothPopup.refresh();
				progressTextView.setText(R.string.bt_connected_successed);

				progressTextView.setStatusRes(
						R.string.bt_connected_successed, false);
				progressTextView.showText(
						new StringBuilder(String.valueOf(context.getResources().getString(
								R.string.connected_who))).append(device.getName()).toString(),
						3000, null, false);

				ToastUtils.showTextRes(context, R.string.bt_connected_successed);

				break;
			}
		} else if ((BluetoothService.ACTION_CONNECTED.equals(action))
				&& (!fragment.bluetoothPopupHidden)) {

			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothService.EXTRA_DEVICE);
			fragment.logger.info(fragment.tag, "has connected: "
					+ device.getName());

			fragment.bluetoothPopup.addConnectedDevice(device);
			fragment.bluetoothPopup.refresh();
			progressTextView.setText(R.string.bt_connected_successed);

			progressTextView.setStatusRes(
					R.string.bt_connected_successed, false);
			progressTextView.showText(new StringBuilder(
					String.valueOf(context.getResources()
							.getString(R.string.connected_who)))
					.append(device.getName()).toString(), 3000, null,
					false);

			ToastUtils.showTextRes(context, R.string.bt_connected_successed);

		} else if ((BluetoothService.ACTION_DISCONNECTING
				.equals(action)) && (!fragment.bluetoothPopupHidden)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothService.EXTRA_DEVICE);

			progressTextView.setStatusRes(
					R.string.bt_disconnect, true);

			// There is no refresh here. The DISCONNECTED branch below refreshes after removing the
			// device.
			fragment.bluetoothPopup.removeConnectedDevice(device);
			fragment.logger.info(fragment.tag, "setText disconnect bt name: "
					+ device.getName());
		} else
		if ((BluetoothService.ACTION_DISCONNECTED.equals(action))
				&& (!fragment.bluetoothPopupHidden)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothService.EXTRA_DEVICE);

			progressTextView.setStatusRes(
					R.string.bt_disconnect, false);

			fragment.bluetoothPopup.removeConnectedDevice(device);
			fragment.bluetoothPopup.refresh();
			fragment.logger.info(fragment.tag, "setText disconnect bt name: "
					+ device.getName());

		}

		if ((BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))) {
			fragment.logger.info(fragment.tag, "-----ACTION_STATE_CHANGED----");

			// The state is read from the adapter rather than from the intent. With the popup
			// shown, turning off clears its device lists and turning on restarts discovery. With
			// the popup hidden, the change goes to the progress view with 2000.
			if (fragment.bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF){
				if (!fragment.bluetoothPopupHidden) {
					progressTextView.setStatusRes(
							R.string.bt_off, false);
					fragment.bluetoothPopup.clearDevices();
					fragment.bluetoothPopup.refresh();
				}else {
					progressTextView.showTextRes(R.string.bt_off, 2000, null, true);
				}
			} 
			else if (fragment.bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				if (!fragment.bluetoothPopupHidden) {
					progressTextView.setStatusRes(
							R.string.bt_on, false);
					fragment.bluetoothAdapter.startDiscovery();
				}else {
					progressTextView.showTextRes(R.string.bt_on,
							2000, null, true);
				}
			}
		}
	}

}
