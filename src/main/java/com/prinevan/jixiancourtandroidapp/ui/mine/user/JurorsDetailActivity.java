/*
 * Shows one juror's profile and their record entries. The launching Intent supplies an id and a
 * tab index in getData, which initView then uses. initView wires the two tab rows, binds
 * recordAdapter to the list and requests the detail through HttpClient. When the response arrives,
 * setViewData fills the header and resume text, appends the evaluate entries to recordList and
 * toggles the no-data view. Both the initial choice from type and the tab clicks in onClick go
 * through setSelectView, then swap visibility between the record panel and the resume text.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JurorsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_personalProfile, tv_performDuties, tv_resume, tv_code, tv_name, tv_age, tv_phone, tv_email;
    private View v_personalProfile, v_performDuties;
    private ListView lv_record;
    private List<Data> recordList = new ArrayList<>();
    private BaseListAdapter<Data> recordAdapter;
    private ImageView imv_cover;
    private RelativeLayout rll_performDutiesContent;

    private String id;
    /**
     * Only 1 selects the record tab; any other value, including the default 0 used when the extra
     * is absent, selects the profile tab.
     */
    private int type;//0 个人简历  1 履职纪录

    public JurorsDetailActivity() {
        // The layout id is handed to BaseActivity, which is responsible for inflating it.
        super(R.layout.activity_jurors_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("陪审员信息");
        initNoDataView();
        findViewById(R.id.rll_personalProfile).setOnClickListener(this);
        findViewById(R.id.rll_performDuties).setOnClickListener(this);
        tv_personalProfile = (TextView) findViewById(R.id.tv_personalProfile);
        tv_performDuties = (TextView) findViewById(R.id.tv_performDuties);
        v_personalProfile = findViewById(R.id.v_personalProfile);
        v_performDuties = findViewById(R.id.v_performDuties);
        lv_record = (ListView) findViewById(R.id.lv_record);
        rll_performDutiesContent = (RelativeLayout) findViewById(R.id.rll_performDutiesContent);
        // The adapter is stored in recordAdapter as it is created, so setViewData can notify it
        // after appending to recordList.
        lv_record.setAdapter(recordAdapter = new BaseListAdapter<Data>(recordList, this) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Rows are recycled, so inflation happens only when no view is passed in, and
                // ViewHolder.get repeats the lookups on reused views.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_jurors_detail_item, null);
                }
                final Data item = (Data) getItem(position);

                LinearLayout ll_isOpen = ViewHolder.get(convertView, R.id.ll_isOpen);
                TextView tv_caseName = ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                TextView tv_caseSummary = ViewHolder.get(convertView, R.id.tv_caseSummary);
                RatingBar rb_party = ViewHolder.get(convertView, R.id.rb_party);
                RatingBar rb_judge = ViewHolder.get(convertView, R.id.rb_judge);
                ImageView imv_ = ViewHolder.get(convertView, R.id.imv_);

                tv_caseName.setText(item.title);
                tv_time.setText("参与" + item.times + "次庭审");
                tv_caseSummary.setText("案件概述：" + item.intro);
                rb_party.setRating(item.person_evaluate);
                rb_judge.setRating(item.judge_evaluate);

                // The expanded state lives on the Data item rather than on the row view, so a
                // recycled row always shows the state of the item it is now bound to.
                if (item.isOpen) {
                    imv_.setImageResource(R.mipmap.xiala);
                    ll_isOpen.setVisibility(View.VISIBLE);
                } else {
                    imv_.setImageResource(R.mipmap.shouhui);
                    ll_isOpen.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind so it always flips the current item;
                // notifyDataSetChanged then rebinds the visible rows and re-applies the icon and
                // visibility.
                imv_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isOpen = !item.isOpen;
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        });

        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        imv_cover = (ImageView) findViewById(R.id.imv_cover);
        tv_resume = (TextView) findViewById(R.id.tv_resume);

        // The request is sent before the tab is chosen; the result comes back through the
        // listener, so the tab state is already set when setViewData runs.
        getJurorsDetail(id, true);

        if (1 == type) {
            setSelectView(tv_performDuties, v_performDuties);
            rll_performDutiesContent.setVisibility(View.VISIBLE);
            tv_resume.setVisibility(View.GONE);
        } else {
            setSelectView(tv_personalProfile, v_personalProfile);
            rll_performDutiesContent.setVisibility(View.GONE);
            tv_resume.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both tabs are cleared before one is marked. For example, passing tv_performDuties and
     * v_performDuties leaves the profile tab unselected with a white underline and gives the
     * records underline 0xFF1FA4FC.
     */
    private void setSelectView(TextView tv, View v) {
        tv_personalProfile.setSelected(false);
        tv_performDuties.setSelected(false);
        v_performDuties.setBackgroundColor(Color.WHITE);
        v_personalProfile.setBackgroundColor(Color.WHITE);

        tv.setSelected(true);
        v.setBackgroundColor(0xFF1FA4FC);
    }

    /**
     * data.evaluate must be non-null, since both addAll and size() dereference it.
     */
    private void setViewData(Data data) {
        tv_code.setText("编号：" + data.code);
        tv_name.setText(data.name);
        tv_age.setText("年龄：" + data.age);
        tv_phone.setText("手机号：" + data.phone);
        tv_email.setText("邮箱：" + data.mail);
        tv_resume.setText(data.intro);
        JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + data.avatar, imv_cover, R.mipmap.zwt);
        // Entries are appended, not replaced, so a second response would add its entries after the
        // ones already listed.
        recordList.addAll(data.evaluate);
        recordAdapter.notifyDataSetChanged();

        // An empty evaluate list shows the no-data view prepared by initNoDataView; otherwise that
        // view is hidden.
        if (data.evaluate.size() == 0) {
            showNoDataView(R.mipmap.no_data);
        } else {
            v_noData.setVisibility(View.GONE);
        }
    }

    /**
     * isShowLoad is passed straight through to HttpClient. The error callback does nothing, so a
     * failed request leaves the fields as the layout set them.
     */
    private void getJurorsDetail(String id, boolean isShowLoad) {
        HttpClient.getInstance().getJurorsDetail(id, this, isShowLoad, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean bean) {
                setViewData(bean.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two tab rows register this listener; any other id falls to the default case and
        // changes nothing.
        switch (v.getId()) {
            case R.id.rll_personalProfile:
                setSelectView(tv_personalProfile, v_personalProfile);
                rll_performDutiesContent.setVisibility(View.GONE);
                tv_resume.setVisibility(View.VISIBLE);
                break;
            case R.id.rll_performDuties:
                setSelectView(tv_performDuties, v_performDuties);
                rll_performDutiesContent.setVisibility(View.VISIBLE);
                tv_resume.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
