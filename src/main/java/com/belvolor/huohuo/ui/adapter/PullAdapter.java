/*
 * Backs the news list. bindData pages NewPageData items into the adapter's own list, and getView
 * draws title, news type and formatted date with alternating row colors. A tap opens
 * NewsPageDetailsActivity_ carrying the whole item, its id and an empty title.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvolor.huohuo.entity.NewsPageResponse.NewPageData;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.NewsPageDetailsActivity_;
import com.belvolor.huohuo.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PullAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter and changed only through bindData, so it starts empty and getCount is 0
	 * until the first non-empty page.
	 */
	private List<NewPageData> list = new ArrayList<NewPageData>();
	public PullAdapter(Context context){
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homepage_lv_main_item, null);
			holder.tv_item = (TextView) convertView
					.findViewById(R.id.tv_item);
			holder.tv_info = (TextView) convertView
					.findViewById(R.id.text_info);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions are white and odd ones main_gray, so rows 0, 2 and 4 are white. Both
		// branches set a color so a recycled view never keeps its old shade.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.main_gray));
		}
		holder.tv_item.setText(list.get(position).title);
		holder.tv_info.setText(list.get(position).newsType);
		// creatdate goes through DateUtils.dateFormatExtra, unlike the meeting list, which passes
		// an explicit pattern.
		holder.tv_time.setText(DateUtils.dateFormatExtra(list.get(position).creatdate));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsPageDetailsActivity_.class);
				Bundle mBundle = new Bundle();
				// NewPageData is Serializable, so the whole item travels in the Bundle along with
				// its id.
				mBundle.putSerializable("detail", list.get(position));
				mBundle.putInt("detail_id", list.get(position).id);
				// detail_title is sent as an empty string, not the item's title.
				mBundle.putString("detail_title","");
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});
		// newsTypet 4 or 5 marks the info label selected, and every other value clears it. Both
		// branches matter because a recycled row would otherwise keep the previous row's state.
		if(list.get(position).newsTypet == 4  || list.get(position).newsTypet == 5  ){
			holder.tv_info.setSelected(true);
		}else{
			holder.tv_info.setSelected(false);
		}
		return convertView;
	}
	/**
	 * Null or empty input changes nothing, even with isFirstPage true. A true isFirstPage replaces the rows and
	 * false appends to them.
	 */
	public void bindData(List<NewPageData> list, boolean isFirstPage) {
		
		if (list != null && list.size() > 0) {
			if (isFirstPage) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		} 
	}
	class ViewHolder {
		TextView tv_item, tv_info, tv_time;
	}
}
