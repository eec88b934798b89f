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

/**
 * Shows a list owned by the caller. There is no bindData, so the caller edits its own list and
 * then calls notifyDataSetChanged.
 */
public class MyResourcePullAdapter extends BaseAdapter {

	private Context context;
	private List<MyResourceListData> list = new ArrayList<MyResourceListData>();

	public MyResourcePullAdapter(Context context,
			List<MyResourceListData> list) {
		this.context = context;
		// This keeps the caller's list object itself, not a copy. A null list makes getCount
		// throw.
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
		Hondler2 _Hondler2 = null;
		if (convertView == null) {
			_Hondler2 = new Hondler2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myresource, null);
			_Hondler2.img_header = (SimpleDraweeView) convertView
					.findViewById(R.id.img_header);
			_Hondler2.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			_Hondler2.text_num = (TextView) convertView
					.findViewById(R.id.text_num);
			_Hondler2.txt_sign = (TextView) convertView
					.findViewById(R.id.txt_sign);
			_Hondler2.txt_trade = (TextView) convertView
					.findViewById(R.id.txt_pbusiness);
			_Hondler2.text_accreditation = (TextView) convertView
					.findViewById(R.id.text_accreditation);
			convertView.setTag(_Hondler2);
		} else {
			_Hondler2 = (Hondler2) convertView.getTag();
		}

		_Hondler2.txt_name.setText(list.get(position).rname);
		_Hondler2.txt_sign.setText(list.get(position).sign);

		// Uri.parse rejects null, so photoName must be set for every item.
		Uri logoUri = Uri.parse(list.get(position).photoName);
		_Hondler2.img_header.setImageURI(logoUri);
		Drawable sexImg;
		if (list.get(position).usex == 1) {
			sexImg = context.getResources().getDrawable(R.drawable.men);
		} else {
			sexImg = context.getResources().getDrawable(R.drawable.women);
		}
		// The bounds are required by setCompoundDrawables. Without them the sex icon has zero
		// size.
		sexImg.setBounds(0, 0, sexImg.getMinimumWidth(),
				sexImg.getMinimumHeight());
		_Hondler2.txt_name.setCompoundDrawables(null, null, sexImg, null);
		// Only accreditation 1 shows yrz. Every other value shows wrz.
		if (list.get(position).accreditation == 0) {
			_Hondler2.text_accreditation.setBackgroundResource(R.drawable.wrz);
		} else if (list.get(position).accreditation == 1) {
			_Hondler2.text_accreditation.setBackgroundResource(R.drawable.yrz);
		} else {
			_Hondler2.text_accreditation.setBackgroundResource(R.drawable.wrz);
		}
		_Hondler2.txt_trade.setText(list.get(position).showtrade);
		// Appending "" passes text to setText. A bare int would be read as a string resource id.
		_Hondler2.text_num.setText(list.get(position).seatNo+"");
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailInfoActivity_.class);
				intent.putExtra("details_id", list.get(position).id);
				// Type here is always 0, whereas MyCirclePullAdapter forwards its own. No result
				// comes back from this launch.
				intent.putExtra("type", 0);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Hondler2 {
		TextView txt_name, txt_sign, txt_trade, text_num, text_accreditation;
		SimpleDraweeView img_header;
	}
}
