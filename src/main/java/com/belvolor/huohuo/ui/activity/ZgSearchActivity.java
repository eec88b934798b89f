/*
 * Lets the user choose a start city and an end city, then opens a result screen chosen by the SIGN
 * extra. Each picker launches CityselectActivity with request code 2 or 3. onActivityResult stores
 * the returned CityInfo in polcityInfo or podcityInfo and shows its name. Recent searches are kept
 * as Gson JSON in SharedPreferences under a key built from the TYPE extra and the user id. They
 * are read once into searchHistories to fill the grid, and toSearch reads them again, appends the
 * current pair and writes them back before starting the next activity.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.CityResponse;
import com.belvolor.huohuo.entity.History;
import com.belvolor.huohuo.ui.Config;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.SharedPreferencesHelper;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_zg)
public class ZgSearchActivity extends BaseActivity {

    @ViewById(R.id.txt_title)
    public TextView txt_title;
    @ViewById
    public Toolbar toolbar;

    @ViewById(R.id.txt_select_qyg)
    public TextView txtQyg;
    @ViewById(R.id.txt_select_mdg)
    public TextView txtMdg;
    @ViewById(R.id.txt_search)
    public TextView txtSearch;
    @ViewById(R.id.layout_select_mdg)
    public LinearLayout layoutMdg;
    @ViewById(R.id.layout_select_qyg)
    public LinearLayout layoutQyg;

    /**
     * Both are filled either from a CityselectActivity result or from a clicked history row.
     * toSearch reads both, so it relies on one of those paths having run for each.
     */
    CityResponse.CityInfo polcityInfo;
    CityResponse.CityInfo podcityInfo;


    /**
     * Snapshot of stored history taken in setSearchHistoriesAdapter. The grid adapter reads only
     * this, so entries saved later by toSearch are not shown until the screen is set up again.
     */
    private History searchHistories;
    /**
     * Preference key made of the TYPE extra followed by the user id, so each screen type and each
     * user has a separate history.
     */
    private String type;

    @Click(R.id.layout_select_qyg)
    public void getQyg() {

        Intent intent = new Intent(this, CityselectActivity.class);
        intent.putExtra(CityselectActivity.SEARCHTYPE, 2);
        // Request code 2 routes the returned city to the start field in onActivityResult, and the
        // SEARCHTYPE extra carries the same value.
        startActivityForResult(intent, 2);

    }

    @Click(R.id.layout_select_mdg)
    public void getMdg() {

        Intent intent = new Intent(this, CityselectActivity.class);
        intent.putExtra(CityselectActivity.SEARCHTYPE, 3);
        // Request code 3 routes the returned city to the end field.
        startActivityForResult(intent, 3);

    }

    @Click(R.id.txt_search)
    public void search() {
        // In this class the two text views are set only by onActivityResult or by a history click,
        // and both also set the matching CityInfo. Passing this check therefore means toSearch can
        // read both cities.
        if ("".equals(txtQyg.getText().toString())
                || "".equals(txtMdg.getText().toString())
                || txtQyg.getText() == null || txtMdg.getText() == null) {
            Helper.showToast(this, "起运港或目的港不能为空");
        } else {
            toSearch();
        }

    }

    @AfterViews
    public void setSearchHistoriesAdapter() {

        type = getIntent().getExtras().getString("TYPE") + FDApplication.getInstance().getUserInfo().id;

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_title.setText(getIntent().getExtras().getString("TYPE"));


        // When Gson yields null here, no adapter is attached and the history grid stays empty.
        searchHistories = getHistories(SharedPreferencesHelper.getInstance().getStringValue(type));

        if (searchHistories != null) {
            HistorySearchAdapter adapter = new HistorySearchAdapter(this);
            GridView historyGridView = (GridView) findViewById(R.id.search_history);
            historyGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only data is checked, not resultCode, so a picker that returns no Intent leaves both
        // fields unchanged.
        if (data != null) {

            if (requestCode == 2) {
                polcityInfo = (CityResponse.CityInfo) data.getExtras().get("CityInfo");
                txtQyg.setText(polcityInfo.basedata);
            } else if (requestCode == 3) {
                podcityInfo = (CityResponse.CityInfo) data.getExtras().get("CityInfo");
                txtMdg.setText(podcityInfo.basedata);
            }
        }
    }

    class HistorySearchAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public HistorySearchAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A History whose data list is null counts as zero rows.
            return searchHistories.data == null ? 0 : searchHistories.data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView = inflater.inflate(R.layout.item_city_history, null);
            TextView history = (TextView) convertView.findViewById(R.id.city);
            final History.HistoryData item = searchHistories.data.get(position);
            history.setText(item.polename + "-->" + item.podename);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creates the holders when the user searches from history before picking any
                    // city, so toSearch has objects to read from.
                    if (polcityInfo == null) {
                        polcityInfo = new CityResponse.CityInfo();
                    }
                    if (podcityInfo == null) {
                        podcityInfo = new CityResponse.CityInfo();
                    }

                    polcityInfo.id = searchHistories.data.get(position).polID;
                    polcityInfo.basedata = searchHistories.data.get(position).polename;
                    podcityInfo.id = searchHistories.data.get(position).podID;
                    podcityInfo.basedata = searchHistories.data.get(position).podename;

                    txtMdg.setText(podcityInfo.basedata);
                    txtQyg.setText(polcityInfo.basedata);

                    // Goes straight to toSearch without the empty-field check in search(), and the
                    // chosen route is appended to history again as the newest entry.
                    toSearch();

                }
            });

            return convertView;
        }
    }

    private History getHistories(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, History.class);
    }

    private void toSearch() {
        Intent intent = null;

        // SIGN chooses the result screen. An unmatched value leaves intent null, and then nothing
        // is saved and nothing is started.
        switch (getIntent().getExtras().getInt("SIGN")) {
            case Config.ZG:
                intent = new Intent(this, ZgYunjiaActivity_.class);
                break;
            case Config.TZG:
                intent = new Intent(this, TzgInfoActivity_.class);
                break;
            case Config.KY:
                intent = new Intent(this, KongYunYunjiaActivity_.class);
                break;
            case Config.PX:
                intent = new Intent(this, PxYunjiaActivity_.class);
                break;
            case Config.TK:
                intent = new Intent(this, TkInfoActivity_.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            // History is read again from preferences rather than taken from searchHistories, so
            // searches made earlier in this session are kept in the saved list.
            History histories = getHistories(SharedPreferencesHelper.getInstance().getStringValue(type));
            History.HistoryData historyData = new History.HistoryData();
            historyData.podename = podcityInfo.basedata;
            historyData.podID = podcityInfo.id;
            historyData.polename = polcityInfo.basedata;
            historyData.polID = polcityInfo.id;
            if (histories == null) {
                histories = new History();
                histories.data.add(historyData);
            } else {
                // The oldest entry is removed only when more than 10 are stored. With 11 stored,
                // one is removed and the new one added, so 11 remain; with 10 stored, the list
                // grows to 11. Matching routes are not merged, so repeating a search adds another
                // entry.
                if (histories.data.size() > 10) {
                    histories.data.remove(0);
                }
                histories.data.add(historyData);
            }
            Bundle mBundle = new Bundle();
            // Sent as the po extra, which ZgYunjiaActivity reads for its ids and names. Every
            // target screen receives the same bundle.
            mBundle.putSerializable("po", historyData);
            intent.putExtras(mBundle);
            SharedPreferencesHelper.getInstance().putStringValue(type, Helper.ObjectToJson(histories));
            startActivity(intent);

        }
    }
}
