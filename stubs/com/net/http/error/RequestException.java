// Stand-in for an HTTP library's request error.
package com.net.http.error;

public class RequestException extends Exception {
    public RequestException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
