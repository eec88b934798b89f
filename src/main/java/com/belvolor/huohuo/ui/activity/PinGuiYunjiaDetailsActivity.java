/*
 * Shows the details of one 拼柜 freight-rate record. init reads the record id from the starting
 * intent, and getDatas requests that record in Chinese for the signed-in user. When a reply is
 * accepted, initDatas fills the views and stores the publisher's uid, and shareInfo is kept for
 * the share menu. The chat button and the share item read those two stored fields. Before the
 * reply arrives, chat opens with user id "0" and the share item falls through to the default menu
 * handling.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.PinGuiYunJiaDetailRequest;
import com.belvolor.huohuo.entity.PinGuiYunJiaDetailResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 拼柜运价详情
 */
@EActivity(R.layout.activity_pinguiyunjia_details)
public class PinGuiYunjiaDetailsActivity extends BaseActivity {
	/**
	 * Views bound by field name to layout ids; initDatas writes most of the text views from one
	 * reply field each.
	 */
	@ViewById
	public TextView txt_add, txt_boatename, txt_dockename, txt_year, txt_range, txt_bz, txt_tousu,
			txt_light, txt_heavy, txt_wareHouseeename, txt_pgtypeename, txt_schbeginend,
			txt_complaints, txt_fbgs, txt_bgf, txt_name, txt_bianhao, txt_place;
	@ViewById
	public RatingBar room_ratingbar;
	@ViewById
	public LinearLayout layout_fjf, linear_sendmsg, linear_bgf;
	@ViewById
	public ImageView img_showfjf;
	/**
	 * Publisher uid set by initDatas; it stays 0 until a reply has been shown.
	 */
	private int touid;
	/**
	 * Null until an accepted reply with data arrives, and while null the share item is passed to
	 * the base handler.
	 */
	private PinGuiYunJiaDetailResponse.PinGuiYunJiaDetailshareInfo shareData;

	@Click(R.id.linear_sendmsg)
	public void sendMsg() {
		Intent intent = new Intent(this, ChatActivity.class);
		// The int is sent as a string extra, e.g. uid 1234 becomes "1234", or "0" before any data
		// is shown.
		intent.putExtra("userId", touid + "");
		startActivity(intent);
	}

	@Click(R.id.linear_showbgf)
	public void showLayout() {
		// Clicking the linear_showbgf row toggles the linear_bgf panel between VISIBLE and GONE
		// and flips the arrow icon to match (up when shown, down when hidden).
		if (linear_bgf.getVisibility() == View.VISIBLE) {
			linear_bgf.setVisibility(View.GONE);
			img_showfjf.setImageResource(R.drawable.down_logo);
		} else {
			linear_bgf.setVisibility(View.VISIBLE);
			img_showfjf.setImageResource(R.drawable.up);
		}
	}

	@AfterViews
	public void init() {
		// A missing extra gives -1, which is still sent to the server as id=-1.
		int id = getIntent().getIntExtra("px_detail_id", -1);
		getDatas(id, "cn");
	}

	/**
	 * @param id
	 * @param language
	 */
	private void getDatas(int id, String language) {
		DialogUtil.showLoading(this);
		// For id 7 and "cn" the path is "api/hhpgroute?id=7&uid=<signed-in
		// id>&fromflg=26&language=cn", so the application must already hold user info.
		PinGuiYunJiaDetailRequest request = new PinGuiYunJiaDetailRequest("api/hhpgroute?id=" + id + "&uid="
				+ FDApplication.getInstance().getUserInfo().id + "&fromflg=26&language=" + language);
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request,
				PinGuiYunJiaDetailResponse.class,
				new Response.ListenerV2<PinGuiYunJiaDetailResponse>() {
					@Override
					public void onResponse(PinGuiYunJiaDetailResponse response,
							Map<String, String> header) {
						// Only a reply that realResponseResultSupport accepts reaches initDatas;
						// the loading dialog is dismissed in this branch, after the views are
						// filled.
						if (VolleyRequestManager.realResponseResultSupport(
								PinGuiYunjiaDetailsActivity.this, response, null, true)) {
							if (response.data != null) {
								initDatas(response.data);
								shareData = response.data.shareInfo;
								DialogUtil.dismissLoading();
							}
						}
					}
				}, volleyError);
	}

	/**
	 * Shows the error's message as a toast; no view is changed.
	 */
	@Override
	protected void errorStatus(VolleyError error) {
		Helper.showToast(this, error.getMessage());
	}

	/**
	 * 显示信息
	 * 
	 * @param data
	 */
	private void initDatas(PinGuiYunJiaDetailResponse.PinGuiYunJiaDetailData data) {
		// The &#160; entities are non-breaking spaces that Html.fromHtml keeps, so the two port
		// names are shown as "A  -  B" without collapsing.
		txt_place.setText(Html.fromHtml(data.polename + "&#160;&#160;-&#160;&#160;"
				+ data.podename));

		// Labels are prefixed in code, e.g. 中转港 followed directly by the transit port name.
		txt_name.setText("中转港" + data.viaename);
		txt_bianhao.setText("编号" + data.id);
		txt_light.setText(data.light);
		txt_heavy.setText(data.heavey);
		txt_dockename.setText(data.dockename);
		txt_pgtypeename.setText(data.pgtypeename);
		txt_wareHouseeename.setText(data.wareHouseeename);

		txt_range.setText(data.range);
		txt_schbeginend.setText(data.schbeginend);
		txt_boatename.setText(data.boatename);

		// The 备注 label keeps the default colour while the remarks text is wrapped in black.
		txt_bz.setText(Html.fromHtml("备&#160;&#160;注&#160;&#160;<font color = '#000000' >"
				+ data.remarks + "</font>"));
		txt_bgf.setText(data.baoguan);
		txt_fbgs.setText(data.cname);

		// The sail years value is rendered in orange after the SAIL成员 label.
		txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + data.sailYears
				+ "</font>"));
		// sailStar arrives as text and is parsed to a whole number, e.g. "4" gives four stars;
		// non-numeric text makes parseInt throw NumberFormatException.
		room_ratingbar.setRating(Integer.parseInt(data.sailStar));
		txt_complaints.setText(data.complaints);
		txt_add.setText(data.friends + "人加TA为好友");
		// Read later by sendMsg as the chat peer.
		touid = data.uid;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated share menu visible.
		getMenuInflater().inflate(R.menu.share_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The share item is handled here only once shareData exists; every other case goes to the
		// base class.
		if (item.getItemId() == R.id.action_share && shareData != null) {
			Intent intent = new Intent(this, ShareActivity.class);
			ShareData sd = new ShareData();
			sd.image = shareData.shareimgUrl;
			sd.title = shareData.shareTitle;
			sd.text = shareData.shareContent;
			sd.url = shareData.shareUrl;
			// The four share fields are copied into a ShareData that ShareActivity receives under
			// the ShareData.SHAREDATA key.
			intent.putExtra(ShareData.SHAREDATA, sd);
			startActivity(intent);
			result = true;
		} else
			result = super.onOptionsItemSelected(item);
		return result;
	}
}
