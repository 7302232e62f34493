/*
 * Restarts Bluetooth discovery on click: any running scan is cancelled, then a new one starts on
 * the fragment's adapter.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class RescanClickListener implements View.OnClickListener {
    final BluetoothScanAction ba;

    RescanClickListener(BluetoothScanAction ba) {
        this.ba = ba;
    }

    @Override
    public void onClick(View p) {
        ba.f.bluetoothAdapter.cancelDiscovery();
        ba.f.bluetoothAdapter.startDiscovery();
    }
}
