// Stand-in for an obfuscated HTTP library's request error.
package com.a.a.c;

public class b extends Exception {
    public b(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
