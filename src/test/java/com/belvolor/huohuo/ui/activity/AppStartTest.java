/*
 * Robolectric tests follow the app's launch path: the manifest's launcher activity starts the
 * guide screen, whose pager fills from the server, and the ok button on the last page starts
 * login. Each step is started from the intent the previous screen started, so the classes come
 * from the app's own intents rather than from the test. A second test checks that leaving the
 * splash with back leads to no started activity, even after a wait longer than the splash.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: the manifest's launcher activity, the splash, the guide pages from
 * the server (swiped to the last, ok tapped), then the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromTheLauncherThroughTheGuidePagesToLogin() throws Exception {
		// Only the server is set up and nobody signs in, matching the expected end at the login
		// screen.
		TestSupport.server();
		// The launcher class is taken from the package manager's launch intent, so the test
		// follows whatever activity the manifest marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = TestSupport.start(launcher, launch);

		Intent guide = TestSupport.started(splash);
		assertEquals(BootPageActivity.class.getName(), guide.getComponent().getClassName());
		BootPageActivity boot = TestSupport.start(BootPageActivity.class, guide);
		final ViewPager pager = (ViewPager) boot.findViewById(R.id.viewpager);
		// Waits for more than one page: with a single page the first page would also be the last,
		// and the hidden ok button could not be checked.
		TestSupport.waitUntil("the guide pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
		View ok = boot.findViewById(R.id.ok);
		assertEquals(View.GONE, ok.getVisibility());

		// Jumping straight to the last page is enough to show ok; the pages between are not
		// visited.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		// The login intent is read from the guide screen's shadow, and login is set up from it to
		// check it opens.
		Intent login = shadowOf(boot).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity_.class, login).setup();
	}

	@Test
	public void backDuringTheSplashStartsNothing() throws Exception {
		ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
		// Back is pressed right after setup, then the splash is paused, stopped and destroyed.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Real time passes and the main looper is drained, so any start the splash had posted
		// would have run before the check.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
