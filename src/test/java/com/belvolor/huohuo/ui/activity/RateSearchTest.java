/*
 * Robolectric tests that work the 查询 tab as a user would. Each test signs in, opens a search
 * screen and picks ports in the port picker, handing the picker's result back to the search. It
 * then follows the started intents into rate lists and rate details. The helpers chain together:
 * queryTab, openSearch and pick lead to search, which returns the list's intent; list opens it and
 * waits for the first page, and detail opens the first row's rate. Row counts leave out the list's
 * pull header and footer, so row indices are offset by one. Drags are slow touch sequences, so the
 * list scrolls without flinging.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.entity.History;
import com.belvolor.huohuo.html5.HTML5WebViewCustomAD;
import com.belvolor.huohuo.ui.R;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 查询 tab: its tools, the rate searches with their history, the rate lists and details. */
@RunWith(RobolectricTestRunner.class)
public class RateSearchTest {

	/** Signs the user in and opens the 查询 tab of the main screen. */
	private static HomeActivity queryTab(String mobile) throws Exception {
		// Set up the server and the signed-in user first, so the activity started next finds both.
		TestSupport.server();
		TestSupport.signIn(mobile);
		HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.intent(HomeActivity.class));
		// The tab's views are only attached after this click, so the helper returns once the 整柜
		// entry is in the view tree.
		home.findViewById(R.id.tab_search).performClick();
		TestSupport.waitUntil("the 查询 tab", () -> home.findViewById(R.id.txt_zg) != null);
		return home;
	}

	/** Opens the search of that kind (整柜 / 拼箱 / 空运) on the 查询 tab. */
	private static ZgSearchActivity_ openSearch(HomeActivity home, int kind) throws Exception {
		// kind is the view id of the kind's entry (txt_zg, txt_px or txt_ky). The click only
		// records an intent, so the search activity is started by hand from that intent.
		home.findViewById(kind).performClick();
		return TestSupport.start(ZgSearchActivity_.class, TestSupport.started(home));
	}

	/** Taps the port field, picks the port in the picker and comes back with it. */
	private static void pick(Activity search, int field, String port) throws Exception {
		search.findViewById(field).performClick();
		// The picker is started for a result; its request is kept so the result can be delivered
		// back against the same request.
		ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		shadowOf(search).getNextStartedActivity(); // the same start, from the list of plain starts
		CityselectActivity picker = TestSupport.start(CityselectActivity.class, asked.intent);
		ListView ports = picker.findViewById(R.id.list_city);
		TestSupport.waitUntil("the ports", () -> ports.getAdapter() != null);
		// Scans every port and clicks each row whose item equals the name, using the position as
		// the id too. If no row matches, nothing is clicked.
		for (int i = 0; i < ports.getCount(); i++) {
			if (port.equals(ports.getItemAtPosition(i))) {
				ports.performItemClick(ports.getChildAt(i), i, i);
			}
		}
		// Delivers the picker's result code and intent to the search, as the system would on
		// return, which fills in the chosen port.
		shadowOf(search).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Searches SHANGHAI to LOS ANGELES from the 查询 tab; the intent of the list it opens. */
	private static Intent search(HomeActivity home, int kind) throws Exception {
		// The default route used by most tests; the origin is always SHANGHAI.
		return search(home, kind, "LOS ANGELES");
	}

	private static Intent search(HomeActivity home, int kind, String pod) throws Exception {
		ZgSearchActivity_ search = openSearch(home, kind);
		pick(search, R.id.layout_select_qyg, "SHANGHAI");
		pick(search, R.id.layout_select_mdg, pod);
		// The search button starts the rate list for the chosen kind; the intent returned is the
		// one list() opens.
		search.findViewById(R.id.txt_search).performClick();
		return TestSupport.started(search);
	}

	/** A rate list opened from the intent, once its first page is shown. */
	private static ListView list(Class<? extends Activity> cls, Intent intent) throws Exception {
		Activity a = TestSupport.start(cls, intent);
		ListView lv = a.findViewById(R.id.homepage_lv_pull_item);
		// Returns only after at least one rate row is in, so the callers can read row 0.
		TestSupport.waitUntil("the rates", () -> rows(lv) > 0);
		return lv;
	}

	/** The rate rows in the list (without its pull header and its footer). */
	private static int rows(ListView lv) {
		// Two adapter entries are not rates: the pull header and the footer. For example, 12
		// entries give 10 rows.
		return lv.getCount() - 2;
	}

	private static View row(ListView lv, int i) {
		// Adding 1 skips the header; subtracting the first visible position turns the adapter
		// position into a child index, since getChildAt only counts views on screen. For example,
		// with position 3 first visible, row 5 is child 3.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view also reaches views outside the content area, such as the
		// title bar.
		return text(a.getWindow().getDecorView(), id);
	}

	/** A finger drag on the list by dy pixels (negative: up), let go slowly (no fling). */
	private static void drag(View v, int dy) {
		// A drag down starts near the top (y 20) and a drag up starts lower (y 320), so the finger
		// stays on the list for the whole move.
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 20 : 320;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 20 ms apart: for dy -300, y goes from 320 to 20 in steps of 30.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		// The finger lifts 1000 ms after going down, long after the last move at 200 ms and at the
		// same spot, so the release speed is near zero and no fling starts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/** Drags the list up until its last row shows and the list has settled there. */
	private static void scrollToEnd(ListView lv) throws Exception {
		// At most 30 drags; stops once the last adapter entry, the footer, is visible.
		for (int i = 0; i < 30 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			drag(lv, -300);
			// The condition always holds; only the waitUntil call between drags is wanted here.
			TestSupport.waitUntil("the list to settle", () -> true);
		}
	}

	@Test
	public void toolsGridShowsEachToolAndOpensItsPageOrItsNotice() throws Exception {
		HomeActivity home = queryTab("13800000004");
		// Waits until all four tools are laid out before reading their children.
		TestSupport.waitUntil("the tools", () -> ((GridView) home.findViewById(R.id.search_little_tool)).getChildCount() == 4);
		GridView grid = home.findViewById(R.id.search_little_tool);
		assertEquals("海运跟踪", text(grid.getChildAt(0), R.id.text_name));
		// The shadow drawable gives the resource it was made from, so the icon is checked without
		// reading pixels.
		assertEquals(R.drawable.cx_hyzz, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.img_cx)).getDrawable()).getCreatedFromResId());
		assertEquals("物流工具", text(grid.getChildAt(3), R.id.text_name));
		assertEquals(R.drawable.cx_wlgj, shadowOf(((ImageView) grid.getChildAt(3).findViewById(R.id.img_cx)).getDrawable()).getCreatedFromResId());

		// The first tool opens the web page, with the page's URL and title passed as extras.
		grid.getChildAt(0).performClick();
		Intent web = TestSupport.started(home);
		assertEquals(HTML5WebViewCustomAD.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/pages/track.html", web.getStringExtra("ad_url"));
		assertEquals("海运跟踪", web.getStringExtra("ad_title"));
		// The fourth tool starts nothing; it only shows a notice.
		grid.getChildAt(3).performClick();
		assertEquals("物流工具即将上线，敬请期待", TestSupport.lastToast());
	}

	@Test
	public void searchNeedsBothPortsAndOpensTheFullContainerRates() throws Exception {
		ZgSearchActivity_ search = openSearch(queryTab("13800000004"), R.id.txt_zg);
		assertEquals("整柜查询", text(search, R.id.txt_title));
		// With no port chosen, and then with only the origin chosen, the search shows the same
		// message, so both ports are needed.
		search.findViewById(R.id.txt_search).performClick();
		assertEquals("起运港或目的港不能为空", TestSupport.lastToast());
		pick(search, R.id.layout_select_qyg, "SHANGHAI");
		assertEquals("SHANGHAI", text(search, R.id.txt_select_qyg));
		search.findViewById(R.id.txt_search).performClick();
		assertEquals("起运港或目的港不能为空", TestSupport.lastToast());

		pick(search, R.id.layout_select_mdg, "LOS ANGELES");
		search.findViewById(R.id.txt_search).performClick();
		Intent rates = TestSupport.started(search);
		assertEquals(ZgYunjiaActivity_.class.getName(), rates.getComponent().getClassName());
		// The search passes the chosen route as a History.HistoryData, carrying the port ids from
		// the picker.
		History.HistoryData po = (History.HistoryData) rates.getSerializableExtra("po");
		assertEquals(1, po.polID);
		assertEquals(101, po.podID);
	}

	@Test
	public void historyIsKeptPerKindAndUserAndATapSearchesAgain() throws Exception {
		HomeActivity home = queryTab("13800000004");
		// One search leaves one history entry for this kind and this user.
		search(home, R.id.txt_zg);
		ZgSearchActivity_ again = openSearch(home, R.id.txt_zg);
		GridView history = again.findViewById(R.id.search_history);
		assertEquals(1, history.getChildCount());
		// A history entry reads origin, then "-->", then destination.
		assertEquals("SHANGHAI-->LOS ANGELES", text(history.getChildAt(0), R.id.city));
		history.getChildAt(0).performClick();
		Intent rates = TestSupport.started(again);
		assertEquals(ZgYunjiaActivity_.class.getName(), rates.getComponent().getClassName());
		assertEquals(101, ((History.HistoryData) rates.getSerializableExtra("po")).podID);

		// The 拼箱 search shows no history from 整柜 searches: its grid has no adapter at all.
		assertNull(((GridView) openSearch(home, R.id.txt_px).findViewById(R.id.search_history)).getAdapter());
		// Signing in with another number shows that history is also kept per user.
		HomeActivity other = queryTab("13800000005");
		assertNull(((GridView) openSearch(other, R.id.txt_zg).findViewById(R.id.search_history)).getAdapter());
	}

	@Test
	public void fullContainerRatesShowTheirRowsPageOnAndRefresh() throws Exception {
		Intent intent = search(queryTab("13800000004"), R.id.txt_zg);
		ListView lv = list(ZgYunjiaActivity_.class, intent);
		Activity a = (Activity) lv.getContext();
		assertEquals("整柜运价列表", text(a, R.id.txt_title));
		// The search box shows the route as origin-destination.
		assertEquals("SHANGHAI-LOS ANGELES", text(a, R.id.input_search_query));
		// The first page holds 10 rates.
		assertEquals(10, rows(lv));
		assertEquals("1500", text(row(lv, 0), R.id.txt_C20GP));
		assertEquals("COSCO PRIDE 045E", text(row(lv, 0), R.id.txt_boatename));

		// Reaching the end of the list loads the next page, adding 2 rows, and the footer then
		// reads as done.
		scrollToEnd(lv);
		TestSupport.waitUntil("the next page", () -> rows(lv) == 12);
		assertEquals("数据加载完成", text(lv, R.id.load_next_page_text));

		// Drags down until the first visible position is 0, so the list is at its top.
		for (int i = 0; i < 30 && lv.getFirstVisiblePosition() > 0; i++) {
			drag(lv, 300);
		}
		drag(lv, 600); // pulled down at the top, past the header's height

		// A refresh brings the list back to page 1 only, and the pull header returns to its
		// resting text.
		TestSupport.waitUntil("the first page again", () -> rows(lv) == 10);
		assertEquals("下拉刷新", text(lv, R.id.pull_to_refresh_text));
		// Paging works again after the refresh, so the refresh also resets the page being asked
		// for.
		scrollToEnd(lv);
		TestSupport.waitUntil("the next page after the refresh", () -> rows(lv) == 12);
	}

	@Test
	public void aRouteWithoutRatesShowsNoRowsAndTheServersMessage() throws Exception {
		Intent intent = search(queryTab("13800000004"), R.id.txt_zg, "SANTOS");
		// The list is opened without list(), because that helper waits for rows and this route has
		// none.
		ListView lv = ((Activity) TestSupport.start(ZgYunjiaActivity_.class, intent)).findViewById(R.id.homepage_lv_pull_item);
		TestSupport.waitUntil("the answer", () -> "暂无数据".equals(TestSupport.lastToast()));
		assertEquals(0, rows(lv));
	}

	/** Opens the first rate's detail from its row in the list, once its data is shown. */
	private static <T extends Activity> T detail(ListView lv, Class<T> cls) throws Exception {
		// The detail button sits inside the row; the detail is started from the intent that this
		// click records.
		row(lv, 0).findViewById(R.id.txt_yunjia_detail).performClick();
		T d = TestSupport.start(cls, TestSupport.started((Activity) lv.getContext()));
		// The place field being non-empty marks the rate data as loaded.
		TestSupport.waitUntil("the rate", () -> text(d, R.id.txt_place).length() > 0);
		return d;
	}

	/** Taps the header and returns whether the section is open and its arrow points up. */
	private static boolean toggle(Activity a, int header, int section, int arrow) {
		// Each tap is checked for agreement: an open section has the up arrow and a closed one has
		// the down arrow. The return value lets a pair of taps prove open, then closed.
		a.findViewById(header).performClick();
		boolean open = a.findViewById(section).getVisibility() == View.VISIBLE;
		assertEquals(open ? R.drawable.up : R.drawable.down_logo,
				shadowOf(((ImageView) a.findViewById(arrow)).getDrawable()).getCreatedFromResId());
		return open;
	}

	/** The 分享 item the toolbar or the action bar shows. */
	private static View shareItem(Activity a) {
		ArrayList<View> found = new ArrayList<>();
		// Found by its text rather than an id, since it may be a toolbar item or an action bar
		// item; exactly one match is required.
		a.getWindow().getDecorView().findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		return found.get(0);
	}

	private static String cell(Activity a, int item, int column) {
		// Reads one column of a surcharge row: the item view, then the cell inside it.
		return text(a.findViewById(item), column);
	}

	@Test
	public void aRateThatIsGoneShowsTheServersMessageAndShareDoesNothing() throws Exception {
		queryTab("13800000004");
		// Both detail kinds are started from TestSupport.intent alone, with no rate from a list,
		// and the server answers with its message.
		for (Class<? extends Activity> cls : Arrays.asList(ZhengGuiYunjiaDetailsActivity_.class, KongYunYunjiaDetailsActivity_.class)) {
			Activity d = TestSupport.start(cls, TestSupport.intent(cls));
			TestSupport.waitUntil("the answer", () -> "该运价不存在".equals(TestSupport.lastToast()));
			shareItem(d).performClick();
			// With no rate shown, the share item starts nothing.
			assertNull(shadowOf(d).getNextStartedActivity());
		}
	}

	@Test
	public void fullContainerRateShowsItsFieldsAndSurcharges() throws Exception {
		ListView lv = list(ZgYunjiaActivity_.class, search(queryTab("13800000004"), R.id.txt_zg));
		ZhengGuiYunjiaDetailsActivity_ d = detail(lv, ZhengGuiYunjiaDetailsActivity_.class);
		assertEquals("整柜运价详细", text(d, R.id.txt_title));
		// The place joins the two ports with two no-break spaces on each side of the dash.
		assertEquals("SHANGHAI\u00a0\u00a0-\u00a0\u00a0LOS ANGELES", text(d, R.id.txt_place));
		assertEquals("中转港釜山中转", text(d, R.id.txt_name));
		assertEquals("1900", text(d, R.id.txt_C40GP));
		assertEquals("COSCO PRIDE 045E", text(d, R.id.txt_boatename));
		assertEquals("上海远航国际货运代理有限公司", text(d, R.id.txt_fbgs));
		assertEquals("11人加TA为好友", text(d, R.id.txt_add));
		// Surcharges are read from cells inside their rows, for example the 40HQ column of the BAF
		// row.
		assertEquals("600", cell(d, R.id.textitem_baf, R.id.text_40HQ));
		assertEquals("1300", cell(d, R.id.textitem_thc, R.id.text_40GP));
		assertEquals("450", text(d, R.id.txt_zff));

		// Each section opens on the first tap of its header and closes on the second.
		assertTrue(toggle(d, R.id.linear_add, R.id.layout_fjf, R.id.img_showfjf));
		assertFalse(toggle(d, R.id.linear_add, R.id.layout_fjf, R.id.img_showfjf));
		assertTrue(toggle(d, R.id.layout_rmbfjf_show, R.id.layout_rmbfjf, R.id.img_showrmbfjf));
		assertFalse(toggle(d, R.id.layout_rmbfjf_show, R.id.layout_rmbfjf, R.id.img_showrmbfjf));
	}

	@Test
	public void fromARateAMessageGoesToItsPublisherAndTheRateIsShared() throws Exception {
		ListView lv = list(ZgYunjiaActivity_.class, search(queryTab("13800000004"), R.id.txt_zg));
		ZhengGuiYunjiaDetailsActivity_ d = detail(lv, ZhengGuiYunjiaDetailsActivity_.class);
		d.findViewById(R.id.linear_sendmsg).performClick();
		// The chat is addressed to the rate's publisher, whose id is also passed as the string
		// userId, and the from fields carry the signed-in side.
		Intent chat = TestSupport.started(d);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("张伟", chat.getStringExtra("showToUserName"));
		assertEquals(1, chat.getIntExtra("showToUserId", 0));
		assertEquals("1", chat.getStringExtra("userId"));
		assertEquals("赵敏", chat.getStringExtra("showFromUserName"));
		assertEquals(4, chat.getIntExtra("showFromUserId", 0));
		assertEquals("http://127.0.0.1:8080/img/u1.png", chat.getStringExtra("showToUserAvatar"));

		shareItem(d).performClick();
		Intent share = TestSupport.started(d);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareData sd = (ShareData) share.getSerializableExtra(ShareData.SHAREDATA);
		// The share title is the kind's label followed by the route.
		assertEquals("整柜运价 SHANGHAI - LOS ANGELES", sd.title);
		assertEquals("http://127.0.0.1:8080/pages/share.html", sd.url);
	}

	@Test
	public void lclRatesAndOneRateWithItsCustomsSection() throws Exception {
		Intent intent = search(queryTab("13800000004"), R.id.txt_px);
		// A 拼箱 search opens the LCL rate list instead.
		assertEquals(PxYunjiaActivity_.class.getName(), intent.getComponent().getClassName());
		ListView lv = list(PxYunjiaActivity_.class, intent);
		assertEquals("拼箱运价列表", text((Activity) lv.getContext(), R.id.txt_title));
		assertEquals(10, rows(lv));
		assertEquals("EVER LOGIC 1063-E", text(row(lv, 0), R.id.txt_boatename));
		assertEquals("6-2", text(row(lv, 0), R.id.txt_light));

		PinGuiYunjiaDetailsActivity_ d = detail(lv, PinGuiYunjiaDetailsActivity_.class);
		assertEquals("6-3", text(d, R.id.txt_heavy));
		assertEquals("外高桥仓", text(d, R.id.txt_wareHouseeename));
		assertEquals("宁波港通物流有限公司", text(d, R.id.txt_fbgs));
		assertEquals("150元/票", text(d, R.id.txt_bgf));
		// The customs section reuses the img_showfjf id for its arrow.
		assertTrue(toggle(d, R.id.linear_showbgf, R.id.linear_bgf, R.id.img_showfjf));
		assertFalse(toggle(d, R.id.linear_showbgf, R.id.linear_bgf, R.id.img_showfjf));

		d.findViewById(R.id.linear_sendmsg).performClick();
		// This rate's publisher has user id 2.
		assertEquals("2", TestSupport.started(d).getStringExtra("userId"));
		shareItem(d).performClick();
		ShareData sd = (ShareData) TestSupport.started(d).getSerializableExtra(ShareData.SHAREDATA);
		assertEquals("拼箱运价 SHANGHAI - LOS ANGELES", sd.title);
	}

	@Test
	public void airRatesAndOneRateWithItsFeesSection() throws Exception {
		Intent intent = search(queryTab("13800000004"), R.id.txt_ky);
		// A 空运 search opens the air rate list.
		assertEquals(KongYunYunjiaActivity_.class.getName(), intent.getComponent().getClassName());
		ListView lv = list(KongYunYunjiaActivity_.class, intent);
		assertEquals("空运运价列表", text((Activity) lv.getContext(), R.id.txt_title));
		assertEquals(10, rows(lv));
		assertEquals("26.0", text(row(lv, 0), R.id.txt_price100));
		assertEquals("CA987", text(row(lv, 0), R.id.txt_hangban));

		KongYunYunjiaDetailsActivity_ d = detail(lv, KongYunYunjiaDetailsActivity_.class);
		assertEquals("30.0", text(d, R.id.txt_price45));
		assertEquals("CA", text(d, R.id.txt_hangsi));
		assertEquals("4.0", text(d, R.id.txt_ryf));
		assertEquals("上海捷达空运代理有限公司", text(d, R.id.txt_fbgs));
		// Here layout_fjf is the header and layout_show is the section, the reverse of the
		// full-container detail, where layout_fjf is the section.
		assertTrue(toggle(d, R.id.layout_fjf, R.id.layout_show, R.id.img_showfjf));
		assertFalse(toggle(d, R.id.layout_fjf, R.id.layout_show, R.id.img_showfjf));

		d.findViewById(R.id.linear_sendmsg).performClick();
		// This rate's publisher has user id 9.
		assertEquals("9", TestSupport.started(d).getStringExtra("userId"));
		shareItem(d).performClick();
		ShareData sd = (ShareData) TestSupport.started(d).getSerializableExtra(ShareData.SHAREDATA);
		assertEquals("空运运价 SHANGHAI - LOS ANGELES", sd.title);
	}
}
