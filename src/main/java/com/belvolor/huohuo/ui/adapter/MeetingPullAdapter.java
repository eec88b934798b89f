/*
 * Backs a list of meeting rows. bindData pages items into the adapter's own list and triggers the
 * redraw. getView draws each row from that list through a ViewHolder cached on the recycled view,
 * and tapping a row opens MeetingDetailActivity_ with that meeting's id.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvolor.huohuo.entity.MeetingListResponse.MeetingListData;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.MeetingDetailActivity_;
import com.belvolor.huohuo.utils.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MeetingPullAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty and is never replaced, only cleared and appended by bindData, so getCount is 0
	 * until the first non-empty page arrives.
	 */
	private List<MeetingListData> list = new ArrayList<MeetingListData>();

	public MeetingPullAdapter(Context context){
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so the same id names a different meeting once a first page
	 * replaces the rows.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in a ViewHolder tag; recycled rows then skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meeting, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.text_num);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.text_state);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.tv_addr = (TextView) convertView
					.findViewById(R.id.text_addr);
			holder.img_header = (SimpleDraweeView) convertView
					.findViewById(R.id.img_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(list.get(position).mTitle);
		// Only the count inside the font tag is colored. For mZongRenShu 12 the row shows "12人"
		// with "12" in that color.
		holder.tv_num.setText(Html
				.fromHtml("<font color = '#fc9329'>" + list.get(position).mZongRenShu + "</font>人"));
		holder.tv_time.setText(DateUtils.dateformatFromTime(
				list.get(position).mTime, "yyyy.MM.dd HH:mm"));
		holder.tv_state.setText(list.get(position).status);
		holder.tv_addr.setText(list.get(position).mCity);

		// A null or empty picture string clears the image, because a recycled row would otherwise
		// keep the previous meeting's picture.
		if (list.get(position).listViewPic != null
				&& list.get(position).listViewPic.length() > 0) {
			Uri logoUri = Uri.parse(list.get(position).listViewPic);
			holder.img_header.setImageURI(logoUri);
		} else {
			holder.img_header.setImageURI((Uri) null);
		}
		// A new listener is set on every bind, so a recycled row opens the meeting now at its
		// position. The list is read when the row is tapped, not when it was drawn.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MeetingDetailActivity_.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("meeting_id", list.get(position).id);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Null or empty input changes nothing, even when isFirstPage is true, so the previous rows stay. A
	 * true isFirstPage replaces the contents and false appends to them.
	 */
	public void bindData(List<MeetingListData> list, boolean isFirstPage) {
		if (list != null && list.size() > 0) {
			if (isFirstPage) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView tv_title, tv_num,tv_state,tv_time,tv_addr;
		SimpleDraweeView img_header;
	}
}
