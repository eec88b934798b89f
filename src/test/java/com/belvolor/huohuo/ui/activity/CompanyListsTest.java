/*
 * Robolectric tests for the trailer and special-container company lists started from the home
 * screen's query tab, and for the correction, report and complaint screens opened from their rows.
 * The static helpers are shared with AllianceTest: fromQueryTab returns the intent a query-tab
 * entry starts, row, rows and text read rows past the header views, and drag, nextPage and
 * pullToRefresh drive paging and refresh through real touch events. Each submission is confirmed
 * by reading the server's last kept request through AllianceApi.lastKept. The server field is
 * reassigned when a test restarts the server, so later lastKept calls read the new one.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.ui.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AllianceApi;
import server.FreightServer;

import static org.junit.Assert.assertEquals;

/** The special-container and trailer company lists, and corrections, reports and complaints from their rows. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListsTest {
	private FreightServer server;

	@Before
	public void signIn() throws Exception {
		server = TestSupport.server();
		TestSupport.signIn("13800000001");
	}

	/** The 查询 tab of the main screen; tapping the given entry gives the intent the app builds. */
	static Intent fromQueryTab(int entry) throws Exception {
		// Each call starts a new home screen; after switching to the query tab it waits for the
		// entry's view to exist before tapping it.
		HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.intent(HomeActivity.class));
		home.findViewById(R.id.tab_search).performClick();
		TestSupport.waitUntil("the query tab", () -> home.findViewById(entry) != null);
		home.findViewById(entry).performClick();
		return TestSupport.started(home);
	}

	/** Row n of a list (after its header rows), bound by the list's own adapter. */
	static View row(ListView lv, int n) {
		// Skips the header views: with one header, row 0 is adapter position 1. The view is bound
		// fresh, so clicks on it run the adapter's own listeners.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + n, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ListView lv) {
		// Data rows only: with one header, one footer and an adapter count of 12, this gives 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** One finger drag on the list from y0 to y1, slow enough to fling nothing. */
	static void drag(ListView lv, int y0, int y1) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Twenty moves 500 ms apart in event time keep the speed low, so letting go flings
		// nothing; each step covers a twentieth of the distance, and the up comes 500 ms after the
		// last move.
		int x = lv.getWidth() / 2, steps = 20;
		// Events go through dispatchTouchEvent, so the list handles them as a real gesture.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= steps; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / steps, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 500 + 500, MotionEvent.ACTION_UP, x, y1, 0));
		TestSupport.waitUntil("the list to settle", () -> true);
	}

	/** Swipes up until the list's last row (the footer) shows and the next page arrives. */
	static void nextPage(ListView lv) throws Exception {
		int before = rows(lv);
		// Swipes up until the last position, the footer, is visible, at most 60 times so a list
		// that never reaches its end cannot loop forever, then waits for more rows than before.
		for (int i = 0; i < 60 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			drag(lv, lv.getHeight() - 20, 20);
		}
		TestSupport.waitUntil("the next page", () -> rows(lv) > before);
	}

	/** Pulls the list down from its top, far enough to refresh, until the first page is back. */
	static void pullToRefresh(ListView lv, int firstPage) throws Exception {
		// First swipes down until the top is visible, then one more drag from the top pulls the
		// refresh header; the wait checks the count falls back to the first page, for example 11
		// rows back to 10.
		for (int i = 0; i < 60 && lv.getFirstVisiblePosition() > 0; i++) {
			drag(lv, 20, lv.getHeight() - 20);
		}
		drag(lv, 20, lv.getHeight() - 20);
		TestSupport.waitUntil("the refresh", () -> rows(lv) == firstPage);
	}

	@Test
	public void specialContainerAndTrailerCompaniesPageAndRefresh() throws Exception {
		Intent tk = fromQueryTab(R.id.txt_tk);
		assertEquals(TkInfoActivity_.class.getName(), tk.getComponent().getClassName());
		TkInfoActivity_ trailers = TestSupport.start(TkInfoActivity_.class, tk);
		TestSupport.waitUntil("the trailer companies", () -> rows(trailers.lv_pull_item) >= 10);
		assertEquals("拖卡信息", trailers.txt_title.getText().toString());
		assertEquals("上海洋山拖车服务有限公司", text(row(trailers.lv_pull_item, 0), R.id.txt_gsm));

		Intent tzg = fromQueryTab(R.id.txt_tzg);
		assertEquals(TzgInfoActivity_.class.getName(), tzg.getComponent().getClassName());
		TzgInfoActivity_ a = TestSupport.start(TzgInfoActivity_.class, tzg);
		ListView lv = a.lv_pull_item;
		TestSupport.waitUntil("the special-container companies", () -> rows(lv) == 10);
		assertEquals("特种柜信息", a.txt_title.getText().toString());
		View first = row(lv, 0);
		assertEquals("上海特箱物流有限公司", text(first, R.id.txt_gsm));
		assertEquals("上海", text(first, R.id.txt_city));
		assertEquals("中国", text(first, R.id.txt_country));
		assertEquals("框架柜 上海第一", text(first, R.id.txt_gsys));
		// The complaint count is shown on the row and opens the complaints when tapped, as a later
		// test shows.
		assertEquals("2", text(first, R.id.txt_complaints));

		server.stop(); // the next page fails, and is asked for again on the next swipe
		// With the server down, reaching the footer asks for the next page and fails; the toast
		// carries the connection error's text.
		for (int i = 0; i < 60 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			drag(lv, lv.getHeight() - 20, 20);
		}
		TestSupport.waitUntil("the failure", () -> String.valueOf(TestSupport.lastToast()).contains("Connect"));
		// A new server is started and kept in the field, and one more swipe asks for the failed
		// page again, bringing the eleventh row.
		server = TestSupport.server();
		drag(lv, lv.getHeight() - 20, 20);
		TestSupport.waitUntil("the next page", () -> rows(lv) == 11);
		assertEquals("南京超高柜运输有限公司", text(row(lv, 10), R.id.txt_gsm));

		// Refresh returns to ten rows and one more page gives eleven again, the same count as
		// before the failure.
		pullToRefresh(lv, 10);
		nextPage(lv);
		assertEquals(11, rows(lv));
	}

	/** The special-container list as the 查询 tab starts it, with its first page. */
	private TzgInfoActivity_ specialContainers() throws Exception {
		// Started directly with the TYPE and SIGN extras instead of through the home screen.
		TzgInfoActivity_ a = TestSupport.start(TzgInfoActivity_.class,
				TestSupport.intent(TzgInfoActivity_.class).putExtra("TYPE", "特种柜查询").putExtra("SIGN", 2));
		TestSupport.waitUntil("the first page", () -> rows(a.lv_pull_item) == 10);
		return a;
	}

	@Test
	public void aCorrectionIsCheckedSentAndKept() throws Exception {
		TzgInfoActivity_ list = specialContainers();
		row(list.lv_pull_item, 0).findViewById(R.id.txt_jc).performClick();
		Intent i = TestSupport.started(list);
		assertEquals(ErrorActivity_.class.getName(), i.getComponent().getClassName());
		// The correction screen receives a TYPE extra of its own, separate from the list's TYPE.
		assertEquals("HANGXIAN", i.getStringExtra("TYPE"));
		ErrorActivity_ e = TestSupport.start(ErrorActivity_.class, i);
		assertEquals("上海特箱物流有限公司", e.txt_company_info.getText().toString());

		e.txt_commit.performClick();
		// An empty correction is refused with a toast and the screen stays open.
		assertEquals("请输入纠错内容", TestSupport.lastToast());
		e.edit_content.setText("电话已改为 400-820 2199");
		e.txt_commit.performClick();
		TestSupport.waitUntil("the correction to be sent", e::isFinishing);
		assertEquals("纠错提交成功", TestSupport.lastToast());
		JsonObject kept = AllianceApi.lastKept(server, "suggests");
		// stype 1 marks a correction, cidTo is the company's id 21 (the same id the complaints
		// screen gets as tocid), uidfrom is the sender, and the message is kept exactly as typed.
		assertEquals(1, kept.get("stype").getAsInt());
		assertEquals(21, kept.get("cidTo").getAsInt());
		assertEquals(1, kept.get("uidfrom").getAsInt());
		assertEquals("电话已改为 400-820 2199", kept.get("message").getAsString());
	}

	@Test
	public void aReportIsCheckedSentAndCountsAsAComplaint() throws Exception {
		TkInfoActivity_ list = TestSupport.start(TkInfoActivity_.class,
				TestSupport.intent(TkInfoActivity_.class).putExtra("TYPE", "拖卡查询").putExtra("SIGN", 5));
		ListView lv = list.lv_pull_item;
		TestSupport.waitUntil("the first page", () -> rows(lv) == 10);
		// The first trailer company starts with one complaint.
		assertEquals("1", text(row(lv, 0), R.id.txt_complaints));
		row(lv, 0).findViewById(R.id.txt_tousu).performClick();
		ReportActivity_ r = TestSupport.start(ReportActivity_.class, TestSupport.started(list));
		assertEquals("举报", r.txt_title.getText().toString());
		assertEquals("上海洋山拖车服务有限公司", r.txt_company_info.getText().toString());

		r.txt_commit.performClick();
		assertEquals("请输入举报内容", TestSupport.lastToast());
		r.edit_content.setText("集卡超时两小时未到场");
		r.txt_commit.performClick();
		TestSupport.waitUntil("the report to be sent", r::isFinishing);
		assertEquals("举报内容提交成功", TestSupport.lastToast());
		// A report is kept with stype 2, and after a refresh the first row's count rises from 1 to
		// 2.
		assertEquals(2, AllianceApi.lastKept(server, "suggests").get("stype").getAsInt());

		pullToRefresh(lv, 10);
		TestSupport.waitUntil("the new count", () -> "2".equals(text(row(lv, 0), R.id.txt_complaints)));
	}

	@Test
	public void aCompanysComplaintsFromItsCount() throws Exception {
		TzgInfoActivity_ list = specialContainers();
		row(list.lv_pull_item, 0).findViewById(R.id.txt_complaints).performClick();
		Intent i = TestSupport.started(list);
		// Tapping the count opens that company's complaints with its id 21 passed as tocid.
		assertEquals(21, i.getIntExtra("tocid", 0));
		TousuActivity_ t = TestSupport.start(TousuActivity_.class, i);
		TestSupport.waitUntil("the complaints", () -> rows(t.lv_pull_item) == 2);
		assertEquals("投诉信息", t.txt_title.getText().toString());
		View newest = row(t.lv_pull_item, 0);
		assertEquals("上海特箱物流有限公司", text(newest, R.id.txt_company_name));
		assertEquals("处理中", text(newest, R.id.txt_state));
		assertEquals("还柜延误产生滞箱费，对方拒绝承担。", text(newest, R.id.txt_content));
	}
}
