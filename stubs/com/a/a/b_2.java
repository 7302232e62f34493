// Stand-in for an obfuscated HTTP library's file downloader: the same downloader as com.net.http.HttpRequester.
package com.a.a;

import com.a.a.d.a.d;
import com.net.http.HttpRequester;

import java.io.File;

public class b_2 extends HttpRequester {
    public void a(String url, String target, boolean autoResume, boolean autoRename, d<File> callback) {
        fetchFile(url, target, autoResume, autoRename, callback);
    }
}
