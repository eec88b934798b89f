/*
 * Shows a caller-supplied list of resource rows, each with a photo, gender icon, accreditation
 * badge, trade and seat number. Tapping a row opens DetailInfoActivity_ with type 0. The adapter
 * keeps a reference to the caller's list rather than a copy and has no bindData, so the caller
 * changes that list and calls notifyDataSetChanged itself.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvolor.huohuo.entity.MyResourceListResponse.MyResourceListData;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.DetailInfoActivity_;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyResourcePullAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The initial ArrayList is discarded by the constructor, and a null list passed in makes
	 * getCount throw.
	 */
	private List<MyResourceListData> list = new ArrayList<MyResourceListData>();

	public MyResourcePullAdapter(Context context,
			List<MyResourceListData> list) {
		this.context = context;
		this.list = list;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myresource, null);
			holder.img_header = (SimpleDraweeView) convertView
					.findViewById(R.id.img_header);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.text_num);
			holder.txt_sign = (TextView) convertView
					.findViewById(R.id.txt_sign);
			holder.txt_trade = (TextView) convertView
					.findViewById(R.id.txt_pbusiness);
			holder.text_accreditation = (TextView) convertView
					.findViewById(R.id.text_accreditation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_name.setText(list.get(position).rname);
		holder.txt_sign.setText(list.get(position).sign);

		// Expects a non-null photoName, since Uri.parse throws on null.
		Uri logoUri = Uri.parse(list.get(position).photoName);
		holder.img_header.setImageURI(logoUri);
		Drawable sexImg;
		// Same rules as the circle list: usex 1 shows men and anything else women, and
		// accreditation 1 shows yrz and anything else wrz.
		if (list.get(position).usex == 1) {
			sexImg = context.getResources().getDrawable(R.drawable.men);
		} else {
			sexImg = context.getResources().getDrawable(R.drawable.women);
		}
		sexImg.setBounds(0, 0, sexImg.getMinimumWidth(),
				sexImg.getMinimumHeight());
		holder.txt_name.setCompoundDrawables(null, null, sexImg, null);
		if (list.get(position).accreditation == 0) {
			holder.text_accreditation.setBackgroundResource(R.drawable.wrz);
		} else if (list.get(position).accreditation == 1) {
			holder.text_accreditation.setBackgroundResource(R.drawable.yrz);
		} else {
			holder.text_accreditation.setBackgroundResource(R.drawable.wrz);
		}
		holder.txt_trade.setText(list.get(position).showtrade);
		// Appending "" turns seatNo into a String, because an int passed to setText would be read
		// as a string resource id.
		holder.text_num.setText(list.get(position).seatNo+"");
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailInfoActivity_.class);
				intent.putExtra("details_id", list.get(position).id);
				// The type is always 0 here, unlike the circle list, which forwards its
				// constructor type. The screen is started without asking for a result.
				intent.putExtra("type", 0);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView txt_name, txt_sign, txt_trade, text_num, text_accreditation;
		SimpleDraweeView img_header;
	}
}
