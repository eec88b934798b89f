package com.belvolor.huohuo.http;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.belvolor.huohuo.entity.LoginUserRequest;
import com.belvolor.huohuo.entity.LoginUserResponse;
import com.belvolor.huohuo.entity.RegUserRequest;
import com.belvolor.huohuo.entity.SendYzmRequest;
import com.belvolor.huohuo.utils.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VolleyRequestManager against the server stand-in on 127.0.0.1:8080. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestManagerTest {

	/** The upload request of the avatar screen, with the user id given. */
	static class UploadRequest extends RequestSupport {
		UploadRequest(int uid) {
			setMessageId("api/basedata/" + uid);
		}
	}

	private FreightServer server;
	private Context ctx;
	private final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {
			error.set(e);
		}
	};

	@Before
	public void setUp() {
		server = FreightServer.start(8080);
		server.reset();
		ctx = RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the listener or the error listener fired (at most 10 s). */
	private <T> T await(AtomicReference<T> answer) throws InterruptedException {
		for (int i = 0; i < 500 && answer.get() == null && error.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(null, error.get());
		assertNotNull("no answer", answer.get());
		return answer.get();
	}

	private <T extends ResponseSupport> T get(RequestSupport request, Class<T> cls) throws InterruptedException {
		final AtomicReference<T> answer = new AtomicReference<T>();
		VolleyRequestManager.getInstance(ctx).startHttpGetRequest(this, request, cls, new Response.ListenerV2<T>() {
			@Override
			public void onResponse(T response, Map<String, String> headers) {
				answer.set(response);
			}
		}, errorListener);
		return await(answer);
	}

	private LoginUserResponse logIn(String lname, String password) throws InterruptedException {
		LoginUserRequest lur = new LoginUserRequest("api/users?isMD5=1&fromflg=26");
		lur.lname = lname;
		lur.pwd = Helper.getMd5(password);
		return get(lur, LoginUserResponse.class);
	}

	@Test
	public void getLogsInWithTheRightPassword() throws Exception {
		LoginUserResponse response = logIn("13800000001", "123456");
		assertTrue(VolleyRequestManager.realResponseResultSupport(ctx, response, null, true));
		assertEquals(1, response.data.id);
		assertEquals("张伟", response.data.rname);
	}

	@Test
	public void postRegistersWithTheSmsCode() throws Exception {
		SendYzmRequest sms = new SendYzmRequest("api/sendsmsinfo?msgFlg=10&fromflg=26");
		sms.mobile = "13912345678";
		assertEquals(1, get(sms, ResponseSupport.class).info.status);

		RegUserRequest reg = new RegUserRequest();
		reg.regMobile = "13912345678";
		reg.pwd = Helper.getMd5("secret");
		reg.IsMD5 = 1;
		reg.rname = "王五";
		reg.usex = 1;
		reg.yzm = server.smsCode("13912345678");
		final AtomicReference<ResponseSupport> answer = new AtomicReference<ResponseSupport>();
		VolleyRequestManager.getInstance(ctx).startHttpPostRequest(this, reg, ResponseSupport.class,
				new Response.ListenerV2<ResponseSupport>() {
					@Override
					public void onResponse(ResponseSupport response, Map<String, String> headers) {
						answer.set(response);
					}
				}, errorListener);
		assertTrue(VolleyRequestManager.realResponseResultSupport(ctx, await(answer), null, true));

		assertEquals("王五", logIn("13912345678", "secret").data.rname);
	}

	@Test
	public void wrongPasswordIsAFailure() throws Exception {
		LoginUserResponse response = logIn("13800000001", "wrong");
		final AtomicBoolean called = new AtomicBoolean();
		assertFalse(VolleyRequestManager.realResponseResultSupport(ctx, response,
				new VolleyRequestManager.IErrorResponseCallBack() {
					@Override
					public void onFailure(ResponseSupport r) {
						called.set(true);
					}
				}, false));
		assertTrue(called.get());
		assertEquals(response.info.message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadSendsTheFileAsMultipart() throws Exception {
		File file = File.createTempFile("head", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		out.close();
		Map<String, File> files = new HashMap<String, File>();
		files.put("photoName", file);
		Map<String, String> params = new HashMap<String, String>();
		params.put("language", "cn");
		params.put("fromflg", "26");
		final AtomicReference<ResponseSupport> answer = new AtomicReference<ResponseSupport>();
		VolleyRequestManager.getInstance(ctx).startHttpPostUploadFileRequest(
				Volley.newRequestQueue(ctx, new MultiPartStack()), "UploadFileHeader", new UploadRequest(1),
				ResponseSupport.class, files, params, new Response.Listener<ResponseSupport>() {
					@Override
					public void onResponse(ResponseSupport response) {
						answer.set(response);
					}
				}, errorListener);
		assertEquals(1, await(answer).info.status);

		assertTrue(logIn("13800000001", "123456").data.photoName.endsWith(file.getName()));
	}
}
