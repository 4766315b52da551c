/*
 * Lists meetings for one of four tabs, where each tab maps to a type code sent with the request,
 * and pages through them with pull-to-refresh. The type field is shared state: the intent and
 * onClick set it, getMeetingManageList sends it, the row binder reads it to pick badges, and row
 * clicks pass it to MeetingDetailsActivity. A top pull or a tab switch reloads from page 1 and
 * replaces the list, while a bottom pull appends the next page. The add button opens
 * AddMeetingActivity, and onResume reloads page 1 whenever JiXianCourt.isRefresh is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MeetingManageActivity extends BaseActivity  implements View.OnClickListener{
    // The adapter shares this backing list. It changes only inside the response handler, which
    // then notifies the adapter.
    private List<Datas> list = new ArrayList<>();

    private BaseListAdapter<Datas> adapter;
    private TextView tv_pendingAttend,tv_expired,tv_mine,tv_dcj;
    private View v_pendingAttend,v_expired,v_mine,v_dcj;
    private ListView lv_;

    // Tab code sent to the server: "0" is pending attend, "1" is expired, "2" is published by me
    // and "3" is 待参加, the default tab.
    private String type="3";

    public MeetingManageActivity() {
        super(R.layout.activity_meeting_manage);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, which overwrites the default;
        // initView puts "3" back in that case.
        type=getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("会议管理");
        initView();
        initNoDataView();
        if(TextUtils.isEmpty(type))
            type="3";
        // initView() has already highlighted the 待参加 tab, so only type "1" moves the highlight, to
        // the expired tab.
        if("1".equals(type))
            setSelectView(tv_expired,v_expired);
        // initView() assigns adapter and swipyRefreshLayout before this first request, because the
        // response handler uses both.
        getMeetingManageList(false,true);
    }

    private void initView()
    {
        findViewById(R.id.imv_add).setOnClickListener(this);

        findViewById(R.id.rll_pendingAttend).setOnClickListener(this);
        tv_pendingAttend=(TextView)findViewById(R.id.tv_pendingAttend);
        v_pendingAttend=findViewById(R.id.v_pendingAttend);
        findViewById(R.id.rll_expired).setOnClickListener(this);
        tv_expired=(TextView)findViewById(R.id.tv_expired);
        v_expired=findViewById(R.id.v_expired);
        findViewById(R.id.rll_mine).setOnClickListener(this);
        tv_mine=(TextView)findViewById(R.id.tv_mine);
        v_mine=findViewById(R.id.v_mine);
        findViewById(R.id.rll_dcj).setOnClickListener(this);//待参加
        tv_dcj=(TextView)findViewById(R.id.tv_dcj);
        v_dcj=findViewById(R.id.v_dcj);

        // This must run after all four tab views are found, because setSelectView touches each of
        // them.
        setSelectView(tv_dcj,v_dcj);

        lv_=(ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so a reused view keeps its old contents until the lines below
                // overwrite them.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_meeting_manage_item, null);
                }
                final Datas data = (Datas) getItem(position);

                TextView tv_title=(TextView) ViewHolder.get(convertView, R.id.tv_title);

                TextView tv_organizer=(TextView) ViewHolder.get(convertView, R.id.tv_organizer);
                TextView tv_time=(TextView) ViewHolder.get(convertView, R.id.tv_time);
                ImageView imv_status=(ImageView) ViewHolder.get(convertView, R.id.imv_status);

                tv_title.setText(data.title);
                tv_organizer.setText("发起人："+data.name);
                tv_time.setText("会议日期："+CommonUtil.getStringTime(data.meetingTime, "yyyy年MM月dd日 HH:mm"));

                switch (data.status)
                {
                    // Status 0 shows the same icon as status 2, but only on the expired tab (type
                    // "1"); on every other tab the badge is hidden.
                    case 0://待参加
                    {
                        if("1".equals(type))
                        {
                            imv_status.setImageResource(R.mipmap.wcj_2);
                            imv_status.setVisibility(View.VISIBLE);
                        }
                        else
                            imv_status.setVisibility(View.GONE);
                        break;
                    }
                    case 1://已参加
                    {
                        imv_status.setImageResource(R.mipmap.ycj_2);
                        imv_status.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2://未参加
                    {
                        imv_status.setImageResource(R.mipmap.wcj_2);
                        imv_status.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3://已取消
                    {
                        imv_status.setImageResource(R.mipmap.yqx_2);
                        imv_status.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4://已过期
                    {
                        imv_status.setImageResource(R.mipmap.ygq_2);
                        imv_status.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                // The listener is replaced on every bind, so a recycled row opens the meeting it
                // now shows. type is read when the row is clicked, so the tab active at that
                // moment is passed on.
                convertView.setOnClickListener((view)->{
                    Intent intent=new Intent(MeetingManageActivity.this,MeetingDetailsActivity.class);
                    intent.putExtra("id",data.id);
                    intent.putExtra("type",type);
                    startActivity(intent);
                });
                return convertView;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A top pull reloads page 1, and a bottom pull loads the next page and appends it.
        swipyRefreshLayout.setOnRefreshListener( (swipyRefreshLayoutDirection)-> {
            if(swipyRefreshLayoutDirection== SwipyRefreshLayoutDirection.TOP)
                getMeetingManageList(false, true);
            else if(swipyRefreshLayoutDirection==SwipyRefreshLayoutDirection.BOTTOM)
                getMeetingManageList(true,true);

        });
    }

    // isLoadMore chooses between appending and replacing; isShow is passed straight on to
    // HttpClient.
    private void getMeetingManageList(final boolean isLoadMore, boolean isShow) {
        if (!isLoadMore) {
            // A fresh load restarts at page 1, and offset holds the next page to request.
            offset = 1;
        }
        HttpClient.getInstance().getMeetingManageList(offset,type, this,isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                swipyRefreshLayout.setRefreshing(false);
                // offset counts pages: a fresh load asks for page 1 and leaves offset at 2, then a
                // bottom pull asks for page 2 and leaves 3.
                offset++;
                if (isLoadMore) {
                    if (data.datas.size() == 0)
                       toast("已经拉到最底啦");
                    else
                        toast("已加载更多");
                } else
                    list.clear();
                // Only a fresh load clears the list, so page 1 replaces the old rows while later
                // pages are added to the end.
                list.addAll(data.datas);
                adapter.notifyDataSetChanged();

                // The empty view depends on the whole list after merging, not just on the page
                // that just arrived.
                if (list.size() == 0)
                    showNoDataView(R.mipmap.no_data);
                else
                    v_noData.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; the list and offset keep their previous
                // values.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }


    // Clears the selected state and underline of all four tabs, then marks tv as selected and
    // paints v with the opaque ARGB colour 0xff1fa4fc.
    private void setSelectView(TextView tv,View v)
    {
        tv_pendingAttend.setSelected(false);
        tv_expired.setSelected(false);
        tv_mine.setSelected(false);
        tv_dcj.setSelected(false);

        v_pendingAttend.setBackgroundColor(Color.WHITE);
        v_expired.setBackgroundColor(Color.WHITE);
        v_mine.setBackgroundColor(Color.WHITE);
        v_dcj.setBackgroundColor(Color.WHITE);

        tv.setSelected(true);

        v.setBackgroundColor(0xff1fa4fc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imv_add: {
                startActivity(new Intent(MeetingManageActivity.this, AddMeetingActivity.class));
                break;
            }
            // Each tab sets type, highlights itself and reloads from page 1, so the rows from the
            // previous tab are replaced.
            case R.id.rll_pendingAttend:
            {
                type="0";
                setSelectView(tv_pendingAttend,v_pendingAttend);
                getMeetingManageList(false,true);
                break;
            }
            case R.id.rll_expired://已过期
            {
                type="1";
                setSelectView(tv_expired,v_expired);
                getMeetingManageList(false,true);
                break;
            }
            case R.id.rll_mine://我发布的
            {
                type="2";
                setSelectView(tv_mine,v_mine);
                getMeetingManageList(false,true);
                break;
            }
            case R.id.rll_dcj://待参加
            {
                type="3";
                setSelectView(tv_dcj,v_dcj);
                getMeetingManageList(false,true);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Reads JiXianCourt.isRefresh without clearing it, so each resume while it is set reloads
        // page 1.
        if (JiXianCourt.isRefresh)
            getMeetingManageList(false,true);
        super.onResume();
    }
}
