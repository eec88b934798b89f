/*
 * Content descriptor that can also write its bytes to a stream and report a filename.
 */
package com.android.volley.httpmime.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
    void writeTo(OutputStream outputStream) throws IOException;

    String getFilename();
}
