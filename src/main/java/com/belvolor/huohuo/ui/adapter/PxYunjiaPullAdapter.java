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

/**
 * Rows for PinXiangYunJiaData items. Only the detail text opens the detail screen, not the whole
 * row.
 */
public class PxYunjiaPullAdapter extends BaseAdapter {

	private Context context;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		Hondler2 _Hondler2 = null;
		if (convertView == null) {
			_Hondler2 = new Hondler2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pxyunjia, null);
			_Hondler2.txt_yunjia_detail = (TextView) convertView
					.findViewById(R.id.txt_yunjia_detail);
			_Hondler2.txt_year = (TextView) convertView
					.findViewById(R.id.txt_year);
			_Hondler2.txt_complaints = (TextView) convertView
					.findViewById(R.id.txt_complaints);
			_Hondler2.txt_light = (TextView) convertView
					.findViewById(R.id.txt_light);
			_Hondler2.txt_heavey = (TextView) convertView
					.findViewById(R.id.txt_heavy);
			_Hondler2.txt_schbeginend = (TextView) convertView
					.findViewById(R.id.txt_schbeginend);
			_Hondler2.txt_boatename = (TextView) convertView
					.findViewById(R.id.txt_boatename);
			_Hondler2.txt_dockename = (TextView) convertView
					.findViewById(R.id.txt_dockename);
			_Hondler2.txt_boatename = (TextView) convertView
					.findViewById(R.id.txt_boatename);
			_Hondler2.rb = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
			
			convertView.setTag(_Hondler2);
		} else {
			_Hondler2 = (Hondler2) convertView.getTag();
		}

		// The two &#160; entities are non-breaking spaces between the label and the count. Only
		// sailYears is colored.
		_Hondler2.txt_year.setText( Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + list.get(position).sailYears + "</font>"));
		_Hondler2.txt_complaints.setText(list.get(position).complaints);
		_Hondler2.txt_light.setText(list.get(position).light);
		_Hondler2.txt_heavey.setText(list.get(position).heavey);
		_Hondler2.txt_dockename.setText(list.get(position).dockename);
		_Hondler2.txt_schbeginend.setText(list.get(position).schbeginend);
		_Hondler2.txt_boatename.setText(list.get(position).boatename);
		// sailStar must be an integer string. Null or a value like "3.5" throws
		// NumberFormatException, so ratings are always whole stars.
		_Hondler2.rb.setRating(Integer.parseInt(list.get(position).sailStar));
		// This is rebound on every call so a recycled row opens its current item. Taps elsewhere
		// in the row are not handled here.
		_Hondler2.txt_yunjia_detail.setOnClickListener(new View.OnClickListener() {
			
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
	 * Null or empty input changes nothing, even when flag is true. A true flag replaces the list
	 * and false appends to it.
	 */
	public void bindData(List<PinXiangYunJiaData> list, boolean flag) {
		if (list != null && list.size() > 0) {
			if (flag) {
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	class Hondler2 {
		TextView txt_yunjia_detail, txt_year, txt_complaints,txt_light, txt_heavey,
				txt_schbeginend, txt_dockename,txt_boatename;
		RatingBar rb;
	}
}
