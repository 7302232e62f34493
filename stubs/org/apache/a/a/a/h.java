// Stand-in for an obfuscated copy of httpmime's multipart entity: httpmime's MultipartEntity, writing without checked exceptions.
package org.apache.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

@SuppressWarnings("deprecation")
public class h extends MultipartEntity {
    @Override
    public void writeTo(OutputStream out) {
        try {
            super.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
