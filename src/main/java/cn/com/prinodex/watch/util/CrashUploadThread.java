/*
 * Sends one crash report on a background thread. It calls ApiClient's SaveAndroidExceptionInfo
 * with the report under the "Text" key, expecting a String, and ignores the result.
 */
package cn.com.prinodex.watch.util;

import cn.com.prinodex.watch.entity.AndroidExceptionInfo;

class CrashUploadThread extends Thread {
    private final AndroidExceptionInfo info;

    final CrashHandler owner;

    CrashUploadThread(CrashHandler owner, AndroidExceptionInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void run() {
        ApiClient
                .getInstance()
                .call("SaveAndroidExceptionInfo", "Text", this.info, String.class,
                        null);
    }
}
