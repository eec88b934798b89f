/*
 * Supplies rows for a list of suggestion entries kept in one internal list, which bindData
 * replaces or extends before calling notifyDataSetChanged. getView inflates a new item_gyslm row
 * or reuses a recycled one through its ViewHolder tag, then fills it from the entry at that
 * position. It also sets three tap targets on the row. The tips label opens ShareActivity with the
 * entry's share fields, the company name is passed to the hosting SuggestsActivity, and the
 * message opens CompanyInfoActivity_ with the message and name.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvolor.huohuo.entity.SuggestsResponse;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.CompanyInfoActivity_;
import com.belvolor.huohuo.ui.activity.SuggestsActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.ArrayList;
import java.util.List;

public class SuggestsPullAdapter extends BaseAdapter{


	/**
	 * The adapter owns this list and bindData copies entries into it, so later adds or removes on
	 * the caller's list do not change the rows.
	 */
	private List<SuggestsResponse.SuggestsData> list = new ArrayList<SuggestsResponse.SuggestsData>();
	private Context context;
	public SuggestsPullAdapter(Context context){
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
		// The id is only the index, so after a first-page reload the same id points to a different
		// entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A null convertView means no recycled row is available, so the child lookups run once and
		// are cached in the tag. Every reuse reads the holder back instead of searching the view
		// tree again.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gyslm, null);
			holder.tv_company_name = (TextView) convertView.findViewById(R.id.txt_company_name);
			holder.txt_tips = (TextView)convertView.findViewById(R.id.txt_tips);
			holder.txt_state = (TextView)convertView.findViewById(R.id.txt_state);
			holder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The &#160; entities are non-breaking spaces, so the gap after the label survives HTML
		// whitespace collapsing.
		holder.tv_company_name.setText(Html.fromHtml("公司&#160;&#160;<font color = '#000000' >"+
				list.get(position).tocname+"</font>"));
		// The arrow is appended to the raw tips value, so a tips of 红榜 displays as "红榜 ∨".
		holder.txt_tips.setText(list.get(position).tips + " ∨");
		holder.txt_state.setText(list.get(position).status);
		holder.txt_content.setText(list.get(position).message);
		// Only an exact 红榜 value gets the red shape and every other value gets the black one. Both
		// branches are needed because a recycled row keeps the background of the entry it showed
		// last.
		if(list.get(position).tips.equals("红榜")){
			holder.txt_tips.setBackgroundResource(R.drawable.red_btn_shape);
		}
		else{
			holder.txt_tips.setBackgroundResource(R.drawable.black_btn_shape);
		}

		// The listeners are replaced on every bind so a recycled row acts on its new position. The
		// entry is read again at click time, so a tap uses whatever sits at that index when it
		// happens.
		holder.txt_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareActivity.class);
				ShareData sd = new ShareData();
				sd.image = list.get(position).shareInfo.shareimgUrl;
				sd.title = list.get(position).shareInfo.shareTitle;
				sd.text = list.get(position).shareInfo.shareContent;
				sd.url = list.get(position).shareInfo.shareUrl;
				intent.putExtra(ShareData.SHAREDATA,sd);
				context.startActivity(intent);
			}
		});
		// The cast requires the adapter's context to be a SuggestsActivity; with any other context
		// a tap throws ClassCastException.
		holder.tv_company_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SuggestsActivity) context).setInputTextShow(list.get(position).tocname);
			}
		});

		holder.txt_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The message and the company name are handed over as extras under the keys
				// content and name.
				Intent intent = new Intent(context,CompanyInfoActivity_.class);
				intent.putExtra("content",list.get(position).message);
				intent.putExtra("name",list.get(position).tocname);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	public void bindData(List<SuggestsResponse.SuggestsData> list ,boolean isFirstPage){
		// A null or empty list is ignored: it neither clears nor notifies. isFirstPage true replaces
		// the rows; false appends them.
		if(list != null && list.size() > 0){
			if(isFirstPage){
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the four TextViews of one row so a recycled row can be refilled without calling
	 * findViewById.
	 */
	class ViewHolder{
		TextView tv_company_name, txt_tips, txt_state, txt_content;
	}
}
