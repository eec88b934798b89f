/*
 * Backs a list of circle members. bindData fills the adapter's own list, and getView draws name,
 * signature, photo, gender icon, trade and an accreditation badge per row. A tap opens
 * DetailInfoActivity_ for that member, forwarding the constructor's type.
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

import com.belvolor.huohuo.entity.MyCircleListResponse.MyCircleListData;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.DetailInfoActivity_;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyCirclePullAdapter extends BaseAdapter {

	private Context context;
	private List<MyCircleListData> list = new ArrayList<MyCircleListData>();
	/**
	 * Fixed at construction and forwarded unchanged as the "type" extra in every detail Intent;
	 * nothing else reads it.
	 */
	private int type;

	public MyCirclePullAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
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
					R.layout.item_mycircle, null);
			holder.img_header = (SimpleDraweeView) convertView
					.findViewById(R.id.img_header);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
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

		// Each item is expected to carry a non-null photoName, since Uri.parse throws on null.
		Uri logoUri = Uri.parse(list.get(position).photoName);
		holder.img_header.setImageURI(logoUri);
		Drawable sexImg;
		// usex 1 shows the men drawable, and any other value, including 0, shows women. setBounds
		// to the minimum size is needed because setCompoundDrawables only draws drawables whose
		// bounds are already set.
		if (list.get(position).usex == 1) {
			sexImg = context.getResources().getDrawable(R.drawable.men);
		} else {
			sexImg = context.getResources().getDrawable(R.drawable.women);
		}
		sexImg.setBounds(0, 0, sexImg.getMinimumWidth(),
				sexImg.getMinimumHeight());
		holder.txt_name.setCompoundDrawables(null, null, sexImg, null);
		// Only accreditation 1 gets the yrz background; 0 and every other value fall back to wrz.
		if (list.get(position).accreditation == 0) {
			holder.text_accreditation.setBackgroundResource(R.drawable.wrz);
		} else if (list.get(position).accreditation == 1) {
			holder.text_accreditation.setBackgroundResource(R.drawable.yrz);
		} else {
			holder.text_accreditation.setBackgroundResource(R.drawable.wrz);
		}
		holder.txt_trade.setText(list.get(position).showtrade);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context must be a BaseActivity, because the cast below throws otherwise.
				// startActivityForResult sends the detail screen's result back to that activity
				// with request code 1.
				Intent intent = new Intent(context, DetailInfoActivity_.class);
				intent.putExtra("details_id", list.get(position).id);
				intent.putExtra("type", type);
				((BaseActivity) context).startActivityForResult(intent, 1);
			}
		});

		return convertView;
	}

	/**
	 * Null changes nothing. An empty non-null list with isFirstPage true still clears the rows, unlike
	 * the other pull adapters here.
	 */
	public void bindData(List<MyCircleListData> list, boolean isFirstPage) {
		if (list != null) {
			if (isFirstPage) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView txt_name, txt_sign, txt_trade, text_accreditation;
		SimpleDraweeView img_header;
	}
}
