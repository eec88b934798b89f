package com.belvolor.huohuo.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends every request of the app to the server (R.string.server_url + the request's message id)
 * and hands the answer, parsed by Gson into the given class, to the listener on the main thread.
 */
public class VolleyRequestManager {

	/** Called by realResponseResultSupport when the server answered with a failure. */
	public interface IErrorResponseCallBack {
		void onFailure(ResponseSupport response);
	}

	private static VolleyRequestManager mInstance;
	private static final Gson gson = new Gson();

	private final RequestQueue mQueue;
	private final String mServerUrl;

	private VolleyRequestManager(Context context) {
		mQueue = Volley.newRequestQueue(context);
		mServerUrl = context.getString(R.string.server_url);
	}

	/** The app's one queue, on the application context; image loaders share it. */
	public RequestQueue getRequestQueue() {
		return mQueue;
	}

	public static synchronized VolleyRequestManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VolleyRequestManager(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * GET server_url + message id, with the request's queryParameters() appended (URL-encoded,
	 * null values skipped). No body.
	 */
	public <T extends ResponseSupport> void startHttpGetRequest(Object tag, RequestSupport request, Class<T> cls,
			Response.ListenerV2<T> listener, Response.ErrorListener errorListener) {
		StringBuilder url = new StringBuilder(mServerUrl + request.getMessageId());
		Map<String, String> params = request.queryParameters();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			}
		}
		add(mQueue, tag, new GsonRequest<T>(Request.Method.GET, url.toString(), null, cls, listener, null, errorListener));
	}

	public <T extends ResponseSupport> void startHttpPostRequest(Object tag, RequestSupport request, Class<T> cls,
			Response.ListenerV2<T> listener, Response.ErrorListener errorListener) {
		add(mQueue, tag, new GsonRequest<T>(Request.Method.POST, url(request), body(request), cls, listener, null, errorListener));
	}

	public <T extends ResponseSupport> void startHttpPostRequest(Object tag, RequestSupport request, Class<T> cls,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		add(mQueue, tag, new GsonRequest<T>(Request.Method.POST, url(request), body(request), cls, null, listener, errorListener));
	}

	public <T extends ResponseSupport> void startHttpPutRequest(Object tag, RequestSupport request, Class<T> cls,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		add(mQueue, tag, new GsonRequest<T>(Request.Method.PUT, url(request), body(request), cls, null, listener, errorListener));
	}

	public <T extends ResponseSupport> void startHttpDeleteRequest(Object tag, RequestSupport request, Class<T> cls,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		add(mQueue, tag, new GsonRequest<T>(Request.Method.DELETE, url(request), body(request), cls, null, listener, errorListener));
	}

	/**
	 * POST the files and params as multipart/form-data to server_url + message id. The queue must
	 * be built with a MultiPartStack, which writes the parts.
	 */
	public <T> void startHttpPostUploadFileRequest(RequestQueue queue, String tag, RequestSupport request, Class<T> cls,
			Map<String, File> files, Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		add(queue, tag, new UploadRequest<T>(url(request), cls, files, params, listener, errorListener));
	}

	/**
	 * True when the server answered with success (info.status 1). Otherwise it shows info.message
	 * and calls callBack.onFailure(response) when there is a callBack. With dismiss true it
	 * dismisses the shared loading dialog.
	 */
	public static boolean realResponseResultSupport(Context context, ResponseSupport response,
			IErrorResponseCallBack callBack, boolean dismiss) {
		if (dismiss) {
			DialogUtil.dismissLoading();
		}
		if (response != null && response.info != null && response.info.status == 1) {
			return true;
		}
		Helper.showToast(context, response != null && response.info != null ? response.info.message : null);
		if (callBack != null) {
			callBack.onFailure(response);
		}
		return false;
	}

	private String url(RequestSupport request) {
		return mServerUrl + request.getMessageId();
	}

	private static byte[] body(RequestSupport request) {
		try {
			return gson.toJson(request).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static void add(RequestQueue queue, Object tag, Request<?> request) {
		request.setTag(tag);
		queue.add(request);
	}

	/** A request with a JSON body (or none) whose answer Gson parses into cls. */
	private static class GsonRequest<T> extends Request<T> {
		private final byte[] mBody;
		private final Class<T> mClass;
		private final Response.ListenerV2<T> mListenerV2;
		private final Response.Listener<T> mListener;
		private Map<String, String> mHeaders;

		GsonRequest(int method, String url, byte[] body, Class<T> cls, Response.ListenerV2<T> listenerV2,
				Response.Listener<T> listener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			mBody = body;
			mClass = cls;
			mListenerV2 = listenerV2;
			mListener = listener;
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=utf-8";
		}

		@Override
		public byte[] getBody() {
			return mBody;
		}

		@Override
		protected Response<T> parseNetworkResponse(NetworkResponse response) {
			try {
				String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				mHeaders = response.headers;
				return Response.success(gson.fromJson(json, mClass), null);
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(T response) {
			if (mListenerV2 != null) {
				mListenerV2.onResponse(response, mHeaders);
			} else {
				mListener.onResponse(response);
			}
		}
	}

	/** A POST whose files and params MultiPartStack sends as multipart/form-data. */
	private static class UploadRequest<T> extends GsonRequest<T> implements MultiPartStack.MultiPartRequest {
		private final Map<String, File> mFiles;
		private final Map<String, String> mParams;

		UploadRequest(String url, Class<T> cls, Map<String, File> files, Map<String, String> params,
				Response.Listener<T> listener, Response.ErrorListener errorListener) {
			super(Request.Method.POST, url, null, cls, null, listener, errorListener);
			mFiles = files;
			mParams = params;
		}

		@Override
		public Map<String, File> getFileUploads() {
			return mFiles;
		}

		@Override
		public Map<String, String> getStringUploads() {
			return mParams;
		}
	}
}
