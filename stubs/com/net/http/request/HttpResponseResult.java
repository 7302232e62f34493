// Stand-in for an HTTP library's response: the downloaded body.
package com.net.http.request;

public class HttpResponseResult<T> {
    public final T body;

    public HttpResponseResult(T body) {
        this.body = body;
    }
}
