package cn.com.prinodex.watch.fragment;

import android.view.View;

class GoogleRescanClickListener implements View.OnClickListener {
	final GoogleBluetoothScanAction apiAction;

	GoogleRescanClickListener(GoogleBluetoothScanAction apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void onClick(View v) {
		// Cancelling first restarts discovery from scratch when a scan is already running.
		apiAction.fragment.bluetoothAdapter.cancelDiscovery();
		apiAction.fragment.bluetoothAdapter.startDiscovery();
	}
}
