/*
 * Drives the account screens under Robolectric against a FreightServer that is reset before each
 * test. Helpers type into fields, click, and idle the main looper until a toast or a started
 * activity shows the outcome. The tests cover a remembered account reaching home and its four
 * tabs, refused passwords, registering and resetting with an SMS code read from the server, and
 * the order of the registration checks.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.fragment.ConnectionsFragment;
import com.belvolor.huohuo.ui.fragment.HomePageFragment;
import com.belvolor.huohuo.ui.fragment.MoreFragment;
import com.belvolor.huohuo.ui.fragment.SearchFragment;
import com.belvolor.huohuo.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password: the login screen and the two it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Reset in setUp, so an account registered or changed in one test does not carry into the
	 * next.
	 */
	private FreightServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks log-in and waits for the answer: a toast or the next screen. */
	private static Intent logIn(LoginActivity_ login, String tel, String pwd) throws Exception {
		// Cleared first so a toast left over from an earlier attempt cannot end the wait.
		ShadowToast.reset();
		type(login, R.id.edit_login_tel, tel);
		type(login, R.id.edit_login_pwd, pwd);
		login.findViewById(R.id.txt_login).performClick();
		final Intent[] next = new Intent[1];
		// The wait ends at whichever comes first; a toast alone returns null, which callers read
		// as a refused login.
		TestSupport.waitUntil("an answer", () -> TestSupport.lastToast() != null
				|| (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void logsInWithTheRememberedAccountIntoFourTabs() throws Exception {
		// Stored under the keys the login screen reads to prefill its fields, as the asserts below
		// check.
		SharedPreferencesHelper.getInstance().putStringValue("username", "13800000001");
		SharedPreferencesHelper.getInstance().putStringValue("password", "123456");
		LoginActivity_ login = TestSupport.start(LoginActivity_.class, null);
		assertEquals("13800000001", text(login, R.id.edit_login_tel));
		assertEquals("123456", text(login, R.id.edit_login_pwd));

		login.findViewById(R.id.txt_login).performClick();
		Intent home = TestSupport.started(login);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The login screen finishes itself once home has been started.
		assertTrue(login.isFinishing());

		HomeActivity activity = TestSupport.start(HomeActivity.class, home);
		int[] tabs = { R.id.tab_home, R.id.tab_search, R.id.tab_connections, R.id.tab_more };
		Class<?>[] fragments = { HomePageFragment.class, SearchFragment.class, ConnectionsFragment.class,
				MoreFragment.class };
		// Goes from the last tab back to the first, so the home tab is also reached by a click
		// rather than only shown by default.
		for (int i = tabs.length - 1; i >= 0; i--) {
			activity.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Each fragment is looked up using its simple class name as the tag.
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(fragments[i].getSimpleName());
			assertTrue(fragments[i].getSimpleName(), f != null && f.isVisible());
		}
	}

	@Test
	public void refusesAnEmptyOrWrongPassword() throws Exception {
		LoginActivity_ login = TestSupport.start(LoginActivity_.class, null);
		// Null means no screen was started; the toast text shows which refusal it was.
		assertNull(logIn(login, "13800000001", ""));
		assertEquals("密码不能为空", TestSupport.lastToast());

		assertNull(logIn(login, "13800000001", "654321"));
		assertEquals("用户名或密码错误", TestSupport.lastToast());
		assertFalse(login.isFinishing());
	}

	/** Asks for a code and waits until the button counts down. */
	private static void askCode(Activity a) throws Exception {
		TextView button = (TextView) a.findViewById(R.id.txt_yzm_btn);
		button.performClick();
		// The text turning to 59s shows that the code request was answered and the countdown has
		// begun.
		TestSupport.waitUntil("the countdown", () -> "59s".equals(button.getText().toString()));
		assertFalse(button.isClickable());
	}

	@Test
	public void registersWithAnSmsCodeAndLogsIn() throws Exception {
		LoginActivity_ login = TestSupport.start(LoginActivity_.class, null);
		login.findViewById(R.id.register).performClick();
		// Starts the activity from the intent that login fired; Robolectric only records started
		// intents and does not launch them.
		RegisterActivity_ reg = TestSupport.start(RegisterActivity_.class, TestSupport.started(login));
		assertEquals("会员注册", text(reg, R.id.txt_title));
		type(reg, R.id.edit_register_tel, "13900000099");
		askCode(reg);

		reg.findViewById(R.id.select_sex).performClick();
		// Picks a sex in the dialog that select_sex opens; the choice then shows in sex_tv.
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
		assertEquals("女", text(reg, R.id.sex_tv));
		type(reg, R.id.edit_register_pwd, "abc123");
		type(reg, R.id.edit_register_zsxm, "新用户");
		// Uses the code the server issued for this number, so no real SMS is needed.
		type(reg, R.id.edit_register_yzm, server.smsCode("13900000099"));
		reg.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitUntil("registration", reg::isFinishing);

		// Reuses the first login screen to show that the new account works.
		assertEquals(HomeActivity.class.getName(), logIn(login, "13900000099", "abc123").getComponent().getClassName());
	}

	@Test
	public void registrationChecksItsFieldsInOrderAndTheServerRefusesAWrongCode() throws Exception {
		RegisterActivity_ reg = TestSupport.start(RegisterActivity_.class, null);
		// Each row holds the toast expected on submit and the field filled just before it. Every
		// click therefore has one more field filled and reveals the next empty one: password,
		// code, real name, sex.
		String[][] steps = { { "密码不能为空", null }, { "验证码不能为空", "pwd" }, { "真实姓名不能为空", "yzm" },
				{ "性别不能为空", "name" } };
		// The phone is filled up front, so the first message concerns the password.
		type(reg, R.id.edit_register_tel, "13900000098");
		for (String[] step : steps) {
			if ("pwd".equals(step[1])) {
				type(reg, R.id.edit_register_pwd, "abc123");
			}
			if ("yzm".equals(step[1])) {
				// Any non-empty code passes the on-screen checks; the server's refusal is checked
				// at the end.
				type(reg, R.id.edit_register_yzm, "000000");
			}
			if ("name".equals(step[1])) {
				type(reg, R.id.edit_register_zsxm, "新用户");
			}
			reg.findViewById(R.id.btn_submit).performClick();
			assertEquals(step[0], TestSupport.lastToast());
		}
		reg.findViewById(R.id.select_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.man).performClick();
		// Reset so the wait below sees only the server's answer, not the sex-check toast still
		// recorded.
		ShadowToast.reset();
		reg.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitUntil("the refusal", () -> TestSupport.lastToast() != null);
		assertEquals("验证码错误", TestSupport.lastToast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void resetsThePasswordWithAnSmsCode() throws Exception {
		LoginActivity_ login = TestSupport.start(LoginActivity_.class, null);
		login.findViewById(R.id.txt_forget_pwd).performClick();
		ResetPwdActivity_ reset = TestSupport.start(ResetPwdActivity_.class, TestSupport.started(login));
		assertEquals("重置密码", text(reset, R.id.txt_title));
		type(reset, R.id.edit_resetpwd_tel, "13800000002");
		askCode(reset);
		type(reset, R.id.edit_resetpwd_pwd, "newpass");
		type(reset, R.id.edit_resetpwd_yzm, server.smsCode("13800000002"));
		reset.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitUntil("the reset", reset::isFinishing);

		// The old password must now fail and the new one succeed.
		assertNull(logIn(login, "13800000002", "123456"));
		assertEquals("用户名或密码错误", TestSupport.lastToast());
		assertEquals(HomeActivity.class.getName(), logIn(login, "13800000002", "newpass").getComponent().getClassName());
	}
}
