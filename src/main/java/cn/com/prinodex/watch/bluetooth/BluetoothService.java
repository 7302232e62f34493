/*
 * Bound clients send commands through a Messenger whose handler runs on the main thread. Message
 * 4082 starts a new thread that calls connect, which keeps the blocking socket work off that
 * thread. connect first closes any open socket, then tries each bonded device in turn with an
 * RFCOMM socket on the SERIAL_PORT record and keeps the first one that connects. Every state
 * change goes out as a broadcast limited to this app's package that names the remote device.
 * connect and disconnect are synchronized on the service, so two connect threads cannot interleave
 * over the one socket field.
 */
package cn.com.prinodex.watch.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import cn.com.prinodex.watch.config.ManbuConfig;

import java.io.IOException;
import java.util.UUID;

/**
 * Connects to the paired watch over a serial-port socket when the map sends 4082, and broadcasts
 * the connection's state.
 */
public class BluetoothService extends Service {
    public static final String ACTION_CONNECTION_STATE = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.CONNECTION_STATE";
    public static final String ACTION_CONNECTED = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.CONNECTED";
    public static final String ACTION_DISCONNECTING = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.DISCONNECTING";
    public static final String ACTION_DISCONNECTED = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.DISCONNECTED";
    public static final String EXTRA_DEVICE = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.EXTRA_DEVICE";
    /**
     * Sent as the "state" extra of ACTION_CONNECTION_STATE once a socket has connected.
     */
    public static final int STATE_CONNECTED = 3;
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Messenger messenger = new Messenger(new CommandHandler(this));
    private BluetoothSocket socket;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same Messenger binder, so all clients share one handler.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    synchronized void connect() {
        // Closing the old socket first makes a repeated request restart the connection instead of
        // opening a second one.
        disconnect();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            try {
                socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                // connect blocks until it succeeds or throws; on failure the field is cleared and
                // the next bonded device is tried, and if none connects no broadcast is sent.
                socket.connect();
                broadcast(new Intent(ACTION_CONNECTION_STATE).putExtra("state", STATE_CONNECTED), device);
                return;
            } catch (IOException e) {
                socket = null;
            }
        }
    }

    synchronized void disconnect() {
        if (socket == null) {
            return;
        }
        // Read before closing, so both broadcasts can still name the device after the field is
        // cleared.
        BluetoothDevice device = socket.getRemoteDevice();
        broadcast(new Intent(ACTION_DISCONNECTING), device);
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        broadcast(new Intent(ACTION_DISCONNECTED), device);
    }

    private void broadcast(Intent intent, BluetoothDevice device) {
        // setPackage keeps delivery within receivers in this app.
        sendBroadcast(intent.putExtra(EXTRA_DEVICE, device).setPackage(getPackageName()));
    }

    static class CommandHandler extends Handler {
        private final BluetoothService service;

        CommandHandler(BluetoothService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 4082) {
                new ConnectThread(service).start();
            }
        }
    }

    static class ConnectThread extends Thread {
        private final BluetoothService service;

        ConnectThread(BluetoothService service) {
            this.service = service;
        }

        @Override
        public void run() {
            service.connect();
        }
    }
}
