/*
 * Lists the people of one meeting, split into three tabs whose filter is sent to the server
 * together with the meeting id. The status field holds the current tab's code ("0", "1" or "2").
 * onClick sets that code, restyles the tabs through setSelectView and refetches.
 * getJoinMeetingSituation then replaces the shared list's contents and refreshes the single
 * adapter bound to the ListView. An empty result or an error shows the no-data view instead of
 * rows.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.graphics.Color;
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

public class JoinMeetingSituationActivity extends BaseActivity implements View.OnClickListener {

    private TextView         tv_pendingAttend, tv_expired, tv_mine;
    private View v_pendingAttend, v_expired, v_mine;
    /**
     * Meeting id read from the intent and sent with every tab request.
     */
    private String                      id;
    private ListView                            lv_;
    /**
     * Backing list held by the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<Datas>                         list          = new ArrayList<Datas>();
    private BaseListAdapter<Datas>              adapter;
    /**
     * Starts at "0" to match the tab highlighted in initView, so the first fetch and the selected
     * tab agree.
     */
    private String                              status        = "0";

    public JoinMeetingSituationActivity() {
        super(R.layout.activity_join_meeting_situation);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("人员列表");
        initView();
        initNoDataView();
    }

    private void initView() {
        findViewById(R.id.rll_pendingAttend).setOnClickListener(this);
        tv_pendingAttend = (TextView) findViewById(R.id.tv_pendingAttend);
        v_pendingAttend = (View) findViewById(R.id.v_pendingAttend);
        findViewById(R.id.rll_expired).setOnClickListener(this);
        tv_expired = (TextView) findViewById(R.id.tv_expired);
        v_expired = (View) findViewById(R.id.v_expired);
        findViewById(R.id.rll_mine).setOnClickListener(this);
        tv_mine = (TextView) findViewById(R.id.tv_mine);
        v_mine = (View) findViewById(R.id.v_mine);
        // The first tab is highlighted before any click, matching the initial status "0".
        setSelectView(tv_pendingAttend,v_pendingAttend);
        lv_ = (ListView) findViewById(R.id.lv_);
        // Rows reuse activity_staff_list_item, with its select button hidden on every row.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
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
                ImageButton imb_select = (ImageButton) convertView.findViewById(R.id.imb_select);
                imb_select.setVisibility(View.GONE);
                tv_name.setText(data.name);
                // admin "1" gives one title, and any other value, including null, gives the other;
                // each is followed by the court in brackets.
                if ("1".equals(data.admin)) {
                    tv_job.setText("大法官(" + data.court + ")");
                } else {
                    tv_job.setText("小法官(" + data.court + ")");
                }
                if (TextUtils.isEmpty(data.avatar)) {
                    cimv_avatar.setVisibility(View.GONE);
                    tv_avatar.setVisibility(View.VISIBLE);
                    // Without an avatar, names longer than two characters show their last two, so
                    // a five-character name keeps indexes 3 and 4.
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
        // The request is sent only after the adapter is assigned, because the response calls
        // adapter.notifyDataSetChanged.
        getJoinMeetingSituation();
    }

    /**
     * Clears the selection and underline colour on all three tabs before marking one, so exactly
     * one tab looks active; the underline uses the opaque colour 0xff1fa4fc.
     */
    private void setSelectView(TextView tv,View v) {
        tv_pendingAttend.setSelected(false);
        tv_expired.setSelected(false);
        tv_mine.setSelected(false);
        v_pendingAttend.setBackgroundColor(Color.WHITE);
        v_expired.setBackgroundColor(Color.WHITE);
        v_mine.setBackgroundColor(Color.WHITE);
        tv.setSelected(true);
        v.setBackgroundColor(0xff1fa4fc);
    }

    private void getJoinMeetingSituation() {
        HttpClient.getInstance().getJoinMeetingSituation(id, status, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // Replacing rather than appending keeps rows from the previous tab out of
                        // the new one.
                        list.clear();
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list is emptied too, so old rows are not shown under a
                        // newly picked tab.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        showNoDataView(R.mipmap.no_data);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each tab runs the same three steps in order: set the code, restyle, refetch. Tapping the
        // current tab refetches as well.
        switch (v.getId()) {
            case R.id.rll_pendingAttend:
                status = "0";
                setSelectView(tv_pendingAttend,v_pendingAttend);
                getJoinMeetingSituation();
                break;
            case R.id.rll_expired:
                status = "1";
                setSelectView(tv_expired,v_expired);
                getJoinMeetingSituation();
                break;
            case R.id.rll_mine:
                status = "2";
                setSelectView(tv_mine,v_mine);
                getJoinMeetingSituation();
                break;
        }
    }

}
