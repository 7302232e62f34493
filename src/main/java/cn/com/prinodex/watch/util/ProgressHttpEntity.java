/*
 * Multipart request body that reports upload progress. writeTo wraps the target stream in a
 * ProgressOutputStream, so every byte the parts write reaches the listener as a running total.
 */
package cn.com.prinodex.watch.util;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressHttpEntity extends MultipartEntity {
    private final ProgressListener progressListener;

    public ProgressHttpEntity(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, this.progressListener));
    }
}
