/*
 * Shows the signed-in user's profile, company, certification and service details, and handles
 * logout. getDatas reads a cached detail object from the app-private cache directory and, when
 * that cache is absent or belongs to another user, fetches it from the server, stores it and
 * passes it to refreshUi, which fills every view. getDatas runs on each onResume and whenever the
 * local update broadcast arrives; that receiver lives from onCreate to onDestroy. Fields
 * qrCodeImageUrl, rname and datas keep the last data shown, for the QR-card screen and for
 * getUserInfoDetail.
 */
package com.belvolor.huohuo.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.UserInfoDetailRequest;
import com.belvolor.huohuo.entity.UserInfoDetailResponse;
import com.belvolor.huohuo.entity.UserInfoDetailResponse.UserInfoDetailData;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.UserInfo;
import com.belvolor.huohuo.ui.activity.EWMActivity_;
import com.belvolor.huohuo.ui.activity.PersonalInfoActivity_;
import com.belvolor.huohuo.ui.base.BaseFragment;
import com.belvolor.huohuo.utils.BitmapCache;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.IOTools;
import com.belvolor.huohuo.utils.SharedPreferencesHelper;
import com.belvolor.huohuo.widget.CircleImageView;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;

import java.io.File;
import java.util.Map;

public class MoreFragment extends BaseFragment {
	/**
	 * 显示用户信息的控件
	 */
	// 头像
	private CircleImageView circleImageView;
	// 姓名
	private TextView text_name;
	// 好友
	private TextView text_friend_num;
	// 电子名片
	private LinearLayout ewm_linear;

	/**
	 * 企业信息控件
	 */
	// 主营业务
	private TextView txt_pbusiness;
	// 认证状态
	private TextView txt_accreditation;
	// 认证说明
	private TextView txt_accreditation_name;
	//城市
	private TextView txt_city_name;
	// 联系电话
	private TextView txt_tel;
	//签名
	private TextView txt_sign;
	// 企业名称
	private TextView txt_company_name;
	// 企业地址
	private TextView txt_company_addr;

	/**
	 * 客服信息的控件
	 */
	// 成员
	private TextView txt_year;
	// 投诉
	private TextView txt_complaints;
	/**
	 * Filled from sailStar in refreshUi.
	 */
	private RatingBar room_ratingbar;

	/**
	 * Last object passed to refreshUi; getUserInfoDetail returns null until the first load
	 * finishes.
	 */
	private UserInfoDetailData datas;
	private TextView txt_logout;

	/**
	 * Copied from the last loaded data and sent to the QR-card screen; both are null if it is
	 * tapped before any load.
	 */
	private String qrCodeImageUrl;
	private String rname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContentView is set before the base call, so the inflated layout is what the base class
		// works with.
		mContentView = inflater.inflate(R.layout.fragment_more, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		circleImageView = (CircleImageView) mContentView
				.findViewById(R.id.circleimg_header);
		text_name = (TextView) mContentView.findViewById(R.id.text_name);
		text_friend_num = (TextView) mContentView
				.findViewById(R.id.text_friend_num);
		ewm_linear = (LinearLayout) mContentView
				.findViewById(R.id.ewm_linear);
		txt_pbusiness = (TextView) mContentView.findViewById(R.id.txt_pbusiness);
		txt_accreditation = (TextView) mContentView
				.findViewById(R.id.txt_accreditation);
		txt_tel = (TextView) mContentView.findViewById(R.id.txt_tel);
		txt_sign = (TextView) mContentView.findViewById(R.id.txt_sign);
		txt_company_name = (TextView) mContentView
				.findViewById(R.id.txt_company_name);
		txt_company_addr = (TextView) mContentView
				.findViewById(R.id.txt_company_addr);
		txt_year = (TextView) mContentView.findViewById(R.id.txt_year);
		txt_complaints = (TextView) mContentView.findViewById(R.id.txt_complaints);
		room_ratingbar=(RatingBar) mContentView.findViewById(R.id.room_ratingbar);
		txt_logout = (TextView) mContentView.findViewById(R.id.txt_logout);
		txt_accreditation_name = (TextView) mContentView
				.findViewById(R.id.txt_accreditation_name);
		txt_city_name = (TextView) mContentView
				.findViewById(R.id.txt_city_name);
	}

	@Override
	protected void initEvents() {
		txt_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		
		
		
		txt_tel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number shown in txt_tel filled in, so
				// no call is placed without the user.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + txt_tel.getText().toString()));
				startActivity(intent);
			}
		});
		
		ewm_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),EWMActivity_.class);
				intent.putExtra("qrCodeImageUrl",qrCodeImageUrl);
				intent.putExtra("name",rname);
				startActivity(intent);
			}
		});
		
		// 点击头像编辑个人资料；保存后 PersonalInfoActivity 发广播刷新本页
		circleImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PersonalInfoActivity_.class);
				// Request code 1 tags the result coming back from the profile editor.
				startActivityForResult(intent, 1);
			}
		});
	}
	

	/**
	 * usex 0 picks the women icon and any other value picks men, drawn to the right of the name.
	 */
	public void setTextDrawable(int type) {
		Drawable sexIcon = getResources().getDrawable(
				(type == 0) ? R.drawable.women
						: R.drawable.men);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon's minimum size is
		// applied first.
		sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(),
				sexIcon.getMinimumHeight());
		text_name.setCompoundDrawables(null, null, sexIcon, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and removed in onDestroy, so refreshes arrive for the
		// whole life of the fragment, even while it is not visible.
		registerLocalReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterLocalReceiver();
	}
	
	private void registerLocalReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.belvolor.huohuo.ui.action.update.userdetail");
		// The receiver is built once and reused if this method runs again.
		if (mLocalReceiver == null) {
			mLocalReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The action string must match the sender's exactly; any other intent is
					// ignored.
					if (intent != null
							&& "com.belvolor.huohuo.ui.action.update.userdetail".equals(intent.getAction()))
						try {
							Log.e("UN", "--->UN 收到刷新用户广播！");
							// Exceptions from getDatas, such as a failed cache read, are swallowed
							// so a broadcast cannot crash the app.
							getDatas();
						} catch (Exception e) {
						}
				}
			};
		}

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mLocalReceiver, intentFilter);
	}
	
	private void unRegisterLocalReceiver() {
		// Nothing to remove if registration never built a receiver.
		if (mLocalReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(mLocalReceiver);
		}
	}
	
	private BroadcastReceiver mLocalReceiver;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume; the cache check in getDatas keeps repeat visits off the
		// network.
		try {
			getDatas();
		} catch (Exception e) {
		}
	}

	@Override
	protected void init() {

	}

	public void getDatas() throws Exception {
		// The cached detail object lives in the app-private "cache" directory as user_info.conf,
		// next to user.conf written below.
		String _path = getActivity().getDir("cache", 
				Context.MODE_PRIVATE)
				.toString() + File.separator + "user_info.conf";
		Log.e("UN", "--->UN 本地文件" + _path);
		UserInfoDetailData _info = (UserInfoDetailData) IOTools
				.readObject(_path);
		// A network fetch happens when there is no cache, when the cached id is 0, or when it
		// belongs to another account: a cached id of 5 with a signed-in id of 7 triggers a fetch,
		// while 7 and 7 uses the file.
		if ((_info == null)
				|| (_info != null && _info.id == 0)
				|| (_info != null && _info.id != FDApplication.getInstance()
						.getUserInfo().id)) {
			Log.e("UN", "--->UN 从网络构建数据！");
			DialogUtil.showLoading(getActivity()); //用户详细信息
			// Both myuid and touid are the signed-in user's id, so the server returns that user's
			// own profile.
			UserInfoDetailRequest request = new UserInfoDetailRequest(
					"api/users?myuid="
							+ FDApplication.getInstance().getUserInfo().id
							+ "&touid="
							+ FDApplication.getInstance().getUserInfo().id
							+ "&fromflg=26&language=cn");
			VolleyRequestManager.getInstance(getActivity())
					.startHttpGetRequest(
							getActivity(),
							request,
							UserInfoDetailResponse.class,
							new Response.ListenerV2<UserInfoDetailResponse>() {
								@Override
								public void onResponse(UserInfoDetailResponse response,
										Map<String, String> mapHeader) {
									// Only a response accepted by the shared result check updates
									// state; otherwise nothing is written and the views keep their
									// old values.
									if (VolleyRequestManager.realResponseResultSupport(getActivity(),
											response, null, true)) {
										// The shared UserInfo gets ten fields from the response;
										// cname on the response maps to cName here.
										UserInfo userInfo = FDApplication.getInstance().getUserInfo();
										userInfo.usex = response.data.usex;  
										userInfo.rname = response.data.rname;
										userInfo.mobile= response.data.mobile;
										userInfo.pCity = response.data.pCity;
										userInfo.accreditation= response.data.accreditation;
										userInfo.acccomment = response.data.acccomment;
										userInfo.cid = response.data.cid;
										userInfo.cName = response.data.cname;
										userInfo.caddress = response.data.caddress;
										userInfo.photoName = response.data.photoName;
										
										String path = getActivity().getDir("cache",
												Context.MODE_PRIVATE).toString()
												+ File.separator + "user.conf";
										// The updated UserInfo is saved to user.conf and handed to
										// the application, so other screens see the new name, city
										// and photo.
										IOTools.writeObject(path, userInfo);
										FDApplication.getInstance().updateUserInfo(userInfo);
										
										String infoPath = getActivity().getDir("cache",
												Context.MODE_PRIVATE).toString()
												+ File.separator + "user_info.conf";
										// Caching the full response makes the next getDatas for
										// the same user skip the network.
										IOTools.writeObject(infoPath, response.data);
										refreshUi(response.data);
									}
								}
							}, volleyError);
		} else {
			refreshUi(_info);
			Log.e("UN", "--->UN 直接从本地文件构建数据！");
		}
	}

	/**
	 * Each call builds a new ImageLoader on the app's one RequestQueue.
	 * about_us serves as both the loading and the error image for the avatar.
	 */
	private void refreshUi(UserInfoDetailData response) {
		
		// Kept for the QR-card click handler.
		qrCodeImageUrl=response.qrCodeImageUrl;
		rname=response.rname;
		ImageLoader imageLoader = new ImageLoader(VolleyRequestManager.getInstance(getActivity()).getRequestQueue(), new BitmapCache());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(circleImageView,	R.drawable.about_us, R.drawable.about_us);
		imageLoader.get(response.photoName ,listener);
		
		// A null name shows as empty text; the other fields are set as they come.
		text_name.setText(response.rname==null?"":response.rname);
		// The friend count is placed inside an HTML font tag so only the number is coloured.
		text_friend_num.setText(Html
				.fromHtml("已有&#160;<font color = '#FEF44C' >"
						+ response.friends + "</font>&#160;人加我为好友"));
		
		txt_pbusiness.setText(response.showtrade);
		
        // Only 1 shows the certified badge; 0 and any other value show the uncertified one.
        if(response.accreditation==0){
        	txt_accreditation.setBackgroundResource(R.drawable.wrz);
        }else if(response.accreditation==1){
        	txt_accreditation.setBackgroundResource(R.drawable.yrz);
        }else{
        	//未认证
        	txt_accreditation.setBackgroundResource(R.drawable.wrz);
		}
        
		txt_tel.setText(response.mobile);
		txt_sign.setText(Html.fromHtml("签名&#160;&#160;&#160;&#160;<font color = '#FEF44C' >"+ response.sign + "</font>"));
		txt_company_name.setText(response.cname);
		txt_company_addr.setText(response.caddress);
		txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >"
				+ response.sailYears + "</font>"));
		txt_complaints.setText(response.complaints);
		room_ratingbar.setRating(response.sailStar);
		txt_accreditation_name.setText(response.acccomment);
		txt_city_name.setText(response.pCity);
		setTextDrawable(response.usex);
		// Stored last, after every view is filled.
		datas = response;
	}

	@Override
	protected void errorStatus(VolleyError error) {
		super.errorStatus(error);
		// Base handling runs first, then the Volley error message is shown as a toast.
		Helper.showToast(getActivity(),error.getMessage());
	}
	
	public UserInfoDetailData getUserInfoDetail() {
		return datas;
	}
	
	void logout() {
		// The dialog cannot be dismissed by touching outside it while logout is in progress.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage(getResources().getString(R.string.Are_logged_out));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Logout is asynchronous; the dialog stays up until onSuccess or onError.
		DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {

			@Override
			public void onSuccess() {
				// The callback's work touches the dialog and views, so it is posted to the UI
				// thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 清除保存的密码
						SharedPreferencesHelper.getInstance().putStringValue("password", "");
						// On success the saved password is blanked, then the host activity is
						// finished.
						pd.dismiss();
						getActivity().finish();
						Toast.makeText(getActivity(), "退出程序成功", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				// On failure the dialog is closed and the user stays signed in on this screen.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	
	public void refreshUI() {
		init();
	}

}
