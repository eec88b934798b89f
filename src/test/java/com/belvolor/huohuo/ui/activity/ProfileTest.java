/*
 * Robolectric tests of the 我的 tab and the screens it opens, run against the server set up by
 * TestSupport. Each activity built through build is recorded so that tearDown can take it through
 * pause, stop and destroy after the test. The camera is played by writing a JPEG to the path its
 * intent asks for, and the album by the Media content provider, registered as MediaStore's
 * authority. What the app saved is checked on the server by fetching the user's JSON over HTTP,
 * and on screen by polling until the view shows it.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.belvolor.huohuo.TestSupport;
import com.belvolor.huohuo.cameraalbum.PickPhotoActivity;
import com.belvolor.huohuo.entity.UserInfoDetailResponse.UserInfoDetailData;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.IOTools;
import com.belvolor.huohuo.utils.SharedPreferencesHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and what it opens: the QR card, personal info with trade and city, avatar and card, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Kept in build order, so a test's first build, the home screen when it starts through mine,
	 * is always at index 0.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** Destroys what the test built: the photo listeners are app-wide and would outlive the test. */
	@After
	public void tearDown() {
		// Only activities built through build, or added by hand, are torn down; each one is taken
		// through pause, stop and destroy in that order.
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T build(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, postCreate, resume and visible before
		// it is returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String expected) throws Exception {
		// The expected text doubles as the name of the wait, which identifies it if the wait
		// fails.
		TestSupport.waitUntil(expected, () -> expected.equals(text(a, id)));
	}

	/** Signs in and opens the 我的 tab of the main screen, loaded from the server. */
	private HomeActivity mine(String mobile, String name) throws Exception {
		TestSupport.signIn(mobile);
		HomeActivity home = build(HomeActivity.class, TestSupport.intent(HomeActivity.class));
		// The tab's fields fill in from the server, so the name showing up marks the tab as
		// loaded.
		home.findViewById(R.id.tab_more).performClick();
		waitText(home, R.id.text_name, name);
		return home;
	}

	private static long dispatchers() {
		// Every Volley RequestQueue that is started runs its own NetworkDispatcher threads, so an
		// unchanged count means no new queue was made.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	private static int resId(Drawable d) {
		// Robolectric records the resource a drawable was loaded from, which lets a test compare
		// it with R.drawable ids.
		return shadowOf(d).getCreatedFromResId();
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes the whole response a single token; an empty body would throw
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static JsonObject user(int id) throws Exception {
		// Asks for user id as seen by that same user, and returns the response's data object.
		return JsonParser.parseString(get("http://127.0.0.1:8080/api/users?myuid=" + id + "&touid=" + id))
				.getAsJsonObject().getAsJsonObject("data");
	}

	private static void jpeg(String path, int w, int h) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A blank ARGB bitmap of w x h, compressed to JPEG at quality 90, is enough wherever
			// only the size of an image matters.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps one entry (album or camera) of the photo popup that a click on the given view opens. */
	private static ShadowActivity.IntentForResult popup(Activity a, int opener, int entry) {
		a.findViewById(opener).performClick();
		PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		window.getContentView().findViewById(entry).performClick();
		// Returns the intent together with its request code, so a test can answer it later by
		// hand.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Answers the camera as it would: a photo of w x h written where it was asked for. */
	private static void camera(Activity a, int opener, int w, int h) throws Exception {
		ShadowActivity.IntentForResult capture = popup(a, opener, R.id.entrust_service_protocol);
		// This popup entry must start the camera action; the album entry is loan_protocol instead.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(out.getPath(), w, h);
		// The camera's data intent is null, since the photo is the file written at the requested
		// path.
		shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
	}

	/** The phone's album for the app: one picture. */
	public static class Media extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query answers with this one
		 * file.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor uses the caller's column names, and addRow throws
			// IllegalArgumentException unless exactly four columns are asked for.
			MatrixCursor c = new MatrixCursor(columns);
			// Id 7 is the id the album grid's item click is given in the upload test.
			c.addRow(new Object[] { 7L, path, "1", "Camera" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void myTabShowsMyCardAndKeepsIt() throws Exception {
		HomeActivity home = mine("13800000001", "张伟");
		// Index 2 of getCompoundDrawables is the right-hand drawable, the gender icon next to the
		// name.
		assertEquals(R.drawable.men, resId(((TextView) home.findViewById(R.id.text_name)).getCompoundDrawables()[2]));
		// The screen separates words with no-break spaces, which are replaced so the text can be
		// compared.
		assertEquals("已有 11 人加我为好友", text(home, R.id.text_friend_num).replace('\u00a0', ' '));
		assertEquals("国际货代", text(home, R.id.txt_pbusiness));
		assertEquals(R.drawable.yrz, resId(home.findViewById(R.id.txt_accreditation).getBackground()));
		assertEquals("总经理", text(home, R.id.txt_accreditation_name));
		assertEquals("13800000001", text(home, R.id.txt_tel));
		assertTrue(text(home, R.id.txt_sign).endsWith("专注美线整柜十年，欢迎咨询"));
		assertEquals("上海远航国际货运代理有限公司", text(home, R.id.txt_company_name));
		assertEquals("上海市浦东新区东方路 800 号", text(home, R.id.txt_company_addr));
		assertTrue(text(home, R.id.txt_year).endsWith("2008"));
		// The complaint count is compared with the server's own value rather than a fixed number.
		assertEquals(user(1).get("complaints").getAsString(), text(home, R.id.txt_complaints));
		assertEquals(5f, ((RatingBar) home.findViewById(R.id.room_ratingbar)).getRating(), 0f);
		assertEquals("上海", text(home, R.id.txt_city_name));
		// The screen also writes the profile to user_info.conf in its cache dir, and the file
		// reads back as a UserInfoDetailData.
		UserInfoDetailData kept = (UserInfoDetailData) IOTools.readObject(
				home.getDir("cache", 0) + File.separator + "user_info.conf");
		assertEquals("张伟", kept.rname);
		long threads = dispatchers();
		// Pausing and resuming the home screen reloads the tab; the thread count must not rise.
		started.get(0).pause().resume(); // the tab shows itself again on the same request queue
		assertEquals(threads, dispatchers());
	}

	@Test
	public void myQrCardHoldsMyCard() throws Exception {
		HomeActivity home = mine("13800000001", "张伟");
		home.findViewById(R.id.ewm_linear).performClick();
		EWMActivity_ ewm = build(EWMActivity_.class, TestSupport.started(home));
		assertEquals("张伟的二维码", text(ewm, R.id.txt_title));
		TestSupport.waitUntil("the QR picture", () -> ((ImageView) ewm.findViewById(R.id.ewm_img)).getDrawable() != null);

		// The QR image is read from the URL the screen was given, so its content can be decoded
		// off the device.
		BufferedImage img = ImageIO.read(new URL(ewm.getIntent().getStringExtra("qrCodeImageUrl")));
		int w = img.getWidth(), h = img.getHeight();
		// getRGB fills row-major ARGB ints with a scan size of w, and RGBLuminanceSource turns
		// them into the grey levels the QR reader decodes.
		RGBLuminanceSource source = new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w));
		assertEquals("http://app.example/card/1",
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void editsPersonalInfoWithTradeAndCity() throws Exception {
		HomeActivity home = mine("13800000001", "张伟");
		home.findViewById(R.id.circleimg_header).performClick();
		PersonalInfoActivity_ info = build(PersonalInfoActivity_.class, TestSupport.started(home));
		waitText(info, R.id.edit_rname, "张伟");
		assertEquals("男", text(info, R.id.txt_usex));
		assertEquals("国际货代", text(info, R.id.txt_trade));
		assertEquals("上海", text(info, R.id.txt_pcity));

		((TextView) info.findViewById(R.id.edit_rname)).setText("张伟伟");
		info.findViewById(R.id.select_sex).performClick();
		// The sex picker is a dialog; clicking its woman view sets the field, as the gender icon
		// checked after saving shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
		((TextView) info.findViewById(R.id.edit_mobile)).setText("13911112222");
		((TextView) info.findViewById(R.id.edit_sign)).setText("新的签名");

		info.findViewById(R.id.select_industry).performClick();
		Intent ask = TestSupport.started(info);
		IndustryActivity industry = build(IndustryActivity.class, ask);
		ExpandableListView trades = (ExpandableListView) industry.findViewById(R.id.list_industry);
		TestSupport.waitUntil("the trades", () -> trades.getExpandableListAdapter() != null);
		trades.expandGroup(1);
		// Idling the looper lets the expanded group lay out its child rows before one is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// With group 0 collapsed, flat position 0 is group 0, position 1 is group 1 and position 2
		// is the first child of group 1.
		trades.performItemClick(trades.getChildAt(2), 2, 0); // 贸易 > 贸易商
		shadowOf(info).receiveResult(ask, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());
		assertEquals("贸易商", text(info, R.id.txt_trade));

		info.findViewById(R.id.select_city).performClick();
		ask = TestSupport.started(info);
		CityselectActivity city = build(CityselectActivity.class, ask);
		ListView cities = (ListView) city.findViewById(R.id.list_city);
		TestSupport.waitUntil("the cities", () -> cities.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 of the city list, id 2, is the city the assertion below expects.
		cities.performItemClick(cities.getChildAt(2), 2, 2);
		shadowOf(info).receiveResult(ask, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("深圳", text(info, R.id.txt_pcity));

		info.findViewById(R.id.txt_save).performClick();
		TestSupport.waitUntil("the save", info::isFinishing);
		assertEquals("数据上传成功", TestSupport.lastToast());
		// Saving also refreshes the 我的 tab, and every edited field is checked there.
		waitText(home, R.id.text_name, "张伟伟");
		assertEquals(R.drawable.women, resId(((TextView) home.findViewById(R.id.text_name)).getCompoundDrawables()[2]));
		assertEquals("13911112222", text(home, R.id.txt_tel));
		assertTrue(text(home, R.id.txt_sign).endsWith("新的签名"));
		assertEquals("贸易商", text(home, R.id.txt_pbusiness));
		assertEquals("深圳", text(home, R.id.txt_city_name));
	}

	@Test
	public void personalInfoChecksItsFieldsInOrder() throws Exception {
		TestSupport.signIn("13800000001");
		ActivityController<PersonalInfoActivity_> c = Robolectric.buildActivity(PersonalInfoActivity_.class,
				TestSupport.intent(PersonalInfoActivity_.class)).create();
		started.add(c);
		c.get().findViewById(R.id.upload_rz).performClick(); // before the profile has come
		// The rest of the lifecycle then runs on the same controller, and the profile arrives as
		// usual.
		PersonalInfoActivity_ info = c.start().postCreate(null).resume().visible().get();
		waitText(info, R.id.edit_rname, "张伟");
		int[] fields = { R.id.edit_rname, R.id.txt_usex, R.id.edit_mobile, R.id.txt_trade, R.id.edit_sign, R.id.txt_pcity };
		String[] messages = { "用户名不能为空", "性别不能为空", "手机号不能为空", "单位不能为空", "签名不能为空", "城市不能为空" };
		// All six fields are cleared first, so each save stops at the first field that is still
		// empty.
		for (int f : fields) {
			((TextView) info.findViewById(f)).setText("");
		}
		// Each pass saves, expects field i's message, then fills field i ("男" for sex, "x" for the
		// others): the first save reports the name, the next reports the sex, and so on.
		for (int i = 0; i < fields.length; i++) {
			info.findViewById(R.id.txt_save).performClick();
			assertEquals(messages[i], TestSupport.lastToast());
			((TextView) info.findViewById(fields[i])).setText(i == 1 ? "男" : "x");
		}
	}

	@Test
	public void newAvatarFromTheCameraAndCardFromTheAlbumAreUploaded() throws Exception {
		// The album's picture is written to the app's cache dir before the provider is registered
		// under MediaStore.AUTHORITY.
		Media.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg").getPath();
		jpeg(Media.path, 300, 200);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		HomeActivity home = mine("13800000002", "李娜");
		home.findViewById(R.id.circleimg_header).performClick();
		PersonalInfoActivity_ info = build(PersonalInfoActivity_.class, TestSupport.started(home));
		waitText(info, R.id.edit_rname, "李娜");

		camera(info, R.id.img_header, 1280, 1920);
		ImageView header = (ImageView) info.findViewById(R.id.img_header);
		// A 1280 x 1920 photo is shown 640 wide, so the wait passes only once the scaled avatar is
		// in place.
		TestSupport.waitUntil("the new avatar", () -> header.getDrawable() != null
				&& header.getDrawable().getIntrinsicWidth() == 640);

		// The album button works only after BaseActivity's static albumList has been loaded, so
		// the test waits for it through reflection.
		TestSupport.waitUntil("the album", () -> ReflectionHelpers.getStaticField(BaseActivity.class, "albumList") != null);
		ShadowActivity.IntentForResult album = popup(info, R.id.upload_rz, R.id.loan_protocol);
		PickPhotoActivity pick = build(PickPhotoActivity.class, album.intent);
		GridView grid = (GridView) pick.findViewById(R.id.pick_photo_grid);
		// Item 0 with id 7 is the single row the Media provider returns.
		grid.performItemClick(grid.getChildAt(0), 0, 7);
		shadowOf(info).receiveResult(album.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("card.jpg", text(info, R.id.txt_upload_mingpian));
		((TextView) info.findViewById(R.id.edit_sign)).setText("宁波拼箱"); // her sign is empty

		info.findViewById(R.id.txt_save).performClick();
		TestSupport.waitUntil("the upload", info::isFinishing);
		assertEquals("头像上传成功", TestSupport.lastToast());
		// The avatar's toast is the last one shown, so the card's toast is looked up among every
		// toast shown.
		assertTrue(ShadowToast.showedToast("名片上传成功,等待审核"));
		JsonObject me = user(2);
		// A card upload sets the user's accreditation to 2, which the tab then shows as 认证中.
		assertEquals(2, me.get("accreditation").getAsInt());
		BufferedImage avatar = ImageIO.read(new URL(me.get("photoName").getAsString()));
		// The stored avatar is half the photo in each dimension: 1280 x 1920 becomes 640 x 960.
		assertEquals(640, avatar.getWidth());
		assertEquals(960, avatar.getHeight());

		waitText(home, R.id.txt_accreditation_name, "认证中");
		UploadPicActivity_ again = build(UploadPicActivity_.class, TestSupport.intent(UploadPicActivity_.class));
		assertEquals("认证中", text(again, R.id.txt_upload));
		// While accreditation is pending the upload button shows 认证中 and is disabled.
		assertFalse(again.findViewById(R.id.txt_upload).isEnabled());
	}

	@Test
	public void cardFromTheCameraIsUploadedForAccreditation() throws Exception {
		TestSupport.signIn("13800000002");
		UploadPicActivity_ upload = build(UploadPicActivity_.class, TestSupport.intent(UploadPicActivity_.class));
		assertEquals("个人信息认证", text(upload, R.id.txt_title));
		camera(upload, R.id.txt_upload, 800, 500);
		TestSupport.waitUntil("the upload", upload::isFinishing);
		assertEquals("名片上传成功", TestSupport.lastToast());
		// The upload screen finishes with result code 1001.
		assertEquals(1001, shadowOf(upload).getResultCode());
		assertEquals(2, user(2).get("accreditation").getAsInt());

		UploadPicActivity_ again = build(UploadPicActivity_.class, TestSupport.intent(UploadPicActivity_.class));
		assertEquals("认证中", text(again, R.id.txt_upload));
	}

	@Test
	public void cameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
		TestSupport.signIn("13800000002");
		build(UploadPicActivity_.class, TestSupport.intent(UploadPicActivity_.class));
		ActivityController<?> c = started.get(0);
		ShadowActivity.IntentForResult capture = popup((Activity) c.get(), R.id.txt_upload, R.id.entrust_service_protocol);
		// The screen is recreated after the camera was started but before its photo exists, as
		// when the system rebuilds the activity.
		Activity again = (Activity) c.recreate().get();
		jpeg(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 800, 500);
		// The result goes to the new instance with the original request code; the upload still
		// succeeds, so the new instance still finds where the photo was written.
		shadowOf(again).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
		TestSupport.waitUntil("the upload", again::isFinishing);
		assertEquals("名片上传成功", TestSupport.lastToast());
	}

	@Test
	public void logsOut() throws Exception {
		HomeActivity home = mine("13800000001", "张伟");
		home.findViewById(R.id.txt_logout).performClick();
		TestSupport.waitUntil("log-out", home::isFinishing);
		assertEquals("退出程序成功", TestSupport.lastToast());
		// Logging out clears the saved password to an empty string but keeps the user name.
		assertEquals("", SharedPreferencesHelper.getInstance().getStringValue("password"));
		assertEquals("13800000001", SharedPreferencesHelper.getInstance().getStringValue("username"));
		// The chat SDK helper also reports the user logged out.
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
	}
}
