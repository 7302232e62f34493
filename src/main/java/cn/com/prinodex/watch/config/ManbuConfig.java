/*
 * Keeps the current user, device, fence and work mode in static fields that every screen shares,
 * along with server addresses derived from SERVER_URL. Values meant to survive a restart go
 * through putInConfig and getFromConfig, which store Gson JSON as strings in the "config"
 * preferences file.
 */
package cn.com.prinodex.watch.config;

import android.content.Context;

import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.Device_Geography;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.LogoutException;

import com.google.gson.Gson;

/**
 * The signed-in user, the current watch and the app's settings.
 */
public class ManbuConfig {
    public static final String APP_PACKAGE_NAME = "cn.com.prinodex.watch";
    public static String SERVER_URL = "http://localhost:18080";
    /**
     * Computed once from the starting SERVER_URL; assigning SERVER_URL directly would leave this
     * unchanged, so setServerUrl updates both.
     */
    public static String RECORED_URL_BEFORE = SERVER_URL + "/record/";
    public static String RECORED_DIR;
    public static User curUser;
    public static Device CurDevice;
    public static Device_Geography CurGeography;
    public static int S520WORK_MODE;

    private static final Gson GSON = new Gson();

    public static void setServerUrl(String url) {
        SERVER_URL = url;
        RECORED_URL_BEFORE = url + "/record/";
    }

    public static String getCurDeviceSerialnumber() {
        return CurDevice == null ? "" : CurDevice.getSerialnumber();
    }

    public static void switchWorkMode(Context context, int mode) {
        // Kept in memory only, unlike switchDevice, which also persists its value.
        S520WORK_MODE = mode;
    }

    public static void switchDevice(Context context, MobileDevicAndLocation device) {
        CurDevice = device;
        // Stored as JSON, so the serial number is saved with quotes, and getFromConfig with
        // String.class reads it back plain.
        putInConfig(context, "Serialnumber", device.getSerialnumber());
    }

    public static void putInConfig(Context context, String key, Object value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    public static <T> T getFromConfig(Context context, String key, Class<T> type) {
        String json = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static void Logout(Context context, String message) {
        // Never returns normally; callers unwind through LogoutException.
        throw new LogoutException(message);
    }
}
