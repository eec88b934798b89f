/*
 * Sends requests that implement MultiPartRequest as a multipart/form-data POST body and passes
 * every other request straight to HurlStack. The whole body is built in memory first: the text
 * parts, then the file parts, then the closing boundary. It is then wrapped in an anonymous
 * Request. That Request keeps the original method, URL, headers and retry policy but reports the
 * multipart content type and body, so HurlStack can send it unchanged.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * An HurlStack that sends a {@link MultiPartRequest}'s files and params as multipart/form-data.
 * Every other request is sent as HurlStack sends it.
 */
public class MultiPartStack extends HurlStack {

    /** A request whose body is made of file parts and text parts. */
    public interface MultiPartRequest {
        /** Part name to file. */
        Map<String, File> getFileUploads();

        /** Part name to text. */
        Map<String, String> getStringUploads();
    }

    private static final String CRLF = "\r\n";

    @Override
    public HttpResponse performRequest(final Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Only requests that carry parts take the multipart path; the instanceof check is what
        // routes UploadRequest here.
        if (!(request instanceof MultiPartRequest)) {
            return super.performRequest(request, additionalHeaders);
        }
        MultiPartRequest parts = (MultiPartRequest) request;
        // The boundary changes with the clock, so two uploads in different milliseconds get
        // different separators; every part and the closing line must use this same string.
        final String boundary = "----MultiPartStack" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null map simply adds no parts; with both maps null the body is only the closing
        // boundary line.
        if (parts.getStringUploads() != null) {
            for (Map.Entry<String, String> e : parts.getStringUploads().entrySet()) {
                write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey() + "\""
                        + CRLF + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF + e.getValue() + CRLF);
            }
        }
        if (parts.getFileUploads() != null) {
            for (Map.Entry<String, File> e : parts.getFileUploads().entrySet()) {
                File file = e.getValue();
                // The type is guessed from the file's extension, with a fallback to
                // application/octet-stream when nothing matches.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + CRLF + "Content-Type: "
                        + (type != null ? type : "application/octet-stream") + CRLF + CRLF);
                // The file is copied in 8 KB chunks into the in-memory body, so the whole upload
                // is held in memory at once; the finally block closes the file even if a read
                // fails.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                write(out, CRLF);
            }
        }
        // The closing delimiter is the boundary with a trailing "--"; without it the server cannot
        // tell where the last part ends.
        write(out, "--" + boundary + "--" + CRLF);
        final byte[] body = out.toByteArray();

        // The same request with the multipart body; HurlStack sends it.
        Request<Void> multipart = new Request<Void>(request.getMethod(), request.getUrl(), null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are delegated to the original request, so any authentication headers it
                // adds still go out with the upload.
                return request.getHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<Void> parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            @Override
            protected void deliverResponse(Void response) {
            }
        };
        // Copying the retry policy keeps the caller's timeout and retry settings for the wrapped
        // request.
        multipart.setRetryPolicy(request.getRetryPolicy());
        return super.performRequest(multipart, additionalHeaders);
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
