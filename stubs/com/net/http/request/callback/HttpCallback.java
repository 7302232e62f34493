// Stand-in for an HTTP library's download callback.
package com.net.http.request.callback;

import com.net.http.error.RequestException;
import com.net.http.request.HttpResponseResult;

public abstract class HttpCallback<T> {
    public abstract void handleFailure(RequestException error, String message);

    public abstract void handleProgress(long total, long current, boolean uploading);

    public abstract void handleSuccess(HttpResponseResult<T> result);
}
