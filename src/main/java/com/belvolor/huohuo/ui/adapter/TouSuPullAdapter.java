/*
 * Supplies item_tousu rows for a list of SuggestsData entries, which bindData replaces or extends
 * before notifying. getView inflates a row or reuses a recycled one through its ViewHolder tag,
 * and shows the company name, status and message as plain text. It also wires the share view to
 * open ShareActivity, passing the entry's four share fields packed into one ShareData extra.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvolor.huohuo.entity.SuggestsResponse;
import com.belvolor.huohuo.ui.R;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.ArrayList;
import java.util.List;

public class TouSuPullAdapter extends BaseAdapter{


	/**
	 * Entries are copied in by bindData, and a row's position is its index in this list.
	 */
	private List<SuggestsResponse.SuggestsData> list = new ArrayList<SuggestsResponse.SuggestsData>();
	private Context context;
	public TouSuPullAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the index, so it does not stay with an entry once the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A new row is inflated only when nothing can be recycled, and its child lookups are
		// cached in the tag for later reuse.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tousu, null);
			holder.tv_company_name = (TextView) convertView.findViewById(R.id.txt_company_name);
			holder.share = (TextView)convertView.findViewById(R.id.share);
			holder.txt_state = (TextView)convertView.findViewById(R.id.txt_state);
			holder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The company name is set as plain text here, with no label or colour markup.
		holder.tv_company_name.setText(list.get(position).tocname);
		holder.txt_state.setText(list.get(position).status);
		holder.txt_content.setText(list.get(position).message);

		// The listener is set again on each bind so a recycled row shares its current entry. The
		// entry's shareInfo is read at the moment of the tap, not when the row is bound.
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareActivity.class);
				ShareData sd = new ShareData();
				sd.image = list.get(position).shareInfo.shareimgUrl;
				sd.title = list.get(position).shareInfo.shareTitle;
				sd.text = list.get(position).shareInfo.shareContent;
				sd.url = list.get(position).shareInfo.shareUrl;
				// The image, title, text and url travel together as one ShareData extra under the
				// ShareData.SHAREDATA key.
				intent.putExtra(ShareData.SHAREDATA,sd);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void bindData(List<SuggestsResponse.SuggestsData> list, boolean isFirstPage){
		// A null or empty list changes nothing and triggers no refresh. isFirstPage true replaces the
		// rows; false appends them after the existing ones.
		if(list != null && list.size() > 0){
			if(isFirstPage){
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the row's four TextViews between binds.
	 */
	class ViewHolder{
		TextView tv_company_name, share, txt_state, txt_content;
	}
}
