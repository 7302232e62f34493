package cn.com.prinodex.watch.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
    @Test
    public void answersSendCommandWithConnectionBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice watch = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(watch));
        Messenger messenger = new Messenger(Robolectric.buildService(BluetoothService.class).create().get().onBind(null));
        messenger.send(Message.obtain(null, 4082));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(BluetoothService.ACTION_CONNECTION_STATE, sent.get(0).getAction());
        assertEquals(3, sent.get(0).getIntExtra("state", -1));
        assertEquals(watch, sent.get(0).getParcelableExtra(BluetoothService.EXTRA_DEVICE));
    }
}
