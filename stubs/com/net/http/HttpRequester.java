// Stand-in for an HTTP library's file downloader: fetches a URL into a file, reporting on the main looper.
package com.net.http;

import android.os.Handler;
import android.os.Looper;

import com.net.http.error.RequestException;
import com.net.http.request.HttpResponseResult;
import com.net.http.request.callback.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {
    public void fetchFile(String url, String target, boolean autoResume, boolean autoRename, HttpCallback<File> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(target);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLengthLong();
                file.getAbsoluteFile().getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long current = done;
                        main.post(() -> callback.handleProgress(total, current, false));
                    }
                }
                main.post(() -> callback.handleSuccess(new HttpResponseResult<File>(file)));
            } catch (IOException e) {
                main.post(() -> callback.handleFailure(new RequestException(e), e.getMessage()));
            }
        }).start();
    }
}
