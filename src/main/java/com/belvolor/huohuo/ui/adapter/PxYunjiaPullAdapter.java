/*
 * Backs a list of PinXiangYunJiaData rows. bindData pages items into the adapter's own list, and
 * getView fills seven text fields and a rating bar per row from that list. Tapping the detail
 * label, not the whole row, opens PinGuiYunjiaDetailsActivity_ with the item's id.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvolor.huohuo.entity.PinXiangYunJiaResponse.PinXiangYunJiaData;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.PinGuiYunjiaDetailsActivity_;

import java.util.ArrayList;
import java.util.List;

public class PxYunjiaPullAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, is only cleared or appended by bindData, and is read again when a detail label
	 * is tapped.
	 */
	private List<PinXiangYunJiaData> list = new ArrayList<PinXiangYunJiaData>();

	public PxYunjiaPullAdapter(Context context){
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through a ViewHolder tag, so every field is set on each call; a field left
	 * unset would show the previous row's value.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pxyunjia, null);
			holder.txt_yunjia_detail = (TextView) convertView
					.findViewById(R.id.txt_yunjia_detail);
			holder.txt_year = (TextView) convertView
					.findViewById(R.id.txt_year);
			holder.txt_complaints = (TextView) convertView
					.findViewById(R.id.txt_complaints);
			holder.txt_light = (TextView) convertView
					.findViewById(R.id.txt_light);
			holder.txt_heavy = (TextView) convertView
					.findViewById(R.id.txt_heavy);
			holder.txt_schbeginend = (TextView) convertView
					.findViewById(R.id.txt_schbeginend);
			holder.txt_boatename = (TextView) convertView
					.findViewById(R.id.txt_boatename);
			holder.txt_dockename = (TextView) convertView
					.findViewById(R.id.txt_dockename);
			holder.rb = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The two &#160; entities are non-breaking spaces between the label and the count. Only
		// sailYears is colored.
		holder.txt_year.setText( Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + list.get(position).sailYears + "</font>"));
		// These fields are passed to setText as they are, and a TextView shows a null string as
		// empty text.
		holder.txt_complaints.setText(list.get(position).complaints);
		holder.txt_light.setText(list.get(position).light);
		holder.txt_heavy.setText(list.get(position).heavey);
		holder.txt_dockename.setText(list.get(position).dockename);
		holder.txt_schbeginend.setText(list.get(position).schbeginend);
		holder.txt_boatename.setText(list.get(position).boatename);
		// sailStar must hold integer text, since Integer.parseInt throws NumberFormatException for
		// null, empty or non-numeric values. For example, "4" gives four stars but "4.5" throws.
		holder.rb.setRating(Integer.parseInt(list.get(position).sailStar));
		// Only txt_yunjia_detail responds to taps. Its listener is replaced on each bind, so a
		// recycled row opens the item now at its position.
		holder.txt_yunjia_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PinGuiYunjiaDetailsActivity_.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("px_detail_id",
						list.get(position).id);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Null or empty input changes nothing, even when isFirstPage is true. Otherwise true replaces
	 * the list and false appends to it.
	 */
	public void bindData(List<PinXiangYunJiaData> list, boolean isFirstPage) {
		if (list != null && list.size() > 0) {
			if (isFirstPage) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView txt_yunjia_detail, txt_year, txt_complaints,txt_light, txt_heavy,
				txt_schbeginend, txt_dockename,txt_boatename;
		RatingBar rb;
	}
}
