package cn.com.prinodex.watch.util;

import java.io.OutputStream;

public class ProgressHttpEntity extends org.apache.a.a.a.h {
    private final ProgressListener progressListener;

    public ProgressHttpEntity(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void writeTo(OutputStream outstream) {
        super.writeTo(new ProgressOutputStream(outstream, this.progressListener));
    }
}
