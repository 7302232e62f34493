package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

class GoogleConnectClickListener implements View.OnClickListener {
	final GoogleBluetoothScanAction apiAction;

	GoogleConnectClickListener(GoogleBluetoothScanAction apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void onClick(View v) {
		BluetoothDevice device = (BluetoothDevice) v.getTag();
		Intent intent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				500);
		// The device is stored under request code 204, so the result of this discoverable request
		// can be matched back to it.
		apiAction.fragment.bluetoothPopup.requestDevices.append(204, device);
		apiAction.fragment.startActivityForResult(intent, 204);
	}
}
