/*
 * Supplies item_zgyunjia rows for a list of ZhengGuiYunJiaData entries, which bindData replaces or
 * extends before calling notifyDataSetChanged. getView inflates or reuses a row through its
 * ViewHolder tag and copies the entry's fields into their TextViews. It shows sailYears in orange
 * markup and sets the rating bar from sailStar. Tapping the detail view opens
 * ZhengGuiYunjiaDetailsActivity_ and hands over the entry's id in a Bundle.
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

import com.belvolor.huohuo.entity.ZhengGuiYunJiaResponse;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.ZhengGuiYunjiaDetailsActivity_;

import java.util.ArrayList;
import java.util.List;

public class ZgYunjiaPullAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list, filled only through bindData, and row positions index straight
	 * into it.
	 */
	private List<ZhengGuiYunJiaResponse.ZhengGuiYunJiaData> list = new ArrayList<ZhengGuiYunJiaResponse.ZhengGuiYunJiaData>();
	private Context context;
	public ZgYunjiaPullAdapter(Context context){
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
		// The id is only the index, so it names whichever entry currently sits at that position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// The eleven text views and the rating bar are looked up once per inflated row and cached
		// in the tag. Recycled rows skip those lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zgyunjia, null);
			holder.txt_yunjia_detail  = (TextView) convertView.findViewById(R.id.txt_yunjia_detail);
			holder.txt_year = (TextView)convertView.findViewById(R.id.txt_year);
			holder.txt_complaints = (TextView)convertView.findViewById(R.id.txt_complaints);
			holder.txt_C20GP = (TextView)convertView.findViewById(R.id.txt_C20GP);
			holder.txt_C40GP = (TextView)convertView.findViewById(R.id.txt_C40GP);
			holder.txt_C40HQ = (TextView)convertView.findViewById(R.id.txt_C40HQ);
			holder.txt_schend = (TextView)convertView.findViewById(R.id.txt_schend);
			holder.txt_schbegin = (TextView)convertView.findViewById(R.id.txt_schbegin);
			holder.txt_dockename = (TextView)convertView.findViewById(R.id.txt_dockename);
			holder.txt_range = (TextView)convertView.findViewById(R.id.txt_range);
			holder.txt_boatename = (TextView)convertView.findViewById(R.id.txt_boatename);
			holder.rb = (RatingBar)convertView.findViewById(R.id.room_ratingbar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// sailYears is wrapped in an orange font tag, and the &#160; entities keep the spacing
		// after the label.
		holder.txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >"+
				list.get(position).sailYears+"</font>"));
		// The following fields are copied into their views unchanged, with no formatting applied.
		holder.txt_complaints.setText(list.get(position).complaints);
		holder.txt_C20GP.setText(list.get(position).C20GP);
		holder.txt_C40GP.setText(list.get(position).C40GP);
		holder.txt_C40HQ.setText(list.get(position).C40HQ);
		holder.txt_schend.setText(list.get(position).schend);
		holder.txt_schbegin.setText(list.get(position).schbegin);
		holder.txt_dockename.setText(list.get(position).dockename);
		holder.txt_range.setText(list.get(position).range);
		holder.txt_boatename.setText(list.get(position).boatename);
		// sailStar holds the star count as a decimal string; for example "4" parses to 4 and fills
		// four stars. A null or non-numeric value makes parseInt throw NumberFormatException while
		// the row is being bound.
		holder.rb.setRating(Integer.parseInt(list.get(position).sailStar));
		// Only the detail view is tappable. Its listener is replaced on every bind so a recycled
		// row opens the entry it now shows, and the entry is read again at click time.
		holder.txt_yunjia_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(context,ZhengGuiYunjiaDetailsActivity_.class);
				// The id goes in as an int under zg_detail_id, and the receiving screen has to
				// read it back with that same key and type.
				Bundle mBundle = new Bundle();
				//传ID到详情页
				mBundle.putInt("zg_detail_id",list.get(position).id);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void bindData(List<ZhengGuiYunJiaResponse.ZhengGuiYunJiaData> list, boolean isFirstPage){
		// A null or empty list is ignored and no refresh is fired. isFirstPage true replaces the rows;
		// false appends them.
		if(list != null && list.size() > 0){
			if(isFirstPage){
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds one row's eleven TextViews and its rating bar so rebinding a recycled row needs no
	 * view lookups.
	 */
	class ViewHolder{
		TextView txt_yunjia_detail, txt_year, txt_complaints, txt_C20GP, txt_C40GP,txt_C40HQ,
				txt_schend,txt_schbegin,txt_dockename,txt_range,txt_boatename;
		RatingBar rb;
	}
}
