package com.belvolor.huohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.HomeActivity;
import com.belvolor.huohuo.ui.activity.LoginActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the screens' tests share: the server stand-in, a signed-in user, the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the server stand-in on the app's configured port, back at its seed data. */
	public static FreightServer server() {
		FreightServer server = FreightServer.start(8080);
		server.reset();
		return server;
	}

	/** Idles the main looper while the server answers, until the condition holds (at most 15 s). */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Starts an activity as the system would, up to resumed and visible. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the given one started last, or fails. */
	public static Intent started(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs a seeded user in through the login screen, as a user does; password 123456. */
	public static void signIn(String mobile) throws Exception {
		LoginActivity_ login = start(LoginActivity_.class, null);
		((EditText) login.findViewById(R.id.edit_login_tel)).setText(mobile);
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("123456");
		login.findViewById(R.id.txt_login).performClick();
		assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
	}

	public static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}
}
