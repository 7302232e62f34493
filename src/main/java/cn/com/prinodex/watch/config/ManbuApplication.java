/*
 * Holds app-wide state in static fields: the open activities, an in-memory key/value cache, and
 * the single application instance set in onCreate, which also sets the record directory and
 * installs the crash handler.
 */
package cn.com.prinodex.watch.config;

import android.app.Activity;
import android.app.Application;

import cn.com.prinodex.watch.util.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ManbuApplication extends Application {
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static Map<String, Object> chache = new HashMap<String, Object>();
    private static ManbuApplication instance;

    public static ManbuApplication getInstance() {
        return instance;
    }

    public static boolean isChinese() {
        // Only the language code is compared, so Chinese counts in any region.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ManbuConfig.RECORED_DIR = getFilesDir() + "/record/";
        CrashHandler.getInstance().init(this);
    }

    public void exit() {
        // Iterates over a copy, so activities that remove themselves from the list cannot change
        // the list being looped over.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
