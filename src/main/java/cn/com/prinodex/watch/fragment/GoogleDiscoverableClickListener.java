package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

class GoogleDiscoverableClickListener implements View.OnClickListener {
	final GoogleBluetoothScanAction apiAction;

	GoogleDiscoverableClickListener(GoogleBluetoothScanAction apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void onClick(View v) {
		BluetoothDevice device = (BluetoothDevice) v.getTag();
		Intent intent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				500);
		// Same as the connect listener but keyed by request code 255, so the two requests can be
		// told apart in the result.
		apiAction.fragment.bluetoothPopup.requestDevices
				.append(255, device);
		apiAction.fragment.startActivityForResult(intent, 255);
	}
}
