package com.android.volley.httpmime.mime.content;

/**
 * Describes the content of a body part: MIME type, charset, transfer encoding and length.
 */
public interface ContentDescriptor {
    /** The full MIME type, e.g. "text/plain". */
    String getMimeType();

    /** The media type, e.g. "text" of "text/plain". */
    String getMediaType();

    /** The sub type, e.g. "plain" of "text/plain". */
    String getSubType();

    /** The charset, or null when there is none. */
    String getCharset();

    /** The transfer encoding, e.g. "binary" or "8bit". */
    String getTransferEncoding();

    /** The length in bytes, or -1 when unknown. */
    long getContentLength();
}
