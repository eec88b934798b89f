/*
 * Search tab: six fixed entries open the container, special-container, air, consolidated-cargo,
 * truck and suggestion screens, and a grid of tools comes from the basedata endpoint. init shows a
 * loading dialog and requests the tool list; an accepted response with non-null data becomes a new
 * LittleToolAdapter on the grid. Each grid cell gets an icon from its model name and, when tapped,
 * opens its URL in the in-app web view or shows its alert text.
 */
package com.belvolor.huohuo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.SearchUrlRequest;
import com.belvolor.huohuo.entity.SearchUrlResponse;
import com.belvolor.huohuo.entity.SearchUrlResponse.SearchUrlData;
import com.belvolor.huohuo.html5.HTML5WebViewCustomAD;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.Config;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.SuggestsActivity_;
import com.belvolor.huohuo.ui.activity.TkInfoActivity_;
import com.belvolor.huohuo.ui.activity.TzgInfoActivity_;
import com.belvolor.huohuo.ui.activity.ZgSearchActivity_;
import com.belvolor.huohuo.ui.base.BaseFragment;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment {
	// 整柜，特种柜，空运，拼箱，拖卡
	private TextView zgText, tzgText, kyText, pxText, tkText, sailText;
	private MyGridView littleToolGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_search, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		// The loading dialog is shown before the request starts; an accepted response with null
		// data leaves the grid unchanged.
		DialogUtil.showLoading(getActivity());
		SearchUrlRequest request = new SearchUrlRequest(
				"api/basedata?fromflg=26&language=cn");
		VolleyRequestManager.getInstance(getActivity()).startHttpGetRequest(
				this, request, SearchUrlResponse.class,
				new Response.ListenerV2<SearchUrlResponse>() {
					@Override
					public void onResponse(SearchUrlResponse response,
							Map<String, String> mapHeader) {
						if (VolleyRequestManager.realResponseResultSupport(
								getActivity(), response, null, true)) {
							if (response.data != null) {
								// Each accepted response builds a new adapter rather than updating
								// an existing one.
								LittleToolAdapter adapter = new LittleToolAdapter(
										getActivity(), response.data);
								littleToolGridView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, volleyError);

	}

	@Override
	protected void initViews() {
		zgText = (TextView) mContentView.findViewById(R.id.txt_zg);
		tzgText = (TextView) mContentView.findViewById(R.id.txt_tzg);
		kyText = (TextView) mContentView.findViewById(R.id.txt_ky);
		pxText = (TextView) mContentView.findViewById(R.id.txt_px);
		tkText = (TextView) mContentView.findViewById(R.id.txt_tk);
		sailText = (TextView) mContentView.findViewById(R.id.txt_sail);
		littleToolGridView = (MyGridView) mContentView
				.findViewById(R.id.search_little_tool);
	}

	@Override
	protected void initEvents() {
		// All six entries share one listener, which tells them apart by view id.
		zgText.setOnClickListener(mClickListener);
		tzgText.setOnClickListener(mClickListener);
		kyText.setOnClickListener(mClickListener);
		pxText.setOnClickListener(mClickListener);
		tkText.setOnClickListener(mClickListener);
		sailText.setOnClickListener(mClickListener);
	}

	OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// Full-container, air and consolidated-cargo searches all open ZgSearchActivity_ and
			// differ only by the SIGN constant and the TYPE title.
			case R.id.txt_zg:
				intent = new Intent(getActivity(), ZgSearchActivity_.class);
				intent.putExtra("TYPE", "整柜查询");
				intent.putExtra("SIGN", Config.ZG);
				startActivity(intent);
				break;
			case R.id.txt_tzg:
				intent = new Intent(getActivity(), TzgInfoActivity_.class);
				intent.putExtra("TYPE", "特种柜查询");
				intent.putExtra("SIGN", Config.TZG);
				startActivity(intent);
				break;
			case R.id.txt_ky:
				intent = new Intent(getActivity(), ZgSearchActivity_.class);
				intent.putExtra("TYPE", "空运查询");
				intent.putExtra("SIGN", Config.KY);
				startActivity(intent);
				break;
			case R.id.txt_px:
				intent = new Intent(getActivity(), ZgSearchActivity_.class);
				intent.putExtra("TYPE", "拼箱查询");
				intent.putExtra("SIGN", Config.PX);
				startActivity(intent);
				break;
			case R.id.txt_tk:
				intent = new Intent(getActivity(), TkInfoActivity_.class);
				intent.putExtra("TYPE", "拖卡查询");
				intent.putExtra("SIGN", Config.TK);
				startActivity(intent);
				break;
			// The suggestion entry opens its screen with no extras.
			case R.id.txt_sail:
				intent = new Intent(getActivity(), SuggestsActivity_.class);
				startActivity(intent);
				break;
			}
		}
	};

	class LittleToolAdapter extends BaseAdapter {
		/**
		 * The empty list is replaced by the constructor argument; getCount treats null as 0 items.
		 */
		private List<SearchUrlData> list = new ArrayList<SearchUrlData>();
		private Context context;
		private LayoutInflater inflater;

		public LittleToolAdapter(Context context, List<SearchUrlData> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the data item, so callers of getItem get an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not used.
			View view = inflater.inflate(R.layout.item_little_tool, null);
			TextView name;
			ImageView img;
			name = (TextView) view.findViewById(R.id.text_name);
			img = (ImageView) view.findViewById(R.id.img_cx);
			name.setText(list.get(position).modelName);
			// Only four exact model names get an icon; any other name leaves the image view as the
			// layout inflated it.
			if ("海运跟踪".equals(list.get(position).modelName)) {
				img.setImageResource(R.drawable.cx_hyzz);
			} else if ("全球船期".equals(list.get(position).modelName)) {
				img.setImageResource(R.drawable.cx_qqcq);
			} else if ("空运跟踪".equals(list.get(position).modelName)) {
				img.setImageResource(R.drawable.cx_kygz);
			} else if ("物流工具".equals(list.get(position).modelName)) {
				img.setImageResource(R.drawable.cx_wlgj);
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-null, non-empty url opens the web view with the model name as title;
					// otherwise the item's alertInfo is shown as a toast.
					if (list.get(position).url != null
							&& !"".equals(list.get(position).url)) {
						Intent intent = new Intent(getActivity(),
								HTML5WebViewCustomAD.class);
						intent.putExtra("ad_url", list.get(position).url);
						intent.putExtra("ad_title",
								list.get(position).modelName);
						startActivity(intent);
					} else {
						Helper.showToast(getActivity(),
								list.get(position).alertInfo);
					}
				}
			});
			return view;
		}

	}

	@Override
	protected void errorStatus(VolleyError error) {
		// Runs base error handling, then shows the Volley error message.
		super.errorStatus(error);
		Helper.showToast(getActivity(), error.getMessage());
	}

}
