/*
 * Robolectric tests drive the alliance screens against a FreightServer from TestSupport, signed in
 * as the same account before each test. Each test opens the red and black list through
 * redAndBlackList, which waits for a first page of five rows. It then taps rows or the list header
 * and starts whatever activity the tap asked for, checking titles, row texts and the request the
 * server kept. The row, rows, text, nextPage and pullToRefresh helpers come from CompanyListsTest,
 * so row indexes here skip the list's header views.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.ui.R;
import com.google.gson.JsonObject;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AllianceApi;
import server.FreightServer;

import static com.belvolor.huohuo.ui.activity.CompanyListsTest.nextPage;
import static com.belvolor.huohuo.ui.activity.CompanyListsTest.pullToRefresh;
import static com.belvolor.huohuo.ui.activity.CompanyListsTest.row;
import static com.belvolor.huohuo.ui.activity.CompanyListsTest.rows;
import static com.belvolor.huohuo.ui.activity.CompanyListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alliance (SAIL): its red and black list, member search, introduction and joining. */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest {
	/**
	 * Server for the current test, set in setup and passed to AllianceApi.lastKept to read what
	 * the app sent it.
	 */
	private FreightServer server;

	@Before
	public void signIn() throws Exception {
		server = TestSupport.server();
		TestSupport.signIn("13800000001");
	}

	/** The red and black list as the 查询 tab starts it, with its first page. */
	private SuggestsActivity_ redAndBlackList(Intent intent) throws Exception {
		SuggestsActivity_ a = TestSupport.start(SuggestsActivity_.class, intent);
		// Waits for exactly five rows, not just any, so later reads of rows 0 and 1 see a fully
		// bound first page; a different first-page size on the server would keep this wait from
		// being met.
		TestSupport.waitUntil("the first page", () -> rows(a.lv_pull_item) == 5);
		return a;
	}

	/** The list's header (SAIL简介, 申请加入), under the pull-to-refresh header. */
	private static View header(ListView lv) {
		// The SAIL header is the last header view, below the refresh header: with two header
		// views, position 1 is the one returned.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
	}

	/**
	 * Types the query, taps search and checks that the typed text travels as the search_content
	 * extra; the same intent then starts the results screen, so the returned activity searches
	 * exactly what was typed.
	 */
	private SAILchaxunActivity_ search(SuggestsActivity_ list, String what) throws Exception {
		list.input_search_query.setText(what);
		list.button_search.performClick();
		Intent i = TestSupport.started(list);
		assertEquals(what, i.getStringExtra("search_content"));
		return TestSupport.start(SAILchaxunActivity_.class, i);
	}

	@Test
	public void theRedAndBlackList() throws Exception {
		// fromQueryTab taps the SAIL entry on the home screen's query tab, so this also checks
		// that the entry targets SuggestsActivity_.
		Intent i = CompanyListsTest.fromQueryTab(R.id.txt_sail);
		assertEquals(SuggestsActivity_.class.getName(), i.getComponent().getClassName());
		SuggestsActivity_ a = redAndBlackList(i);
		ListView lv = a.lv_pull_item;
		assertEquals("国际物流供应商联盟", a.txt_title.getText().toString());
		// Row 0 is expected on the red list and row 1 on the black list; both views are bound once
		// and reused for the clicks below, even after paging.
		View red = row(lv, 0), black = row(lv, 1);
		assertEquals("公司\u00a0\u00a0上海远航国际货运代理有限公司", text(red, R.id.txt_company_name));
		assertEquals("红榜 ∨", text(red, R.id.txt_tips));
		// The background is checked through the drawable resource Robolectric records it was
		// created from, which tells red from black styling apart beyond the label text.
		assertEquals(R.drawable.red_btn_shape, shadowOf(red.findViewById(R.id.txt_tips).getBackground()).getCreatedFromResId());
		assertEquals("黑榜 ∨", text(black, R.id.txt_tips));
		assertEquals(R.drawable.black_btn_shape, shadowOf(black.findViewById(R.id.txt_tips).getBackground()).getCreatedFromResId());
		assertEquals("已核实", text(black, R.id.txt_state));
		// Five rows before paging and seven after, so the server's second page holds two rows.
		nextPage(lv);
		assertEquals(7, rows(lv));

		// Tapping a company name only copies that name into the search box.
		black.findViewById(R.id.txt_company_name).performClick();
		assertEquals("广州穗丰国际贸易有限公司", a.input_search_query.getText().toString());

		// Tapping the content starts the company's detail screen, which must show the red row's
		// name and remark.
		red.findViewById(R.id.txt_content).performClick();
		Intent info = TestSupport.started(a);
		assertEquals(CompanyInfoActivity_.class.getName(), info.getComponent().getClassName());
		CompanyInfoActivity_ c = TestSupport.start(CompanyInfoActivity_.class, info);
		assertEquals("上海远航国际货运代理有限公司", c.txt_title.getText().toString());
		assertEquals("美线旺季舱位有保障，放舱及时，价格透明。", c.txt_content.getText().toString());

		// Tapping the red label builds a share whose ShareData title joins the list name with the
		// company; ShareActivity is then started with that intent.
		red.findViewById(R.id.txt_tips).performClick();
		Intent share = TestSupport.started(a);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareData sd = (ShareData) share.getSerializableExtra(ShareData.SHAREDATA);
		assertEquals("SAIL红榜：上海远航国际货运代理有限公司", sd.title);
		TestSupport.start(ShareActivity.class, share);
	}

	@Test
	public void memberSearchByNameOrAdvantage() throws Exception {
		SuggestsActivity_ list = redAndBlackList(TestSupport.intent(SuggestsActivity_.class));
		// The search box is still empty here, so the tap must give the prompt toast checked next.
		list.button_search.performClick();
		assertEquals("请输入公司名或者优势查询", TestSupport.lastToast());

		// The query is not part of either expected company name, so both rows must come from a
		// match on another field.
		SAILchaxunActivity_ byAdvantage = search(list, "上海第一");
		TestSupport.waitUntil("the members", () -> rows(byAdvantage.lv_pull_item) == 2);
		assertEquals("SAIL查询", byAdvantage.txt_title.getText().toString());
		assertEquals("上海远航国际货运代理有限公司", text(row(byAdvantage.lv_pull_item, 0), R.id.txt_gsm));
		assertEquals("上海捷达空运代理有限公司", text(row(byAdvantage.lv_pull_item, 1), R.id.txt_gsm));

		// The same list screen is reused: its box is overwritten and a second intent started; this
		// query is contained in the single expected company name.
		SAILchaxunActivity_ byName = search(list, "宁波");
		TestSupport.waitUntil("the members", () -> rows(byName.lv_pull_item) == 1);
		assertEquals("宁波港通物流有限公司", text(row(byName.lv_pull_item, 0), R.id.txt_gsm));
	}

	@Test
	public void correctionsAndReportsOnMembersTakeTheAllianceBranch() throws Exception {
		SAILchaxunActivity_ members = search(redAndBlackList(TestSupport.intent(SuggestsActivity_.class)), "上海远航");
		ListView lv = members.lv_pull_item;
		TestSupport.waitUntil("the member", () -> rows(lv) == 1);
		// One member matches; its complaint count starts at 0 and is read again after the report
		// below.
		assertEquals("0", text(row(lv, 0), R.id.txt_complaints));

		row(lv, 0).findViewById(R.id.txt_jc).performClick();
		// The correction screen starts from the intent the results row started; isFinishing is
		// what marks the send as done before the toast and kept request are checked.
		ErrorActivity_ e = TestSupport.start(ErrorActivity_.class, TestSupport.started(members));
		e.edit_content.setText("地址已搬迁");
		e.txt_commit.performClick();
		TestSupport.waitUntil("the correction to be sent", e::isFinishing);
		assertEquals("纠错提交成功", TestSupport.lastToast());
		JsonObject kept = AllianceApi.lastKept(server, "suggests");
		// stype 1 marks a correction (a report is kept as 2 in CompanyListsTest) and cidTo is the
		// member's id.
		assertEquals(1, kept.get("stype").getAsInt());
		assertEquals(1, kept.get("cidTo").getAsInt());
		// Sent from the alliance results, the message gets a source suffix appended, unlike the
		// company lists, where the typed text is kept unchanged.
		assertEquals("地址已搬迁[来源:SAIL红黑榜]", kept.get("message").getAsString());

		row(lv, 0).findViewById(R.id.txt_tousu).performClick();
		ReportActivity_ r = TestSupport.start(ReportActivity_.class, TestSupport.started(members));
		r.edit_content.setText("虚报舱位");
		r.txt_commit.performClick();
		TestSupport.waitUntil("the report to be sent", r::isFinishing);
		assertEquals("举报内容提交成功", TestSupport.lastToast());
		// Refreshing reloads the single result; the count is polled because the reload answers
		// after the drag returns.
		pullToRefresh(lv, 1);
		TestSupport.waitUntil("the new count", () -> "1".equals(text(row(lv, 0), R.id.txt_complaints)));
	}

	@Test
	public void theAlliancesIntroduction() throws Exception {
		SuggestsActivity_ list = redAndBlackList(TestSupport.intent(SuggestsActivity_.class));
		// The header's company-name view opens the introduction; its state view opens joining, as
		// the next test shows.
		header(list.lv_pull_item).findViewById(R.id.txt_company_name).performClick();
		Intent i = TestSupport.started(list);
		assertEquals(SummaryActivity_.class.getName(), i.getComponent().getClassName());
		SummaryActivity_ s = TestSupport.start(SummaryActivity_.class, i);
		assertEquals("SAIL简介", s.txt_title.getText().toString());
		// Polled until the web view has been given data with a base URL, since the introduction
		// arrives from the server.
		TestSupport.waitUntil("the introduction", () -> shadowOf(s.webview_detail).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(s.webview_detail).getLastLoadDataWithBaseURL().data.contains("联盟现有成员 11 家"));
	}

	@Test
	public void joiningChecksItsFieldsInOrderAndSendsTheRequest() throws Exception {
		SuggestsActivity_ list = redAndBlackList(TestSupport.intent(SuggestsActivity_.class));
		header(list.lv_pull_item).findViewById(R.id.txt_state).performClick();
		SAILAddActivity_ a = TestSupport.start(SAILAddActivity_.class, TestSupport.started(list));
		assertEquals("SAIL申请加入", a.text_title.getText().toString());
		// Each tap stops at the first empty required field in the order name, address, contact,
		// mobile, so filling them one at a time walks through the four toasts.
		a.text_commit.performClick();
		assertEquals("请输入公司名称", TestSupport.lastToast());
		a.edit_gsmc.setText("上海远航国际货运代理有限公司");
		a.text_commit.performClick();
		assertEquals("请输入公司地址", TestSupport.lastToast());
		a.edit_gsdz.setText("杭州市滨江区江南大道 1 号");
		a.text_commit.performClick();
		assertEquals("请输入联系人", TestSupport.lastToast());
		a.edit_lxr.setText("方圆");
		a.text_commit.performClick();
		assertEquals("请输入手机号", TestSupport.lastToast());
		a.edit_sjh.setText("13900000001");
		a.edit_zyyw.setText("海运整柜");
		a.text_commit.performClick();
		// The server refuses a company already in the alliance; the screen stays open so the name
		// can be changed.
		TestSupport.waitUntil("the server's answer", () -> "该公司已是联盟成员".equals(TestSupport.lastToast()));
		assertFalse(a.isFinishing());

		// Only the name changes; the other fields stay filled from before and show up in the kept
		// application below.
		a.edit_gsmc.setText("杭州钱塘国际物流有限公司");
		a.text_commit.performClick();
		TestSupport.waitUntil("the request to be sent", a::isFinishing);
		assertEquals("申请加入成功！！", TestSupport.lastToast());
		JsonObject kept = AllianceApi.lastKept(server, "applications");
		assertEquals("杭州钱塘国际物流有限公司", kept.get("companyName").getAsString());
		assertEquals("方圆", kept.get("linker").getAsString());
		assertEquals("13900000001", kept.get("mobile").getAsString());
		assertEquals("海运整柜", kept.get("zhuying").getAsString());
		// uid is not a form field, so it comes with the request from the app; 1 is expected for
		// the account signed in by setup.
		assertEquals(1, kept.get("uid").getAsInt());
	}
}
