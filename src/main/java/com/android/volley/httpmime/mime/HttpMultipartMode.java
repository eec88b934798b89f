/*
 * Three multipart mode constants; this enum attaches no behaviour to them.
 */
package com.android.volley.httpmime.mime;

public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE,
    RFC6532
}
