/*
 * Shows a read-only list of supervisor entries, each row giving a name and a job with a fixed
 * court name appended. initView binds an adapter to the shared list field and then requests the
 * content at once. The response carries a JSON array as text, which is parsed and swapped into
 * that same list before the adapter is told to redraw.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 廉政监督员
 */

public class IntegritySupervisorActivity extends BaseActivity {

    private ListView lv_;
    /**
     * Shared with the adapter, so it is emptied and refilled in place rather than replaced; a new
     * list object would leave the adapter showing the old rows.
     */
    private List<Data> list = new ArrayList<>();
    private BaseListAdapter<Data> adapter;

    public IntegritySupervisorActivity() {super(R.layout.activity_integrity_supervisor);}

    @Override
    protected void getData(Bundle savedInstanceState) {}

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("廉政监督员");
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Data>(list, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View itemView = view;
                // Reuses the recycled row when the ListView supplies one and inflates a new row
                // only when there is none.
                if (itemView == null) {
                    itemView = inflater.inflate(R.layout.activity_integrity_supervisor_item, null);
                }
                Data data = getItem(i);
                TextView tv_name = ViewHolder.get(itemView, R.id.tv_name);
                TextView tv_job = ViewHolder.get(itemView, R.id.tv_job);
                tv_name.setText(data.name);
                tv_job.setText(data.job + " (吉县人民法院)");
                return itemView;
            }
        });
        getCourtIntroduce(true);
    }

    private void getCourtIntroduce(boolean isDialog){
        // The request passes the fixed argument "4" as is; failures are ignored, so the list stays
        // empty or keeps its previous rows.
        HttpClient.getInstance().getCourtIntroduce("4", this, isDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                String json = bean.data.text;
                Gson gson = new Gson();
                // A TypeToken is needed because List<Data> loses its element type at run time;
                // this local list shadows the field, hence the qualified this on the next lines.
                List<Data> list = gson.fromJson(json, new TypeToken<List<Data>>(){}.getType());
                IntegritySupervisorActivity.this.list.clear();
                IntegritySupervisorActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {}
        });
    }
}
