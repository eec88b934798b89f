/*
 * Robolectric tests cover the connections screens: the own circle, the recommended circle by
 * trade, a person's detail card and a card opened from a push. The helpers share one flow: list
 * finds the pull-to-refresh list, names reads each row's name through the wrapped adapter,
 * waitRows polls that count, and card taps a row and starts the detail card from the intent the
 * tap started. Paging goes through scrollToEnd and refreshing through pull, both feeding the list
 * its own scroll and touch callbacks. Each test starts the server and signs in as one of two
 * accounts, which decides the friends and rights seen.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.widget.PullToRefreshListView;
import com.bratarel.llyscanlib.CaptureActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 人脉: my circle, the recommended circle, a person's card and a card opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** The names of the list's rows, as its adapter shows them. */
	private static List<String> names(ListView list) {
		// Unwrapping the HeaderViewListAdapter counts only data rows, so the refresh header and
		// footer never show up as names.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> n = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is bound fresh with no view to reuse and read through its name view.
			n.add(((TextView) a.getView(i, null, list).findViewById(R.id.txt_name)).getText().toString());
		}
		return n;
	}

	private static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.homepage_lv_pull_item);
	}

	private static void waitRows(ListView list, int n) throws Exception {
		TestSupport.waitUntil(n + " rows", () -> names(list).size() == n);
	}

	private static void search(Activity a, String text) {
		((EditText) a.findViewById(R.id.input_search_query)).setText(text);
		a.findViewById(R.id.button_search).performClick();
	}

	/** Scrolls to the end and lets the list come to rest there. */
	private static void scrollToEnd(PullToRefreshListView list) {
		list.setSelection(list.getCount() - 2); // the last row (the footer is not selectable)
		// Idling lays out the new selection; calling the idle scroll state by hand then tells the
		// list it has stopped at its end, which the tests rely on to load the next page.
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down from its top and lets go. */
	private static void pull(PullToRefreshListView list) {
		// All events share one time and the pointer moves from y 10 to 800, a 790 pixel drag down
		// that the tests treat as far enough to refresh; events go straight to onTouchEvent.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } }) {
			list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checks the target class before starting, so a wrong target fails here rather than as a
		// bad cast later.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return TestSupport.start(cls, intent);
	}

	private static MyCircleListActivity_ myCircle() throws Exception {
		MyCircleListActivity_ circle = TestSupport.start(MyCircleListActivity_.class, TestSupport.intent(MyCircleListActivity_.class));
		// The own circle's first page holds ten people.
		waitRows(list(circle), 10);
		return circle;
	}

	/** Taps the list's row and opens the card it starts, loaded. */
	private static DetailInfoActivity_ card(Activity from, int row) throws Exception {
		ListView l = list(from);
		((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(row, null, l).performClick();
		DetailInfoActivity_ d = open(DetailInfoActivity_.class, TestSupport.started(from));
		// The card counts as loaded once the phone field has any text, which can be a placeholder,
		// as on a stranger's card.
		TestSupport.waitUntil("the card", () -> ((TextView) d.findViewById(R.id.text_tel)).length() > 0);
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myCircleFromTheConnectionsTabPagesSearchesAndOpensACard() throws Exception {
		TestSupport.signIn("13800000001");
		HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.intent(HomeActivity.class));
		home.findViewById(R.id.tab_connections).performClick();
		// Idling lets the connections tab's content appear before its circle entry is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.layout_mycircle).performClick();
		MyCircleListActivity_ circle = open(MyCircleListActivity_.class, TestSupport.started(home));
		assertEquals("我的圈子", text(circle, R.id.txt_title));
		PullToRefreshListView list = list(circle);
		waitRows(list, 10);
		assertEquals(Arrays.asList("李娜", "王强"), names(list).subList(0, 2));

		// Ten rows make the first page; scrolling to the end adds an eleventh.
		scrollToEnd(list);
		waitRows(list, 11);
		assertEquals("林芳", names(list).get(10));

		search(circle, "有限公司"); // all but 孙丽, whose firm is a 报关行: page 2 of the search is empty
		waitRows(list, 10);
		scrollToEnd(list);
		// The footer first shows the loading text, then the done text once the empty second page
		// of the search returns, and the count stays at ten.
		TextView footer = (TextView) circle.findViewById(R.id.load_next_page_text);
		assertEquals("正在加载最新数据....", footer.getText().toString());
		TestSupport.waitUntil("page 2 of the search", () -> "数据加载完成".equals(footer.getText().toString()));
		assertEquals(10, names(list).size());

		search(circle, "宁波李总"); // the alias 张伟 gave 李娜
		waitRows(list, 1);
		assertEquals("李娜", names(list).get(0));

		DetailInfoActivity_ card = card(circle, 0);
		// From the own circle the card gets the person's id and type 1; the recommended circle
		// passes 0.
		assertEquals(2, card.getIntent().getIntExtra("details_id", 0));
		assertEquals(1, card.getIntent().getIntExtra("type", 0));
	}

	@Test
	public void scanningACardAddsTheFriendAndARefreshShowsThem() throws Exception {
		TestSupport.signIn("13800000002");
		MyCircleListActivity_ circle = TestSupport.start(MyCircleListActivity_.class, TestSupport.intent(MyCircleListActivity_.class));
		PullToRefreshListView list = list(circle);
		// The second account starts with two friends.
		waitRows(list, 2);

		shadowOf(circle).clickMenuItem(R.id.action_ewm);
		// A made-up scan result is handed back for the started intent; a value that is not a card
		// link only toasts and leaves the latest dialog closed.
		shadowOf(circle).receiveResult(TestSupport.started(circle), 1000, new Intent().putExtra("orderNo", "hello"));
		assertEquals("无效的二维码", TestSupport.lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(circle).clickMenuItem(R.id.action_ewm);
		Intent scan = TestSupport.started(circle);
		CaptureActivity capture = open(CaptureActivity.class, scan);
		// The capture screen's content is read by position: child 0 as the text field and child 1
		// as the button that finishes it with a result.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("http://app.example/card/5"); // 陈杰's QR card
		form.getChildAt(1).performClick();
		assertTrue(capture.isFinishing());
		// The capture screen's result code and intent are handed back to the circle as its result
		// for the scan intent.
		shadowOf(circle).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		TestSupport.waitUntil("the toast", () -> "添加好友成功".equals(TestSupport.lastToast()));

		// The new friend only shows after a pull refresh, giving three rows.
		pull(list);
		waitRows(list, 3);
		assertTrue(names(list).contains("陈杰"));
	}

	@Test
	public void recommendedCircleListsUsersByTradePagesAndOpensACard() throws Exception {
		TestSupport.signIn("13800000001");
		RMCircleListActivity_ rm = TestSupport.start(RMCircleListActivity_.class, TestSupport.intent(RMCircleListActivity_.class));
		assertEquals("行业人脉圈", text(rm, R.id.txt_title));
		PullToRefreshListView list = list(rm);
		// The recommended circle has twelve users, ten on the first page and two on the next.
		waitRows(list, 10);
		scrollToEnd(list);
		waitRows(list, 12);

		// Eleven users match this search, again split ten and one.
		search(rm, "有限公司"); // all but 孙丽, whose firm is a 报关行
		waitRows(list, 10);
		scrollToEnd(list);
		waitRows(list, 11);
		assertFalse(names(list).contains("孙丽"));

		search(rm, "贸易商");
		waitRows(list, 1);
		assertEquals("赵敏", names(list).get(0));

		DetailInfoActivity_ card = card(rm, 0);
		assertEquals(4, card.getIntent().getIntExtra("details_id", 0));
		// The default here is -1, so a missing type extra cannot pass as 0.
		assertEquals(0, card.getIntent().getIntExtra("type", -1));
	}

	@Test
	public void cardShowsThePersonsFields() throws Exception {
		TestSupport.signIn("13800000001");
		DetailInfoActivity_ card = card(myCircle(), 0);
		assertEquals("详细信息", text(card, R.id.text_title));
		assertEquals("李娜", text(card, R.id.text_name));
		assertEquals("13800000002", text(card, R.id.text_tel));
		assertTrue(text(card, R.id.text_sign).contains("这家伙好懒，什么也没有留下"));
		assertEquals("宁波", text(card, R.id.text_city));
		assertEquals("未认证", text(card, R.id.text_renzhenxinxi));
		assertEquals("国际货代", text(card, R.id.text_pbusiness));
		// The count text uses non-breaking spaces; they become plain spaces before comparing.
		assertEquals("已有 2 人加我为好友", text(card, R.id.text_friend_num).replace('\u00a0', ' '));
		// A friend's card offers removal, while a stranger's shows the add label.
		assertEquals("删除好友", text(card, R.id.text_add));
	}

	@Test
	public void addingAFriendOnTheirCard() throws Exception {
		TestSupport.signIn("13800000002");
		// Opened directly with id 5 and type 0 as the second account, for whom this person is not
		// yet a friend.
		Intent i = TestSupport.intent(DetailInfoActivity_.class).putExtra("details_id", 5).putExtra("type", 0);
		DetailInfoActivity_ card = TestSupport.start(DetailInfoActivity_.class, i);
		TestSupport.waitUntil("the card", () -> "陈杰".equals(text(card, R.id.text_name)));
		assertEquals("加TA为好友", text(card, R.id.text_add));
		assertEquals("认证后可查看", text(card, R.id.text_tel));

		card.findViewById(R.id.linear_add).performClick();
		// Adding reloads the card; a friend count containing 3 shows the add took effect, and the
		// label flips to removal.
		TestSupport.waitUntil("the reloaded card", () -> text(card, R.id.text_friend_num).contains("3"));
		assertEquals("删除好友", text(card, R.id.text_add));
	}

	@Test
	public void removingAFriendGoesBackToTheReloadedFirstPage() throws Exception {
		TestSupport.signIn("13800000001");
		MyCircleListActivity_ circle = myCircle();
		DetailInfoActivity_ card = card(circle, 0); // 李娜
		// On a friend's card the same link removes the friend and closes the card.
		card.findViewById(R.id.linear_add).performClick();
		TestSupport.waitUntil("the card to close", card::isFinishing);
		assertEquals("删除好友成功", TestSupport.lastToast());
		// The card's result is handed back to the circle, which reloads its first page without the
		// removed person.
		shadowOf(circle).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		ListView l = list(circle);
		TestSupport.waitUntil("the first page again", () -> names(l).size() == 10 && !names(l).contains("李娜"));
		// The name that was the eleventh row now ends the ten-row page at index 9.
		assertEquals("林芳", names(l).get(9));
	}

	@Test
	public void settingAFriendsAliasShowsItAndFindsThemByIt() throws Exception {
		TestSupport.signIn("13800000001");
		MyCircleListActivity_ circle = myCircle();
		DetailInfoActivity_ card = card(circle, 2);
		// Tapping the name opens an alias dialog; after confirming, the name shows as the real
		// name with the alias in parentheses, and the dialog closes.
		card.findViewById(R.id.text_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_update)).setText("广州赵总");
		dialog.findViewById(R.id.text_comfirm).performClick();
		TestSupport.waitUntil("the alias", () -> "赵敏(广州赵总)".equals(text(card, R.id.text_name)));
		assertFalse(dialog.isShowing());

		// The circle list is still open behind the card, and the alias is searchable there.
		search(circle, "广州赵总");
		TestSupport.waitUntil("the friend found by alias", () -> names(list(circle)).equals(Arrays.asList("赵敏")));
	}

	@Test
	public void aFailedAliasChangeSaysSoAndHidesTheLoading() throws Exception {
		TestSupport.signIn("13800000001");
		DetailInfoActivity_ card = card(myCircle(), 2);
		card.findViewById(R.id.text_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_update)).setText("广州赵总");
		TestSupport.server().stop(); // no network
		dialog.findViewById(R.id.text_comfirm).performClick();
		// The latest dialog after confirming is the loading one; on failure it must be hidden
		// while the alias dialog stays open for another try.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestSupport.waitUntil("the failure", () -> "修改失败".equals(TestSupport.lastToast()));
		assertFalse(loading.isShowing());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aStrangerCannotBeGivenAnAlias() throws Exception {
		TestSupport.signIn("13800000002");
		Intent i = TestSupport.intent(DetailInfoActivity_.class).putExtra("details_id", 5).putExtra("type", 0);
		DetailInfoActivity_ card = TestSupport.start(DetailInfoActivity_.class, i);
		TestSupport.waitUntil("the card", () -> "陈杰".equals(text(card, R.id.text_name)));
		card.findViewById(R.id.text_name).performClick();
		// The toast appears at once on tapping the name, before any request.
		assertEquals("你们还不是好友，不可修改昵称！", TestSupport.lastToast());
	}

	@Test
	public void cardCallsShowsTheQrCardSendsAMessageAndShares() throws Exception {
		TestSupport.signIn("13800000001");
		DetailInfoActivity_ card = card(myCircle(), 0);

		card.findViewById(R.id.linear_tel).performClick();
		Intent dial = shadowOf(card).getNextStartedActivity();
		// ACTION_DIAL hands the number to the dialer rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());

		card.findViewById(R.id.img_txzp).performClick();
		EWMActivity_ ewm = open(EWMActivity_.class, TestSupport.started(card));
		assertEquals("李娜的二维码", text(ewm, R.id.txt_title));
		// The QR image URL is built from the server's address and the person's id 2.
		assertEquals("http://127.0.0.1:8080/qr/card/2.png", ewm.getIntent().getStringExtra("qrCodeImageUrl"));

		card.findViewById(R.id.linear_sendmsg).performClick();
		Intent chat = TestSupport.started(card);
		// The chat partner is the same person id, passed as a string.
		assertEquals("2", chat.getStringExtra("userId"));
		open(ChatActivity.class, chat);

		shadowOf(card).clickMenuItem(R.id.action_share);
		Intent share = TestSupport.started(card);
		assertEquals("李娜的名片", ((ShareData) share.getSerializableExtra(ShareData.SHAREDATA)).title);
		open(ShareActivity.class, share);
	}

	@Test
	public void anUnaccreditedUserIsSentToUploadTheirCardToCall() throws Exception {
		TestSupport.signIn("13800000002");
		Intent i = TestSupport.intent(DetailInfoActivity_.class).putExtra("details_id", 1).putExtra("type", 1);
		DetailInfoActivity_ card = TestSupport.start(DetailInfoActivity_.class, i);
		TestSupport.waitUntil("the card", () -> "张伟".equals(text(card, R.id.text_name)));
		// For this account, tapping call starts the card upload screen instead of the dialer.
		card.findViewById(R.id.linear_tel).performClick();
		assertEquals(UploadPicActivity_.class.getName(), TestSupport.started(card).getComponent().getClassName());
	}

	@Test
	public void aPushOpensThatPersonsCard() throws Exception {
		TestSupport.signIn("13800000001");
		Bundle extras = new Bundle();
		// A push carries the id as a string extra; refreshUI on the application starts the card,
		// which then hides its bottom bar.
		extras.putString("details_id", "5");
		FDApplication app = (FDApplication) RuntimeEnvironment.getApplication();
		app.refreshUI(extras);
		DetailInfoActivity_ card = open(DetailInfoActivity_.class, shadowOf(app).getNextStartedActivity());
		TestSupport.waitUntil("the card", () -> "陈杰".equals(text(card, R.id.text_name)));
		assertEquals(View.GONE, card.findViewById(R.id.layout_bottom).getVisibility());
	}
}
