// Stand-in for an obfuscated HTTP library's download callback: the com.net.http callback under its other names.
package com.a.a.d.a;

import com.a.a.c.b;
import com.a.a.d.h;
import com.net.http.error.RequestException;
import com.net.http.request.HttpResponseResult;
import com.net.http.request.callback.HttpCallback;

public abstract class d<T> extends HttpCallback<T> {
    public abstract void a(long total, long current, boolean uploading);

    public abstract void a(h<T> result);

    public abstract void a(b error, String message);

    @Override
    public void handleProgress(long total, long current, boolean uploading) {
        a(total, current, uploading);
    }

    @Override
    public void handleSuccess(HttpResponseResult<T> result) {
        a(new h<T>(result.body));
    }

    @Override
    public void handleFailure(RequestException error, String message) {
        a(new b(error), message);
    }
}
