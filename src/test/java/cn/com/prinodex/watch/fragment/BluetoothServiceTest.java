/*
 * Drives the map screen's Bluetooth flow with a real BluetoothService bound in place of a system
 * service. The test gives the shadow adapter one bonded, named device and opens the map at
 * position 4 for a known watch. It then clicks the Bluetooth button, answers the settings request
 * with RESULT_OK, and presses send-command in the popup. It passes once the connected-success
 * toast appears. Each step waits on the main looper because the config load, the popup and the
 * connection all finish asynchronously.
 */
package cn.com.prinodex.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.ListItemActivity;
import cn.com.prinodex.watch.bluetooth.BluetoothService;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
    @Test
    public void answersTheMapsSendCommandWithTheWatchsConnection() throws Exception {
        TestServer.login();
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The popup and the service see exactly one bonded device, named "Watch BT".
        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(watch).setName("Watch BT");
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        // Any bind to BluetoothService is answered with the binder of a service that Robolectric
        // created, so the fragment drives real service code.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class),
                Robolectric.buildService(BluetoothService.class).create().get().onBind(null));
        ManbuConfig.CurDevice = ApiClient.getInstance().execute("GetMobileDevicAndLocation",
                Collections.singletonMap("Serialnumber", "861000000000007"), MobileDevicAndLocation.class, null);
        // Position 4 makes ListItemActivity show GoogleMapFragment in fragment_container, as the
        // cast below relies on.
        ActivityController<ListItemActivity> controller = Robolectric.buildActivity(ListItemActivity.class, new Intent().putExtra("position", 4)).setup();
        ListItemActivity activity = controller.get();
        GoogleMapFragment map = (GoogleMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The Bluetooth button is clicked only after the device config has loaded.
        TestServer.idleUntil(() -> map.deviceConfig != null);
        activity.findViewById(R.id.bt_on_off).performClick();
        // The click starts an activity for a result; answering it with RESULT_OK is what opens the
        // Bluetooth popup.
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestServer.idleUntil(() -> map.bluetoothPopup != null && map.bluetoothPopup.isShowing());
        map.bluetoothPopup.getContentView().findViewById(R.id.bt_send_command).performClick();
        // The connection result arrives asynchronously, so the test polls the latest toast until
        // it matches.
        TestServer.idleUntil(() -> activity.getString(R.string.bt_connected_successed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.bt_connected_successed), ShadowToast.getTextOfLatestToast());
        // Takes the activity through pause, stop and destroy so it ends in the destroyed state.
        controller.pause().stop().destroy();
    }
}
