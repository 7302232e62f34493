package cn.com.prinodex.watch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.DeviceSearchOpt;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import watchserver.WatchServer;

/**
 * Shared by the tests: a fresh stand-in watch server for each test, with ManbuConfig pointed at it.
 */
public final class TestServer {
    public static String start() throws IOException {
        String url = WatchServer.start(0);
        ManbuConfig.setServerUrl(url);
        return url;
    }

    /** Starts the server, signs in the seeded user and makes its first watch the current one. */
    public static void login() throws IOException {
        start();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LoginName", "parent");
        params.put("PassWord", "123456");
        ManbuConfig.curUser = ApiClient.getInstance().request("Login", params, User.class, null);
        DeviceSearchOpt opt = new DeviceSearchOpt();
        opt.setLoginName("parent");
        opt.setPageIndex(1);
        opt.setPageSize(10);
        ManbuConfig.CurDevice = ApiClient.getInstance().search(opt, null).getRows().get(0);
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
