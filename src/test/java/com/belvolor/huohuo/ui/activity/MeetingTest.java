/*
 * Robolectric tests that walk the meeting screens of the app against the server set up by
 * TestSupport. Each test signs a user in by mobile number, then starts each screen with the intent
 * the previous screen asked to launch, so every hop between screens is explicit. A child screen's
 * result is handed back by hand with receiveResult, and the parent is then checked for the mark or
 * toast it shows. Answers from the server arrive asynchronously, so assertions that depend on them
 * first poll with TestSupport.waitUntil.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.html5.HTML5WebViewCustomAD;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.widget.AutoGallery;
import com.belvolor.huohuo.widget.MyCheckBoxVertical;
import com.belvolor.huohuo.widget.MyRadioButtonVertical;
import com.belvolor.huohuo.widget.PullToRefreshListView;
import com.bratarel.llyscanlib.CaptureActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.Callable;

import server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Meetings (人脉 → 会议活动): the list, a meeting, signing up, checking in, the questionnaire, matches, sponsoring. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	/**
	 * Runs TestSupport.server() before every test, ahead of any sign-in or screen start.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Finding a missing id returns null, and the call then throws NullPointerException, which
	 * fails the test rather than comparing text.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Selects a row and lets the list lay out until it shows what the condition asks. */
	private static void scrollTo(PullToRefreshListView list, int position, Callable<Boolean> shown) throws Exception {
		// asked again until shown: an answer that changes the rows lays the list out anew
		TestSupport.waitUntil("the list scrolled", () -> {
			// Puts the row 10 px below the list's top on every try, because a page that arrives
			// meanwhile lays the rows out again.
			list.setSelectionFromTop(position, 10);
			// Advances the main looper's clock by 20 ms so that posted layout and scroll work runs
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return shown.call();
		});
	}

	@Test
	public void meetingsFromConnectionsWithBannerPagesAndRows() throws Exception {
		// The meetings entry sits in the 人脉 tab, so the test reaches the list the way a user does,
		// from the home screen.
		TestSupport.signIn("13800000001");
		HomeActivity home = TestSupport.start(HomeActivity.class, null);
		home.findViewById(R.id.tab_connections).performClick();
		// The tab's layout is not there right after the click, so the test waits for the entry
		// view to exist before clicking it.
		TestSupport.waitUntil("the 人脉 tab", () -> home.findViewById(R.id.layout_hyhd) != null);
		home.findViewById(R.id.layout_hyhd).performClick();
		// Takes the intent the click asked to start; the next line checks it targets the generated
		// meetings activity.
		Intent open = TestSupport.started(home);
		assertEquals(MeetingActivity_.class.getName(), open.getComponent().getClassName());
		MeetingActivity_ meetings = TestSupport.start(MeetingActivity_.class, open);
		assertEquals("会议活动", meetings.text_title.getText().toString());

		PullToRefreshListView list = meetings.homepage_lv_pull_item;
		ListAdapter rows = list.getAdapter();
		// Twelve rows means ten meetings plus two extra rows: one before them, since the first
		// meeting is at position 1, and the load-more row after them.
		TestSupport.waitUntil("the first page", () -> rows.getCount() == 10 + 2);
		View first = rows.getView(1, null, list);
		assertEquals("长江航运发展论坛", text(first, R.id.text_title));
		assertEquals("200人", text(first, R.id.text_num));
		// The expected date is built from today plus 70 days in the list's yyyy.MM.dd form, so the
		// check matches on any day the test runs.
		assertEquals(LocalDate.now().plusDays(70).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " 09:30",
				text(first, R.id.text_time));
		assertEquals("未开始", text(first, R.id.text_state));
		assertEquals("武汉", text(first, R.id.text_addr));
		SimpleDraweeView pic = (SimpleDraweeView) first.findViewById(R.id.img_header);
		// The SimpleDraweeView loads its picture asynchronously, so it has no drawable until the
		// load completes.
		TestSupport.waitUntil("the row's picture", () -> pic.getDrawable() != null);

		// scrolled to the end: the next page is appended
		scrollTo(list, rows.getCount() - 2, () -> list.getLastVisiblePosition() == rows.getCount() - 1);
		// setSelectionFromTop fires no scroll-state change, so the idle state is sent by hand; the
		// list then sees its last row on screen and asks for the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds a single meeting: 11 meetings plus the same two extra rows gives
		// 13.
		TestSupport.waitUntil("the second page", () -> rows.getCount() == 11 + 2);
		assertEquals("仓储数字化交流会", text(rows.getView(11, null, list), R.id.text_title));
		// The row after the last meeting is the load-more row, and its text reports that loading
		// is complete.
		assertEquals("数据加载完成", text(rows.getView(12, null, list), R.id.load_next_page_text));

		// pulled down at the top by a finger on a row, which the list takes over once it moves: the
		// first page again
		scrollTo(list, 0, () -> list.getFirstVisiblePosition() == 0);
		// The finger goes down on a row at y = 160; the list takes the gesture over only once the
		// finger moves.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 160, 0));
		// Moves the finger to y = 200, 400, 600 and 800 at event times y / 20, that is 10, 20, 30
		// and 40 ms, a 640 px pull downward.
		for (int y = 200; y <= 800; y += 200) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y / 20, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// Releasing at the bottom of the pull triggers the refresh, and the count falls back to
		// one page.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 800, 0));
		TestSupport.waitUntil("the first page again", () -> rows.getCount() == 10 + 2);
		// Paging is checked again after the refresh, to show that the refresh also reset the page
		// the next load asks for.
		scrollTo(list, rows.getCount() - 2, () -> list.getLastVisiblePosition() == rows.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitUntil("the second page again", () -> rows.getCount() == 11 + 2);

		// the banner: the three headlines (news 1, 2, 3); a tap opens the one shown
		AutoGallery banner = (AutoGallery) meetings.findViewById(R.id.homepage_headline_image_gallery);
		// The banner counts as ready only once it has an adapter and reports three headlines.
		TestSupport.waitUntil("the banner", () -> banner.getAdapter() != null && banner.getLength() == 3);
		// The selected position can be beyond 2, so the test reduces it with at % 3.
		int at = banner.getSelectedItemPosition();
		banner.performItemClick(banner.getSelectedView(), at, at);
		Intent news = TestSupport.started(meetings);
		assertEquals(NewsPageDetailsActivity_.class.getName(), news.getComponent().getClassName());
		// The news id is at % 3 + 1: position 0 gives id 1, and position 4 gives 4 % 3 + 1 = 2,
		// which also picks the second title below.
		assertEquals(at % 3 + 1, news.getIntExtra("detail_id", 0));
		assertEquals(new String[] {"SAIL 联盟年度诚信企业评选启动", "美西航线舱位持续紧张，运价上涨", "货货 APP 新增空运运价查询"}[at % 3],
				news.getStringExtra("detail_title"));

		// a row opens its meeting
		rows.getView(6, null, list).performClick();
		// The row at position 6 holds meeting 1, so a click passes meeting_id 1 on to the detail
		// screen.
		Intent detail = TestSupport.started(meetings);
		assertEquals(MeetingDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("meeting_id", 0));
	}

	/** Signs the user in and opens a meeting with the intent the meetings list builds; waits for it to load. */
	private static MeetingDetailActivity_ meeting(String mobile, int id) throws Exception {
		// Signs the user in before the screen starts, so the screen's first request is made as
		// that user.
		TestSupport.signIn(mobile);
		MeetingDetailActivity_ d = TestSupport.start(MeetingDetailActivity_.class,
				TestSupport.intent(MeetingDetailActivity_.class).putExtra("meeting_id", id));
		// The topic field stays empty until the meeting's data has been shown, so a non-empty
		// topic marks the load as done.
		TestSupport.waitUntil("the meeting", () -> d.text_hyzt.getText().length() > 0);
		return d;
	}

	/** Waits until the shared loading dialog is gone (the screen's request answered). */
	private static void loaded() throws Exception {
		// Passes when no dialog was ever shown, as well as when the latest one has been dismissed.
		TestSupport.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Options count from 0 and are the children of the RadioGroup with id rgp inside the widget.
	 */
	private static void choose(MyRadioButtonVertical radio, int option) {
		((RadioGroup) radio.findViewById(R.id.rgp)).getChildAt(option).performClick();
	}

	/**
	 * Clicks the option-th child of the widget's checkbox container, counting from 0, which
	 * toggles that box.
	 */
	private static void tick(MyCheckBoxVertical box, int option) {
		((ViewGroup) box.getCheckBoxView()).getChildAt(option).performClick();
	}

	@Test
	public void aMeetingShowsItsFieldsMarksPagesAndShare() throws Exception {
		// User 3 has signed up and checked in at meeting 1 but has not answered its questionnaire,
		// as the three marks below show.
		MeetingDetailActivity_ d = meeting("13800000003", 1);
		assertEquals("详细信息", d.text_title.getText().toString());
		assertEquals("华东国际货代交流会", d.text_hyzt.getText().toString());
		assertEquals("200人", d.text_limit_num.getText().toString());
		// LocalDate's toString gives yyyy-MM-dd, unlike the list's yyyy.MM.dd, so the two screens
		// are checked in different date forms.
		assertEquals(LocalDate.now() + " 09:00", d.text_hysj.getText().toString());
		assertEquals("进行中", d.text_hystate.getText().toString());
		assertEquals("浦东新区世纪大道 1 号国际会议中心 3 楼", d.text_hydz.getText().toString());
		assertEquals("美线旺季舱位与运价走势交流。\n签到码：http://app.example/api/meetingqd/1", d.text_hysm.getText().toString());
		assertEquals("SAIL 联盟", d.text_hyzbf.getText().toString());
		assertEquals("货货", d.text_hyfqf.getText().toString());
		assertEquals(View.VISIBLE, d.img_bm.getVisibility());
		assertEquals(View.VISIBLE, d.img_qd.getVisibility());
		assertEquals(View.GONE, d.img_hywjfk.getVisibility());

		d.text_go_there.performClick();
		Intent web = TestSupport.started(d);
		assertEquals(HTML5WebViewCustomAD.class.getName(), web.getComponent().getClassName());
		// The address link is the meeting's page with the #addr fragment, while "scan more" opens
		// the same page without a fragment.
		assertEquals("http://127.0.0.1:8080/pages/meeting/1.html#addr", web.getStringExtra("ad_url"));
		assertEquals("华东国际货代交流会", web.getStringExtra("ad_title"));
		d.text_scan_more.performClick();
		assertEquals("http://127.0.0.1:8080/pages/meeting/1.html", TestSupport.started(d).getStringExtra("ad_url"));

		// The share entry is driven through the options menu; its intent carries a ShareData under
		// ShareData.SHAREDATA.
		shadowOf(d).clickMenuItem(R.id.action_share);
		Intent share = TestSupport.started(d);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareData sd = (ShareData) share.getSerializableExtra(ShareData.SHAREDATA);
		assertEquals("华东国际货代交流会", sd.title);
		assertEquals("http://127.0.0.1:8080/pages/share.html", sd.url);
		assertEquals("http://127.0.0.1:8080/img/m1.png", sd.image);

		// no meeting 99: nothing to share
		MeetingDetailActivity_ none = TestSupport.start(MeetingDetailActivity_.class,
				TestSupport.intent(MeetingDetailActivity_.class).putExtra("meeting_id", 99));
		// For an unknown id the screen shows the refusal toast rather than a meeting.
		TestSupport.waitUntil("the refusal", () -> "会议不存在".equals(TestSupport.lastToast()));
		shadowOf(none).clickMenuItem(R.id.action_share);
		// With no meeting loaded, the share item starts no activity at all.
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void signingUpWithMyResourcesAndTheResourcesINeed() throws Exception {
		MeetingDetailActivity_ d = meeting("13800000006", 1);
		// The intent to the sign-up screen carries the meeting id taken from the detail screen.
		d.rela_bm.performClick();
		Intent open = TestSupport.started(d);
		assertEquals(MeetingBaoMingActivity_.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("meeting_id", 0));
		MeetingBaoMingActivity_ bm = TestSupport.start(MeetingBaoMingActivity_.class, open);
		// Waits for the sign-up screen's own request, whose answer fills in the accreditation
		// state checked next.
		loaded();
		assertEquals("已认证", bm.text_rezheng.getText().toString());
		bm.findViewById(R.id.text_commit).performClick();
		// Committing with nothing chosen is refused first for the user's own resources, before the
		// needed resources are checked.
		assertEquals("我的资源：必选一样职务", TestSupport.lastToast());

		bm.layout_myresource.performClick();
		Intent mineIntent = TestSupport.started(bm);
		MyResourceActivity_ mine = TestSupport.start(MyResourceActivity_.class, mineIntent);
		assertEquals("我的资源", mine.txt_title.getText().toString());
		// The resource picker refuses an empty choice with the same message the sign-up screen
		// uses.
		mine.commit.performClick();
		assertEquals("我的资源：必选一样职务", TestSupport.lastToast());
		// Picks option 1 of the job question and ticks option 1 of the port list; the summary
		// below shows which labels these are.
		choose(mine.radio_zhiwu, 1);
		tick(mine.check_kouan, 1);
		mine.commit.performClick();
		// The picker finishes with result code 1000, which the sign-up screen takes as a chosen
		// resource.
		assertEquals(1000, shadowOf(mine).getResultCode());
		// The same intent that opened the picker is passed back with the picker's result, so the
		// sign-up screen can tell which of its two requests answered.
		shadowOf(bm).receiveResult(mineIntent, 1000, shadowOf(mine).getResultIntent());
		assertEquals("职务：销售,口岸：宁波,", bm.text_myresource.getText().toString());
		bm.findViewById(R.id.text_commit).performClick();
		// With the user's own resources set, the next refusal concerns the resources the user
		// needs.
		assertEquals("我要的资源：职务、口岸等必选一样。", TestSupport.lastToast());

		bm.layout_myresource_need.performClick();
		Intent needIntent = TestSupport.started(bm);
		MyResourceActivity_ need = TestSupport.start(MyResourceActivity_.class, needIntent);
		assertEquals("我需要的资源", need.txt_title.getText().toString());
		// The same picker opened for needed resources shows checkboxes for the job question as
		// well, instead of a radio group.
		tick(need.check_zhiwu, 0);
		tick(need.check_hangxian, 1);
		need.commit.performClick();
		shadowOf(bm).receiveResult(needIntent, 1000, shadowOf(need).getResultIntent());
		assertEquals("职务：企业负责人,航线：美加", bm.text_myresource_need.getText().toString());

		bm.findViewById(R.id.text_commit).performClick();
		// A successful sign-up finishes the screen once the server answers.
		TestSupport.waitUntil("signed up", bm::isFinishing);
		assertEquals("报名成功！", TestSupport.lastToast());
		// The sign-up screen's result code goes back to the detail screen, which then shows its
		// signed-up mark.
		shadowOf(d).receiveResult(open, shadowOf(bm).getResultCode(), null);
		TestSupport.waitUntil("the signed-up mark", () -> d.img_bm.getVisibility() == View.VISIBLE);
	}

	@Test
	public void checkingInByScanningTheMeetingsCode() throws Exception {
		MeetingDetailActivity_ d = meeting("13800000002", 1);
		String shown = d.text_hysm.getText().toString();
		// Adding 4 skips the four characters of the 签到码： marker, so only the code after it is
		// kept.
		String code = shown.substring(shown.indexOf("签到码：") + 4);
		d.rela_qd.performClick();
		Intent scan = TestSupport.started(d);
		CaptureActivity scanner = TestSupport.start(CaptureActivity.class, scan);
		// The scanner's root content view is a LinearLayout holding an EditText at index 0 and a
		// button at index 1, which the test uses in place of the camera.
		LinearLayout content = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) content.getChildAt(0)).setText(code);
		content.getChildAt(1).performClick();
		// The scanner's result code and data go back to the detail screen, which sends the code
		// and opens the seat screen.
		shadowOf(d).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

		Intent seat = TestSupport.started(d);
		assertEquals(MeetingQianDaoActivity_.class.getName(), seat.getComponent().getClassName());
		MeetingQianDaoActivity_ qd = TestSupport.start(MeetingQianDaoActivity_.class, seat);
		assertEquals("会议签到", qd.txt_title.getText().toString());
		assertEquals("李娜", qd.name.getText().toString());
		assertEquals("3", qd.zuoweihao.getText().toString());
		TestSupport.waitUntil("the picture", () -> qd.image.getDrawable() != null);
		// Leaving with the back key makes the seat screen finish with result code 200.
		qd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(200, shadowOf(qd).getResultCode());
		shadowOf(d).receiveResult(seat, 200, null);
		// After result 200 the detail screen shows its checked-in mark.
		TestSupport.waitUntil("the checked-in mark", () -> d.img_qd.getVisibility() == View.VISIBLE);
	}

	@Test
	public void answeringTheQuestionnaire() throws Exception {
		MeetingDetailActivity_ d = meeting("13800000003", 1);
		d.rela_hywjfk.performClick();
		Intent open = TestSupport.started(d);
		assertEquals(1, open.getIntExtra("meeting_id", 0));
		MeetingAnswerActivity_ a = TestSupport.start(MeetingAnswerActivity_.class, open);
		assertEquals("填写问卷", a.text_title.getText().toString());
		// The questionnaire checks its questions in order, so the first unanswered question is
		// reported.
		a.commit.performClick();
		assertEquals("问题1未选择", TestSupport.lastToast());
		// The six questions are listed in the order the screen checks them.
		MyRadioButtonVertical[] questions = {a.radio_tujing, a.radio_qdlc, a.radio_yjnr, a.radio_hddzy, a.radio_hdmd, a.radio_cjhd};
		// Answers the first five with options 0, 1, 2, 0, 1 (i % 3), leaving the sixth for the
		// next refusal.
		for (int i = 0; i < 5; i++) {
			choose(questions[i], i % 3);
		}
		a.commit.performClick();
		assertEquals("问题6未选择", TestSupport.lastToast());
		choose(a.radio_cjhd, 0);
		// The free-text field is filled, but only the six choices are checked before sending.
		a.input_other.setText("很好");
		a.commit.performClick();
		TestSupport.waitUntil("the answer sent", a::isFinishing);
		assertEquals("问卷提交成功，感谢您的反馈！", TestSupport.lastToast());
		shadowOf(d).receiveResult(open, shadowOf(a).getResultCode(), null);
		TestSupport.waitUntil("the answered mark", () -> d.img_hywjfk.getVisibility() == View.VISIBLE);
	}

	@Test
	public void whoMatchesMeOnEachSide() throws Exception {
		MeetingDetailActivity_ d = meeting("13800000003", 1);
		// The match summary opens from the detail screen; its two counts are read from the server.
		d.text_scan_person.performClick();
		Intent open = TestSupport.started(d);
		MeetingPersonTotalActivity_ total = TestSupport.start(MeetingPersonTotalActivity_.class, open);
		assertEquals("需要你的人共有2人", total.text_num1.getText().toString());
		assertEquals("你需要的人共有3人", total.text_num2.getText().toString());

		total.layout_num1.performClick();
		// Each count opens the same list activity, and the title shows which side was picked.
		MyResourceListActivity_ needMe = TestSupport.start(MyResourceListActivity_.class, TestSupport.started(total));
		assertEquals("需要你的人", needMe.txt_title.getText().toString());
		TestSupport.waitUntil("the people", () -> needMe.lv_pull_item.getAdapter() != null);
		View row = needMe.lv_pull_item.getAdapter().getView(1, null, needMe.lv_pull_item);
		// The adapter's two rows match the two people named in the summary.
		assertEquals(2, needMe.lv_pull_item.getAdapter().getCount());
		assertEquals("赵敏", text(row, R.id.txt_name));
		assertEquals("2", text(row, R.id.text_num));
		row.performClick();
		Intent card = TestSupport.started(needMe);
		assertEquals(DetailInfoActivity_.class.getName(), card.getComponent().getClassName());
		// A row opens the person's card with that person's id in details_id.
		assertEquals(4, card.getIntExtra("details_id", 0));

		total.layout_num2.performClick();
		MyResourceListActivity_ iNeed = TestSupport.start(MyResourceListActivity_.class, TestSupport.started(total));
		assertEquals("你需要的人", iNeed.txt_title.getText().toString());
		TestSupport.waitUntil("the people", () -> iNeed.lv_pull_item.getAdapter() != null);
		assertEquals(3, iNeed.lv_pull_item.getAdapter().getCount());
	}

	@Test
	public void sponsoringFromTheMeetingsList() throws Exception {
		TestSupport.signIn("13800000001");
		// no news, so a banner without headlines
		Method table = FreightServer.class.getDeclaredMethod("t", String.class);
		table.setAccessible(true);
		((List<?>) table.invoke(FreightServer.start(8080), "news")).clear();
		MeetingActivity_ meetings = TestSupport.start(MeetingActivity_.class, TestSupport.intent(MeetingActivity_.class));
		meetings.findViewById(R.id.text_meeting_zanzhu).performClick();
		MeetingZanZhuActivity_ z = TestSupport.start(MeetingZanZhuActivity_.class, TestSupport.started(meetings));
		assertEquals("我要赞助", z.text_title.getText().toString());
		View commit = z.findViewById(R.id.btn_commit);
		commit.performClick();
		// The sponsor form checks contact name, then phone, then company, one refusal per click.
		assertEquals("请输入联系人姓名", TestSupport.lastToast());
		z.edit_lxrxm.setText("王经理");
		commit.performClick();
		assertEquals("请输入联系人电话", TestSupport.lastToast());
		z.edit_lxrdh.setText("13900000000");
		commit.performClick();
		assertEquals("请输入赞助方公司名", TestSupport.lastToast());
		z.edit_zzfgsm.setText("上海远航国际货运代理有限公司");
		// Payment method and amount are filled here but raise no refusal when they are missing.
		z.edit_qwzzfs.setText("现金");
		z.edit_zzyxje.setText("10000");
		commit.performClick();
		TestSupport.waitUntil("sponsored", z::isFinishing);
		assertEquals("赞助成功！！", TestSupport.lastToast());
		// Without headlines the banner is never given an adapter.
		assertNull(((AutoGallery) meetings.findViewById(R.id.homepage_headline_image_gallery)).getAdapter());
	}

	@Test
	public void signUpGatesAndTheCardUploadWhenNotAccredited() throws Exception {
		// Meeting 3 has ended, so the sign-up tap gives a toast and starts nothing.
		MeetingDetailActivity_ ended = meeting("13800000001", 3);
		ended.rela_bm.performClick();
		assertEquals("会议已结束。", TestSupport.lastToast());
		MeetingDetailActivity_ signedUp = meeting("13800000001", 2);
		signedUp.rela_bm.performClick();
		assertEquals("您已经报名！", TestSupport.lastToast());

		// User 2 is not yet accredited, so the sign-up tap opens the card upload screen instead of
		// the sign-up screen.
		MeetingDetailActivity_ d = meeting("13800000002", 2);
		d.rela_bm.performClick();
		Intent card = TestSupport.started(d);
		assertEquals(UploadPicActivity_.class.getName(), card.getComponent().getClassName());
		UploadPicActivity_ up = TestSupport.start(UploadPicActivity_.class, card);
		up.findViewById(R.id.txt_upload).performClick();
		// The popup's entrust_service_protocol entry is the camera choice; its intent names the
		// file the photo must be written to.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.entrust_service_protocol).performClick();
		Intent camera = TestSupport.started(up);
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Any bytes at that path stand for the photo; only the file's presence is relied on here.
		Files.write(Paths.get(photo.getPath()), new byte[] {1, 2, 3});
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.waitUntil("the card uploaded", up::isFinishing);
		assertEquals("名片上传成功", TestSupport.lastToast());
		d.rela_bm.performClick();
		// After the upload, the same tap goes on to the sign-up screen.
		assertEquals(MeetingBaoMingActivity_.class.getName(), TestSupport.started(d).getComponent().getClassName());
	}

	@Test
	public void checkInQuestionnaireAndMatchGates() throws Exception {
		// Meeting 2 has not started, so both check-in and questionnaire are refused, each with its
		// own message.
		MeetingDetailActivity_ notStarted = meeting("13800000001", 2);
		notStarted.rela_qd.performClick();
		assertEquals("会议开始了才可以签到", TestSupport.lastToast());
		notStarted.rela_hywjfk.performClick();
		assertEquals("会议未开始", TestSupport.lastToast());
		// User 1 has not signed up for meeting 1: check-in, the questionnaire and the match list
		// all refuse with the same message.
		MeetingDetailActivity_ notSignedUp = meeting("13800000001", 1);
		notSignedUp.rela_qd.performClick();
		assertEquals("您还未报名，请先报名！", TestSupport.lastToast());
		notSignedUp.rela_hywjfk.performClick();
		assertEquals("您还未报名，请先报名！", TestSupport.lastToast());
		notSignedUp.text_scan_person.performClick();
		// The match summary itself still opens; only the list behind a count is refused.
		MeetingPersonTotalActivity_ total = TestSupport.start(MeetingPersonTotalActivity_.class, TestSupport.started(notSignedUp));
		total.layout_num1.performClick();
		assertEquals("您还未报名，请先报名！", TestSupport.lastToast());

		// User 2 has signed up but not checked in, so the questionnaire and the list of people
		// needed are refused.
		MeetingDetailActivity_ notCheckedIn = meeting("13800000002", 1);
		notCheckedIn.rela_hywjfk.performClick();
		assertEquals("您还未签到，请先签到！", TestSupport.lastToast());
		notCheckedIn.text_scan_person.performClick();
		total = TestSupport.start(MeetingPersonTotalActivity_.class, TestSupport.started(notCheckedIn));
		total.layout_num2.performClick();
		assertEquals("签到后才可查看", TestSupport.lastToast());
		// another meeting's code is refused by the server
		notCheckedIn.rela_qd.performClick();
		Intent scan = TestSupport.started(notCheckedIn);
		// Result code 1000 with an orderNo extra is how a scan result reaches the detail screen;
		// here the code belongs to meeting 2.
		shadowOf(notCheckedIn).receiveResult(scan, 1000, new Intent().putExtra("orderNo", "http://app.example/api/meetingqd/2"));
		TestSupport.waitUntil("the refusal", () -> "该签到码不属于本次会议".equals(TestSupport.lastToast()));
		// a person's card is no check-in code: the server answers 404, a Volley error without a message
		notCheckedIn.rela_qd.performClick();
		scan = TestSupport.started(notCheckedIn);
		shadowOf(notCheckedIn).receiveResult(scan, 1000, new Intent().putExtra("orderNo", "http://app.example/card/5"));
		// The screen shows the error's message as the toast, which here is the empty string.
		TestSupport.waitUntil("the empty toast", () -> "".equals(TestSupport.lastToast()));

		// User 3 has already checked in, so the check-in tap goes straight to the seat screen,
		// with no scan.
		MeetingDetailActivity_ checkedIn = meeting("13800000003", 1);
		checkedIn.rela_qd.performClick();
		Intent seat = TestSupport.started(checkedIn);
		assertEquals(MeetingQianDaoActivity_.class.getName(), seat.getComponent().getClassName());
		assertEquals("1", seat.getStringExtra("seatNo"));
	}
}
