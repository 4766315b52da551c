/*
 * Lists party-affairs articles by title and opens each one in the shared template detail screen.
 * On start it requests the litigation-guide list with type "5". Each response replaces the whole
 * list, and the adapter is refreshed with it. When the result is empty the no-data view is shown;
 * otherwise it is hidden. A tapped row sends its id and the type code 5 on to the detail activity.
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
 * description:党务活动
 */
public class PartyAffairsActivity extends BaseActivity {

    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    /**
     * The list handed to the adapter. The response callback clears and refills it.
     */
    private List<Datas> list = new ArrayList<>();

    public PartyAffairsActivity() {
        super(R.layout.activity_party_affairs);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("党务活动");
        initNoDataView();
        initView();
    }

    //初始化私有化
    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_);
        // Reuses the recycled row when the ListView gives one and inflates a new row only when
        // view is null.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = inflater.inflate(R.layout.common_text_right_view, null);
                }
                // Final so that the click listener can capture this row's item.
                final Datas datas = getItem(position);
                TextView tv_text = ViewHolder.get(view, R.id.tv_text);
                tv_text.setText(datas.title);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PartyAffairsActivity.this, CommonTemplateDetailActivity.class);
                        intent.putExtra("id", datas.id);
                        // The detail screen receives the same type code, 5, that the list request
                        // below uses.
                        intent.putExtra("type", 5);
                        startActivity(intent);
                    }
                });
                return view;
            }
        });
        getLitigationGuide("5", true);
    }

    //获取诉讼引导列表公共代码调用接口 type
    private void getLitigationGuide(String type, boolean showLoading) {
        // offset is not declared here and is never changed in this class, so each call sends
        // whatever value it holds.
        HttpClient.getInstance().getLitigationGuide(offset, type, this, showLoading,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // There is no paging here. Every response replaces the previous contents
                        // completely.
                        list.clear();
                        list.addAll(bean.datas);
                        adapter.update(list);
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {//如果数组有数据就隐藏无数据视图
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    // A failed request leaves the current list and views as they are.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }
}
