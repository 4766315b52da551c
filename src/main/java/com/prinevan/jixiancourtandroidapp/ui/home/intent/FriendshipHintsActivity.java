/*
 * Shows a list of reminder titles and opens the shared template detail screen for a tapped one.
 * initView builds an adapter over a local list and requests the entries once with type "2"; the
 * response replaces the list contents and switches the no-data view.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 友情提醒
 */
public class FriendshipHintsActivity extends BaseActivity {

    private ListView lv_friendshipHints;
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    public FriendshipHintsActivity() {
        super(R.layout.activity_friendship_hints);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("友情提醒");
        initNoDataView();
        initView();
    }

    private void initView() {
        lv_friendshipHints = findViewById(R.id.lv_friendshipHints);
        // The adapter is assigned inside setAdapter so getView can reach it through the field.
        lv_friendshipHints.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_text_view, null);
                }
                Datas item = (Datas) adapter.getItem(position);
                TextView tv_text = ViewHolder.get(convertView, R.id.tv_text);
                tv_text.setText(item.title);
                // The click handler is rebound on every getView call and captures the row's item.
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(FriendshipHintsActivity.this, CommonTemplateDetailActivity.class);
                    intent.putExtra("id", item.id);
                    // type is put as an int here, so the detail screen has to read it as an int
                    // extra.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        // Category "2" selects the reminders among the entries the same request returns; the
        // indicator is shown.
        getLitigationGuide("2", true);
    }

    private void getLitigationGuide(String type, boolean isIndicate) {
        // offset is inherited and never advanced here, so only the page it currently names is
        // loaded.
        HttpClient.getInstance().getLitigationGuide(offset, type, this, isIndicate, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The list is refilled in place and passed to adapter.update, so the adapter keeps
                // the same list object.
                list.clear();
                list.addAll(bean.datas);
                adapter.update(list);
                // The no-data image appears only when the response holds no entries.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
