/*
 * A list adapter for paged rate entries of type `KongYunYunJiaData`. `bindData` appends each page
 * to the adapter's own list, clearing it first for the first page, and then triggers a redraw.
 * `getView` reuses rows through a view holder and fills each row's five price fields, the
 * `boatename` and `schbegin` fields, membership years and star rating. Tapping a row's detail text
 * opens `KongYunYunjiaDetailsActivity_` with the entry's id.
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

import com.belvolor.huohuo.entity.KongYunYunJiaResponse;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.KongYunYunjiaDetailsActivity_;

import java.util.ArrayList;
import java.util.List;

public class KyYunjiaPullAdapter extends BaseAdapter {

    private Context context;

    /**
     * Filled only through `bindData`, which copies the callers' elements into it.
     */
    private List<KongYunYunJiaResponse.KongYunYunJiaData> list = new ArrayList<>();

    public KyYunjiaPullAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable after a first-page reload.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // `findViewById` runs only when a row is first inflated. Recycled rows get their views
        // back from the tag.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_kyyunjia, null);

            holder.txt_yunjia_detail = (TextView) view.findViewById(R.id.txt_yunjia_detail);
            holder.txt_year = (TextView) view.findViewById(R.id.txt_year);
            holder.txt_complaints = (TextView) view.findViewById(R.id.txt_complaints);
            holder.txt_price45 = (TextView) view.findViewById(R.id.txt_price45);
            holder.txt_price100= (TextView) view.findViewById(R.id.txt_price100);
            holder.txt_price300 = (TextView) view.findViewById(R.id.txt_price300);

            holder.txt_price500 = (TextView) view.findViewById(R.id.txt_price500);
            holder.txt_price1000 = (TextView) view.findViewById(R.id.txt_price1000);
            holder.txt_hangsi = (TextView) view.findViewById(R.id.txt_hangsi);
            holder.txt_hangban = (TextView) view.findViewById(R.id.txt_hangban);

            holder.rb = (RatingBar) view.findViewById(R.id.room_ratingbar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        holder.txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + list.get(i).sailYears + "</font>"));
        holder.txt_complaints.setText(list.get(i).complaints);
        holder.txt_price45.setText(list.get(i).price45);
        holder.txt_price100.setText(list.get(i).price100);
        holder.txt_price300.setText(list.get(i).price300);
        holder.txt_price500.setText(list.get(i).price500);
        holder.txt_price1000.setText(list.get(i).price1000);
        holder.txt_hangsi.setText(list.get(i).boatename);
        holder.txt_hangban.setText(list.get(i).schbegin);
        // `sailStar` must be a whole-number string. For example "5" gives five stars, while "4.5"
        // makes `parseInt` throw.
        holder.rb.setRating(Integer.parseInt(list.get(i).sailStar));

        // The handler is attached again on every call because a recycled row may now show another
        // entry. The captured final `i` selects the entry at the row's current position.
        holder.txt_yunjia_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,KongYunYunjiaDetailsActivity_.class);
                Bundle mBundle = new Bundle();
                // `putExtras` merges the bundle into the Intent, so the receiver reads the id as
                // an int extra named "ky_detail_id".
                mBundle.putInt("ky_detail_id", list.get(i).id);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });


        return view;
    }

    /**
     * A null or empty page returns before any clearing or redraw, so an empty first page keeps the
     * previous rows. Otherwise a first page of 10 shows 10 rows, and a second page of 10 brings
     * the total to 20.
     */
    public void bindData(List<KongYunYunJiaResponse.KongYunYunJiaData> list, boolean isFirstPage) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (isFirstPage) {
            this.list.clear();//如果第一次请求数据，就清空数据再添加
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Caches the child views of one inflated row, so recycled rows skip `findViewById`.
     */
    class ViewHolder {

        TextView txt_yunjia_detail;
        TextView txt_year;
        TextView txt_complaints;
        TextView txt_price45;
        TextView txt_price100;
        TextView txt_price300;
        TextView txt_price500;
        TextView txt_price1000;

        TextView txt_hangsi;
        TextView txt_hangban;
        RatingBar rb;
    }


}
