package cn.com.prinodex.watch.fragment;

import android.view.View;

class GoogleMapFragment$35$2 implements View.OnClickListener {
	final GoogleMapFragment$35 apiAction;

	GoogleMapFragment$35$2(GoogleMapFragment$35 apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void onClick(View v) {
		// Cancelling first restarts discovery from scratch when a scan is already running.
		apiAction.fragment.bluetoothAdapter.cancelDiscovery();
		apiAction.fragment.bluetoothAdapter.startDiscovery();
	}
}
