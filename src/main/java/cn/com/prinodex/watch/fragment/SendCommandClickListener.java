/*
 * On click sends message code 4082 to the fragment's messenger if one is set; with no messenger
 * nothing happens, and a RemoteException is only printed.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

class SendCommandClickListener implements View.OnClickListener {
    final BluetoothScanAction ba;

    SendCommandClickListener(BluetoothScanAction ba) {
        this.ba = ba;
    }

    @Override
    public void onClick(View p) {
        try {
            if (ba.f.messenger != null) {
                Message msg = Message.obtain();
                msg.what = 4082;
                ba.f.messenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
