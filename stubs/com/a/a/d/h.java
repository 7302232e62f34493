// Stand-in for an obfuscated HTTP library's response: the downloaded body in a.
package com.a.a.d;

public class h<T> {
    public final T a;

    public h(T a) {
        this.a = a;
    }
}
