/*
 * Shows one meeting, fetched by the id passed in the intent, and lets the user join it, decline it
 * or, for tab code "2", cancel it. initView looks up the views, then getMeetingDetails requests
 * the meeting, and setViewData fills in the text and decides which buttons show. The type extra
 * holds the tab code that MeetingManageActivity passes, and it decides whether the bottom button
 * declines or cancels, both in setViewData and in onClick. A successful join, decline or cancel
 * request closes the screen, and onResume fetches the meeting again whenever JiXianCourt.isRefresh
 * is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

public class MeetingDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Both values come from the launching intent, and each is null if its extra is missing.
     */
    private String id,type;

    private TextView tv_help,tv_title,tv_time,tv_address,tv_attendee,tv_attendeeNum,tv_organizer;

    private LinearLayout ll_btn;
    private Button btn_join,btn_noJoin;

    public MeetingDetailsActivity() {
        super(R.layout.activity_meeting_details);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("会议管理");
        initView();
        // The request sends id, so getData must already have read the extras when this runs.
        getMeetingDetails();
    }

    private void initView() {
        tv_help=(TextView)findViewById(R.id.tv_help);
        // tv_help stays visible until the details arrive, because setViewData hides it; if the
        // request fails it remains shown.
        tv_help.setVisibility(View.VISIBLE);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_attendee=(TextView)findViewById(R.id.tv_attendee);
        tv_attendeeNum=(TextView)findViewById(R.id.tv_attendeeNum);
        tv_organizer=(TextView)findViewById(R.id.tv_organizer);

        ll_btn=(LinearLayout)findViewById(R.id.ll_btn);
        btn_join=(Button)findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);
        btn_noJoin=(Button)findViewById(R.id.btn_noJoin);
        btn_noJoin.setOnClickListener(this);

        findViewById(R.id.ll_attendee).setOnClickListener(this);
    }

    private void setViewData(Data data)
    {
        tv_title.setText(data.title);
        tv_time.setText(CommonUtil.getStringTime(data.meetingTime,"yyyy年MM月dd日 HH:mm"));
        tv_address.setText(data.place);
        // For example, partner "A", number 5 and join 3 give "A等5人" here and "3/5确认参加" on the next
        // line.
        tv_attendee.setText(data.partner+"等"+data.number+"人");
        tv_attendeeNum.setText(data.join+"/"+data.number+"确认参加");
        tv_organizer.setText(data.user);
        // Type "2" is the tab that MeetingManageActivity labels as meetings published by me. There
        // the join button is hidden and the other button becomes a cancel button, shown only while
        // isOut is not "1" and isCancel is "0".
        if("2".equals(type))
        {
            if(!"1".equals(data.isOut)&&"0".equals(data.isCancel))
                ll_btn.setVisibility(View.VISIBLE);
            else
                ll_btn.setVisibility(View.GONE);
            btn_join.setVisibility(View.GONE);
            btn_noJoin.setText("取消会议");
        }
        else
        {
            // On every other tab both buttons show only when the server sets canJoin to "1".
            if("1".equals(data.canJoin))
                ll_btn.setVisibility(View.VISIBLE);
            else
                ll_btn.setVisibility(View.GONE);
        }
        tv_help.setVisibility(View.GONE);
    }

    private void getMeetingDetails()
    {
        HttpClient.getInstance().getMeetingDetails(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                setViewData(data.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void putJoinMeeting(String isJoin)
    {
        // isJoin is "1" to join and "2" to decline, as onClick passes it. Success closes the
        // screen; on failure the screen stays as it was.
        HttpClient.getInstance().putJoinMeeting(id, isJoin,this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void putCancelMeeting()
    {
        HttpClient.getInstance().putCancelMeeting(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onResume() {
        // This method reads the flag but never clears it, so every resume while it is set fetches
        // the meeting again.
        if (JiXianCourt.isRefresh)
            getMeetingDetails();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
            {
                putJoinMeeting("1");
                break;
            }
            case R.id.btn_noJoin:
            {
                // On the type "2" tab the same button cancels the whole meeting, and on other tabs
                // it declines it, matching the label that setViewData gave it.
                if("2".equals(type))
                    putCancelMeeting();
                else
                    putJoinMeeting("2");
                break;
            }
            case R.id.ll_attendee:
            {
                // Opens the attendance list for this meeting, keyed by the same id.
                Intent intent=new Intent(MeetingDetailsActivity.this,JoinMeetingSituationActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            }
        }
    }
}
