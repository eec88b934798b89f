/*
 * A list adapter for paged company entries of type `TKandTZGInfoData`. `bindData` appends each
 * page to the adapter's own list, clearing it first for the first page, and then asks the list to
 * redraw. `getView` reuses rows through a view holder, fills them from the entry at that position
 * and attaches three tap handlers. Two handlers open `ErrorActivity_` and `ReportActivity_` with
 * the entry's id, company name and the constructor's `type`. The third opens `TousuActivity_` with
 * only the id.
 */
package com.belvolor.huohuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvolor.huohuo.entity.TKandTZGInfoResponse;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.ErrorActivity_;
import com.belvolor.huohuo.ui.activity.ReportActivity_;
import com.belvolor.huohuo.ui.activity.TousuActivity_;

import java.util.ArrayList;
import java.util.List;

public class InfosPullAdapter extends BaseAdapter {

    private Context context;

    /**
     * Owned by the adapter. `bindData` copies the callers' elements into it, so later changes to a
     * caller's list don't reach the adapter.
     */
    private List<TKandTZGInfoResponse.TKandTZGInfoData> list = new ArrayList<>();

    /**
     * Not read by the adapter itself. It is forwarded unchanged as the "TYPE" extra.
     */
    private String type;

    public InfosPullAdapter(Context context,String type) {
        this.context = context;
        this.type = type;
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
        // The position doubles as the id, so ids change whenever the list is cleared and refilled.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Views are looked up once per newly inflated row and kept in the tag, so a recycled row
        // skips all `findViewById` calls.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sail_tk_tzg, null);

            holder.txt_yunjia_detail = (TextView) view.findViewById(R.id.txt_yunjia_detail);
            holder.txt_year = (TextView) view.findViewById(R.id.txt_year);
            holder.txt_complaints = (TextView) view.findViewById(R.id.txt_complaints);
            holder.txt_wz = (TextView) view.findViewById(R.id.txt_wz);
            holder.txt_country = (TextView) view.findViewById(R.id.txt_country);

            holder.txt_city = (TextView) view.findViewById(R.id.txt_city);
            holder.txt_clsj = (TextView) view.findViewById(R.id.txt_clsj);
            holder.txt_lxr = (TextView) view.findViewById(R.id.txt_lxr);

            holder.txt_gsdh = (TextView) view.findViewById(R.id.txt_gsdh);
            holder.txt_gsyx = (TextView) view.findViewById(R.id.txt_gsyx);

            holder.txt_gsys = (TextView) view.findViewById(R.id.txt_gsys);
            holder.rb = (RatingBar) view.findViewById(R.id.room_ratingbar);
            holder.txt_jc = (TextView) view.findViewById(R.id.txt_jc);
            holder.txt_tousu = (TextView) view.findViewById(R.id.txt_tousu);

            holder.txt_gsm = (TextView) view.findViewById(R.id.txt_gsm);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // `sailYears` is drawn in orange after the fixed label.
        holder.txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + list.get(i).sailYears + "</font>"));
        holder.txt_complaints.setText(list.get(i).complaints);
        holder.txt_wz.setText(list.get(i).weburl);
        // pcity has the form "city.country"
        String[] cityParts = list.get(i).pcity.split("\\.");
        // Pieces beyond the second are ignored, e.g. "a.b.c" gives city "a" and country "b". With
        // fewer than two pieces the whole text is the city and the country is empty.
        if(cityParts.length >= 2) {

            holder.txt_country.setText(cityParts[1]);
            holder.txt_city.setText(cityParts[0]);
        } else {
            holder.txt_country.setText("");
            holder.txt_city.setText(list.get(i).pcity);
        }
        holder.txt_clsj.setText(list.get(i).cldate);
        holder.txt_lxr.setText(list.get(i).relater);
        holder.txt_gsdh.setText(list.get(i).cmoblie);
        holder.txt_gsyx.setText(list.get(i).cemail);
        holder.txt_gsys.setText(list.get(i).sailYouShi);
        holder.txt_gsm.setText(list.get(i).cname);
        // `sailStar` must parse as a whole number. For example "3" gives three stars.
        holder.rb.setRating(Integer.parseInt(list.get(i).sailStar));
        // Handlers are attached again on every call because a recycled row may now show a
        // different entry. Each one captures the final `i`, so a tap opens the entry at that row's
        // current position.
        holder.txt_jc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ErrorActivity_.class);
                intent.putExtra("ID",list.get(i).id);
                intent.putExtra("cname",list.get(i).cname);
                intent.putExtra("TYPE",type);
                context.startActivity(intent);
            }
        });

        holder.txt_tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ReportActivity_.class);
                intent.putExtra("ID",list.get(i).id);
                intent.putExtra("cname",list.get(i).cname);
                intent.putExtra("TYPE",type);
                context.startActivity(intent);
            }
        });

        // Tapping the complaints text opens `TousuActivity_`, keyed by "tocid" rather than "ID".
        holder.txt_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TousuActivity_.class);
                intent.putExtra("tocid",list.get(i).id);
                context.startActivity(intent);
            }
        });


        return view;
    }

    /**
     * A null or empty page returns before any clearing, so an empty first page leaves the old rows
     * on screen. Example: a first page of 10 items gives 10 rows, and a following page of 10 gives
     * 20.
     */
    public void bindData(List<TKandTZGInfoResponse.TKandTZGInfoData> list, boolean isFirstPage) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (isFirstPage)
            this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holds the looked-up child views of one row so they can be reused.
     */
    class ViewHolder {

        TextView txt_yunjia_detail;
        TextView txt_year;
        TextView txt_complaints;
        TextView txt_wz;
        TextView txt_country;
        TextView txt_city;
        TextView txt_clsj;
        TextView txt_lxr;
        TextView txt_gsdh;
        TextView txt_gsyx;
        TextView txt_gsys;
        TextView txt_jc;
        TextView txt_tousu;

        TextView txt_gsm;
        RatingBar rb;
    }


}
