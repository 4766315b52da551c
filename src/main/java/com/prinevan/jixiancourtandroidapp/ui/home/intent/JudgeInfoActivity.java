/*
 * Shows a read-only list of judges fetched once when the screen is built. initView binds a
 * BaseListAdapter over the list field to the ListView and then calls getJudgeList. The response
 * replaces the list's contents and notifies the adapter. Each row shows the name, the job with the
 * court in brackets, and either an avatar image or a short text badge.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JudgeInfoActivity extends BaseActivity {

    private ListView   lv_;
    /**
     * Shared with the adapter and refilled in place, so the adapter shows the new rows after
     * notifyDataSetChanged.
     */
    private List<Datas> list    = new ArrayList<Datas>();
    private BaseListAdapter<Datas> adapter;

    public JudgeInfoActivity() {
        super(R.layout.activity_judge_info);
    }

    /**
     * No intent extras are read, because the judge request uses fixed arguments.
     */
    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("法官信息");
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter =new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.activity_staff_list_item, null);
                }
                final Datas data = (Datas) getItem(position);
                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_avatar = ViewHolder.get(convertView, R.id.tv_avatar);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_job = ViewHolder.get(convertView, R.id.tv_job);
                // The staff row layout has a select button, which is hidden on every row here.
                ImageButton imb_select = ViewHolder.get(convertView,
                        R.id.imb_select);
                imb_select.setVisibility(View.GONE);
                tv_name.setText(data.name);
                tv_job.setText(data.job+"(" + data.court + ")");
                // With no avatar path, a text badge shows the name, cut to its last two characters
                // when longer than two, so a three-character name drops its first character.
                // Otherwise the image is loaded from JiXianCourt.IMAGE plus the path, with the
                // logo as placeholder.
                if (TextUtils.isEmpty(data.avatar)) {
                    cimv_avatar.setVisibility(View.GONE);
                    tv_avatar.setVisibility(View.VISIBLE);
                    if (data.name.length() > 2) {
                        tv_avatar.setText(data.name.substring(data.name.length() - 2));
                    } else {
                        tv_avatar.setText(data.name);
                    }
                } else {
                    cimv_avatar.setVisibility(View.VISIBLE);
                    tv_avatar.setVisibility(View.GONE);
                    JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + data.avatar,
                            cimv_avatar, R.mipmap.logo);
                }
                return convertView;
            }
        });
        // Fetched only after the adapter exists, because the response uses it.
        getJudgeList();
    }

    private void getJudgeList() {
        // A single call is made; this screen has no paging or refresh.
        HttpClient.getInstance().getJudgeList("", "", "1", 1, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        list.clear();
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                    }

                    // Errors are ignored: the list stays empty and no no-data view is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }
}
