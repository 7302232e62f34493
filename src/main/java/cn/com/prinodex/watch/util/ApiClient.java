/*
 * Sends each request to the watch server as a POST with a JSON body and turns the reply into the
 * requested type. The Map overloads serialize the parameters with the shared Gson and pass the
 * JSON to call(String, String, Class, Context), the only method that opens a connection.
 * queryTrace and search build their bodies first. Failures come back as null rather than as
 * exceptions.
 */
package cn.com.prinodex.watch.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.DeviceSearchOpt;
import cn.com.prinodex.watch.entity.DeviceSearchResult;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the watch server: a POST of the parameters' JSON to {server url}/{api name}; the reply is
 * the JSON of the asked class, or its text for String. Any failure gives null.
 */
public class ApiClient {
    public static Object cache;
    private static final ApiClient INSTANCE = new ApiClient();
    /**
     * Date fields are both written and parsed with this pattern.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    protected ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        return info != null && info.isConnected();
    }

    public <T> T execute(String api, Map params, Class<T> type, Context context) {
        // A null map is sent as "{}". toJson returns a String, so the String overload of call runs
        // here; the Map overload of call would lead straight back to this method.
        return call(api, GSON.toJson(params == null ? Collections.emptyMap() : params), type, context);
    }

    public <T> T call(String api, Map params, Class<T> type, Context context) {
        return execute(api, params, type, context);
    }

    public <T> T request(String api, Map params, Class<T> type, Context context) {
        return execute(api, params, type, context);
    }

    public <T> T fetch(String api, Map params, Class<T> type, Context context) {
        return execute(api, params, type, context);
    }

    public <T> T getObject(String api, Map params, Class<T> type, Context context) {
        return execute(api, params, type, context);
    }

    public <T> T call(String api, String name, Object value, Class<T> type, Context context) {
        // Sends one field: for name "Serialnumber" and value "123" the body is
        // {"Serialnumber":"123"}.
        return execute(api, Collections.singletonMap(name, value), type, context);
    }

    public String queryTrace(String serialnumber, String startTime, String endTime, Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", serialnumber);
        params.put("StartTime", startTime);
        params.put("EndTime", endTime);
        return execute("GetTrace", params, String.class, context);
    }

    public String getTrace(String serialnumber, String startTime, String endTime, Context context) {
        return queryTrace(serialnumber, startTime, endTime, context);
    }

    public DeviceSearchResult search(DeviceSearchOpt opt, Context context) {
        // The options object is serialized as a whole rather than through a map.
        return call("SearchDevice", GSON.toJson(opt), DeviceSearchResult.class, context);
    }

    public <T> T call(String api, String json, Class<T> type, Context context) {
        try {
            // setDoOutput(true) makes HttpURLConnection send a POST; api "GetTrace" goes to
            // SERVER_URL + "/GetTrace".
            HttpURLConnection connection = (HttpURLConnection) new URL(ManbuConfig.SERVER_URL + "/" + api).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream finishes the body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 is accepted; any other status, even another 2xx, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Bytes are collected before decoding, so multi-byte UTF-8 characters split across
                // reads stay whole.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            String reply = text.toString("UTF-8");
            // For String the raw text is returned; other types are parsed by Gson, and an empty
            // reply parses to null.
            return type == String.class ? type.cast(reply) : GSON.fromJson(reply, type);
        } catch (IOException | JsonParseException e) {
            // Network, stream and parse errors all end as null, just like a non-200 status.
            return null;
        }
    }
}
