package com.android.volley;

import java.util.Map;

/**
 * Volley's Response (as served in com.mcxiaoke.volley:library:1.0.19), plus ListenerV2, a listener
 * that is also handed the headers of the answer.
 */
public class Response<T> {

    /** Called with the parsed answer. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Called with the parsed answer and the headers of the HTTP answer. */
    public interface ListenerV2<T> {
        void onResponse(T response, Map<String, String> headers);
    }

    /** Called when the request failed. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** The parsed answer, null on error. */
    public final T result;

    /** The cache entry to store, null when it is not to be cached or on error. */
    public final Cache.Entry cacheEntry;

    /** The error, null on success. */
    public final VolleyError error;

    /** True when a second (refreshed) answer will follow this one. */
    public boolean intermediate = false;

    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
