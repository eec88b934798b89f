/*
 * Robolectric tests that sign in, start HomeActivity in touch mode and drive the 首页 news list, the
 * headline gallery, a news item's page, the 人脉 tab and the web page. Gestures are real touch
 * events sent to the window's root view, and the main looper is idled after each gesture so posted
 * work runs. Paging and refreshing are judged from the footer and pull-header texts and from the
 * row count. Native graphics let the helpers read the headline colour and the dots from drawn
 * pixels.
 */
package com.belvolor.huohuo.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.html5.HTML5WebViewCustomAD;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.HomeActivity;
import com.belvolor.huohuo.ui.activity.MeetingActivity_;
import com.belvolor.huohuo.ui.activity.MeetingDetailActivity_;
import com.belvolor.huohuo.ui.activity.MyCircleListActivity_;
import com.belvolor.huohuo.ui.activity.NewsPageDetailsActivity_;
import com.belvolor.huohuo.ui.activity.RMCircleListActivity_;
import com.belvolor.huohuo.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 首页 tab (news list, headlines), a news item, the 人脉 hub and the web page, inside
 * HomeActivity after a sign-in, driven by touches in touch mode as on a phone. Native graphics,
 * so the headline pictures and the dots can be read as pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Footer texts: LOADING while a page request is pending, DONE once it has come in.
	 */
	private static final String LOADING = "正在加载最新数据....", DONE = "数据加载完成";

	private HomeActivity home;
	private ListView lv;

	@Before
	public void signIn() throws Exception {
		TestSupport.server();
		TestSupport.signIn("13800000001");
		// Set before the activity starts, so its window comes up in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		home = TestSupport.start(HomeActivity.class, TestSupport.intent(HomeActivity.class));
		lv = (ListView) home.findViewById(R.id.homepage_lv_pull_item);
		// 14 news, the newest first: 3 headlines and 7 rows on page 1, 4 rows on page 2
		TestSupport.waitUntil("page 1", () -> rows() == 7);
	}

	@Test
	public void newsListPagesOnScrollAndRefreshesOnPull() throws Exception {
		assertEquals("洋山港区集卡预约通知", title(0));
		TextView footer = (TextView) home.findViewById(R.id.load_next_page_text);
		for (int pass = 0; pass < 2; pass++) {
			// Drags up, from y 350 to y 50, until the footer shows LOADING, at most 8 times.
			for (int k = 0; k < 8 && !LOADING.equals(footer.getText().toString()); k++) {
				drag(lv, 350, 50);
			}
			// Page 2 adds four rows: 7 become 11.
			TestSupport.waitUntil("page 2", () -> DONE.equals(footer.getText().toString()) && rows() == 11);
			assertEquals("上半年港口集装箱吞吐量分析", title(10));

			// Drags down until the list is back to 7 rows or a refresh is underway.
			for (int k = 0; k < 8 && rows() != 7 && !refreshing(); k++) {
				drag(lv, 50, 350);
			}
			TestSupport.waitUntil("page 1 again", () -> rows() == 7 && !refreshing());
			assertEquals("洋山港区集卡预约通知", title(0));
			// At rest the pull header's bottom sits at the list's top, so it is fully hidden.
			assertEquals("the pull header hides at rest", 0, lv.getChildAt(0).getBottom());
		}
		// the server away when page 2 is asked for: the next try asks for page 2 again
		int toasts = ShadowToast.shownToastCount();
		// The failed request shows a toast. TestSupport.server() is then called again, and an idle
		// scroll state makes the list try again for page 2.
		TestSupport.server().stop();
		for (int k = 0; k < 8 && !LOADING.equals(footer.getText().toString()); k++) {
			drag(lv, 350, 50);
		}
		TestSupport.waitUntil("the failure", () -> ShadowToast.shownToastCount() > toasts);
		TestSupport.server();
		((PullToRefreshListView) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitUntil("page 2", () -> DONE.equals(footer.getText().toString()) && rows() == 11);

		// a pull while the server is away ends, so the next pull works
		int failures = ShadowToast.shownToastCount();
		// With the server stopped, a pull fails with a toast and refreshing ends rather than
		// staying on.
		TestSupport.server().stop();
		for (int k = 0; k < 8 && !refreshing(); k++) {
			drag(lv, 50, 350);
		}
		TestSupport.waitUntil("the failed refresh", () -> ShadowToast.shownToastCount() > failures);
		assertFalse(refreshing());
		TestSupport.server();
		for (int k = 0; k < 8 && rows() != 7; k++) {
			drag(lv, 50, 350);
		}
		TestSupport.waitUntil("page 1 again", () -> rows() == 7 && !refreshing());
	}

	@Test
	public void headlinesAdvanceWithTheirDotsAndOpenOnTap() throws Exception {
		Gallery gallery = (Gallery) home.findViewById(R.id.homepage_headline_image_gallery);
		View dots = home.findViewById(R.id.homepage_headline_circle_indicator);
		// The colour constants are compared as read from the centre pixel.
		TestSupport.waitUntil("headline 1 (blue)", () -> picture(gallery) == 0xff0277bd);
		// Encoded as count times 10 plus the lit index: 3 dots with the first lit gives 30.
		assertEquals("3 dots, the first one lit", 3 * 10 + 0, dots(dots));

		// Four seconds of main-looper time move the gallery on to the next headline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		TestSupport.waitUntil("headline 2 (green)", () -> picture(gallery) == 0xff00695c);
		assertEquals("3 dots, the second one lit", 3 * 10 + 1, dots(dots));

		tap(gallery);
		Intent detail = TestSupport.started(home);
		assertEquals(NewsPageDetailsActivity_.class.getName(), detail.getComponent().getClassName());
		// A tap opens the headline shown, the second one, with id 2.
		assertEquals(2, detail.getIntExtra("detail_id", 0));
	}

	@Test
	public void newsItemShowsItsPageOrItsHtml() throws Exception {
		row(0).performClick();
		NewsPageDetailsActivity_ page = TestSupport.start(NewsPageDetailsActivity_.class, TestSupport.started(home));
		assertEquals("公告详情", page.txt_title.getText().toString());
		// The first row's item opens as a URL in the web view.
		assertEquals("http://127.0.0.1:8080/pages/notice.html", shadowOf(page.webview_detail).getLastLoadedUrl());

		row(1).performClick();
		NewsPageDetailsActivity_ html = TestSupport.start(NewsPageDetailsActivity_.class, TestSupport.started(home));
		ShadowWebView web = shadowOf(html.webview_detail);
		// The second row's item is loaded as HTML data, with a rule that keeps images within the
		// page width.
		TestSupport.waitUntil("the news HTML", () -> web.getLastLoadDataWithBaseURL() != null);
		String data = web.getLastLoadDataWithBaseURL().data;
		assertTrue(data, data.contains("img{max-width:100%;}") && data.contains("<p>端午节期间各港区正常作业"));
	}

	@Test
	public void connectionsHubOpensItsThreeLists() throws Exception {
		home.findViewById(R.id.tab_connections).performClick();
		// Idling lets the tab's views attach before its entries are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		int[] entries = { R.id.layout_mycircle, R.id.layout_hycircle, R.id.layout_hyhd };
		Class<?>[] lists = { MyCircleListActivity_.class, RMCircleListActivity_.class, MeetingActivity_.class };
		// Entries and the lists they open are paired by index.
		for (int i = 0; i < 3; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(lists[i].getName(), TestSupport.started(home).getComponent().getClassName());
		}
	}

	@Test
	public void webPageFromAToolAndFromAMeetingAddress() throws Exception {
		home.findViewById(R.id.tab_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView tools = (GridView) home.findViewById(R.id.search_little_tool);
		TestSupport.waitUntil("the tools", () -> tools.getChildCount() > 0);
		tools.getChildAt(0).performClick();
		assertWebPage(TestSupport.started(home), "海运跟踪", "http://127.0.0.1:8080/pages/track.html");

		// The meeting detail is started directly, with meeting id 1.
		Intent i = TestSupport.intent(MeetingDetailActivity_.class).putExtra("meeting_id", 1);
		MeetingDetailActivity_ meeting = TestSupport.start(MeetingDetailActivity_.class, i);
		TestSupport.waitUntil("the meeting", () -> meeting.text_hydz.getText().length() > 0);
		meeting.findViewById(R.id.text_go_there).performClick();
		// "Go there" opens the meeting's page at its #addr anchor.
		assertWebPage(TestSupport.started(meeting), "华东国际货代交流会", "http://127.0.0.1:8080/pages/meeting/1.html#addr");
	}

	private static void assertWebPage(Intent intent, String title, String url) {
		HTML5WebViewCustomAD page = TestSupport.start(HTML5WebViewCustomAD.class, intent);
		assertEquals(title, ((TextView) page.findViewById(R.id.html5_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.html5_webview)).getLastLoadedUrl());
	}

	private int rows() {
		// Counts only news rows: the adapter's headers and footers are subtracted.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private String title(int row) {
		// Builds the row through the adapter rather than taking an on-screen child, so rows off
		// screen can be read; title(10) reads adapter position headers + 10.
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(R.id.tv_item)).getText().toString();
	}

	private View row(int row) {
		// Unlike title, this returns the on-screen child, so the row must be visible.
		return lv.getChildAt(lv.getHeaderViewsCount() + row - lv.getFirstVisiblePosition());
	}

	private boolean refreshing() {
		TextView pull = (TextView) lv.findViewById(R.id.pull_to_refresh_text);
		// False when the pull header is not found, and true only while it shows its refreshing
		// text.
		return pull != null && "正在刷新...".equals(pull.getText().toString());
	}

	/** The colour in the middle of the headline picture shown, 0 while none is shown. */
	private static int picture(Gallery gallery) {
		ImageView v = (ImageView) gallery.getSelectedView();
		// Returns 0 when no view is selected or its drawable is not a bitmap.
		if (v == null || !(v.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The dots as drawn: their number times 10 plus the index of the blue one. */
	private static int dots(View indicator) {
		// Draws the indicator into a bitmap and scans its middle row from left to right.
		Bitmap b = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(b));
		int count = 0, blue = -1, last = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			int p = b.getPixel(x, b.getHeight() / 2);
			// A non-transparent pixel after a transparent one starts a new dot.
			if (p != 0 && last == 0) {
				count++;
			}
			// A blue pixel sets the index of the dot being scanned. For example, with 3 dots and
			// the second one blue, the result is 3 * 10 + 1 = 31; with no blue dot it is 29.
			if (p == 0xff1e88e5) {
				blue = count - 1;
			}
			last = p;
		}
		return count * 10 + blue;
	}

	/** A finger on the view from one height to another, held still before it lifts (no fling). */
	private static void drag(View v, int fromY, int toY) {
		int[] at = new int[2];
		// Events go to the root view, so positions are turned into window coordinates.
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, at[1] + fromY);
		for (int i = 1; i <= 10; i++) {
			touch(v, t, t + i * 50, MotionEvent.ACTION_MOVE, x, at[1] + fromY + (toY - fromY) * i / 10);
		}
		// A final move at the end point 1000 ms after the finger went down, then the lift, so the
		// release speed is near zero and no fling starts.
		touch(v, t, t + 1000, MotionEvent.ACTION_MOVE, x, at[1] + toY);
		touch(v, t, t + 1000, MotionEvent.ACTION_UP, x, at[1] + toY);
		// Runs the work the gesture posted, such as a page request or a refresh.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(v, t, t + 50, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, long down, long time, int action, float x, float y) {
		// Sending the event to the root lets it reach whichever view lies under the point, as a
		// real touch would.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
	}
}
