/*
 * Builds a form for starting a meeting (title, content, address, time and attendees), posts it to
 * the server and closes the screen once the post succeeds. The attendee list starts with the
 * signed-in user and is shown as a head count plus up to three avatars. It is replaced wholesale
 * by whatever StaffListActivity returns under request code 123. The time field is pre-filled by
 * initDatePicker and edited through CustomDatePicker, whose callback writes the chosen string back
 * to tv_time. On submit, validation runs first, then the confirm button stays disabled until the
 * request either succeeds or fails.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.StaffListActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.select_time.CustomDatePicker;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 发起会议
 */

public class AddMeetingActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_title;
    private EditText edt_content;
    private EditText edt_address;
    private TextView tv_time;
    private Button btn_confirm;
    private TextView tv_attendeeName;
    /**
     * Attendees in display and submit order; index 0 is the current user until a StaffListActivity
     * result replaces the whole list.
     */
    private List<Datas> list = new ArrayList<>();
    private CustomDatePicker customDatePicker;

    public AddMeetingActivity() {
        super(R.layout.activity_add_meeting);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("发起会议");
        initView();
        // Must run after initView, because initDatePicker reads and pre-fills tv_time.
        initDatePicker();
    }

    private void initView(){
        findViewById(R.id.ll_addAttendee).setOnClickListener(this);
        findViewById(R.id.ll_selectTime).setOnClickListener(this);

        edt_title = (EditText)findViewById(R.id.edt_title);
        // Title length is capped at 15 through CommonUtil.setEditViewLimit.
        CommonUtil.setEditViewLimit(edt_title, 15);
        edt_content = (EditText)findViewById(R.id.edt_content);
        edt_address = (EditText)findViewById(R.id.edt_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        tv_attendeeName = (TextView)findViewById(R.id.tv_attendeeName);
        /*当前用户信息*/
        TextView tv_organizerName = (TextView)findViewById(R.id.tv_organizerName);
        CircleImageView cimv_organizerAvatar = (CircleImageView)findViewById(R.id.cimv_organizerAvatar);
        TextView tv_organizerAvatar = (TextView)findViewById(R.id.tv_organizerAvatar);
        // With no head image, the avatar falls back to a text badge of the name's last two
        // characters; e.g. a three-character name shows its final two, while a name of two or
        // fewer characters is shown whole.
        if(TextUtils.isEmpty(JiXianCourt.getInstance().getHeadImage())){
            cimv_organizerAvatar.setVisibility(View.GONE);
            tv_organizerAvatar.setVisibility(View.VISIBLE);
            if(JiXianCourt.getInstance().getName().length() > 2){
                tv_organizerAvatar.setText(JiXianCourt.getInstance().getName().substring(JiXianCourt.getInstance().getName().length() - 2));
            }else{
                tv_organizerAvatar.setText(JiXianCourt.getInstance().getName());
            }
        }else{
            cimv_organizerAvatar.setVisibility(View.VISIBLE);
            tv_organizerAvatar.setVisibility(View.GONE);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE+JiXianCourt.getInstance().getHeadImage(),
                    cimv_organizerAvatar, R.mipmap.logo);
        }
        tv_organizerName.setText(JiXianCourt.getInstance().getName());
        /*当前用户为参会人员*/
        Datas datas = new Datas();
        datas.avatar = JiXianCourt.getInstance().getHeadImage();
        datas.name = JiXianCourt.getInstance().getName();
        datas.id = JiXianCourt.getInstance().getId();
        list.add(datas);
        setGvAttendee();

        // When the title gains focus while empty, a template is inserted, the cursor is moved to
        // its end and the soft keyboard is requested; a title that already has text is left
        // untouched.
        edt_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edt_title.getText().toString().trim().isEmpty()){
                        edt_title.setText("关于召开…的通知");
                        edt_title.setSelection(edt_title.getText().toString().trim().length());
                        InputMethodManager inputMethodManager = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(inputMethodManager != null)
                            inputMethodManager.showSoftInput(edt_title, 0);
                    }
                }
            }
        });
    }

    /**
     * Redraws the attendee row from list. The label shows the full count, but only the first
     * min(3, size) avatars are inflated; e.g. 5 attendees give "5人" and three avatars.
     */
    private void setGvAttendee(){
        tv_attendeeName.setText(String.format(Locale.CHINA, "%d人", list.size()));
        LinearLayout ll_attendee = (LinearLayout)findViewById(R.id.ll_attendee);
        // Clearing first keeps repeated calls after picker results from stacking duplicate avatar
        // views.
        ll_attendee.removeAllViews();
        int maxCount = 3;
        if(list.size() <= maxCount){
            maxCount = list.size();
        }
        for(int i=0;i<maxCount;i++){
            View v = LayoutInflater.from(this).inflate(R.layout.gv_attendee_item, null);
            CircleImageView cimv_attendeeAvatar = ViewHolder.get(v, R.id.cimv_attendeeAvatar);
            TextView tv_attendeeAvatar = ViewHolder.get(v, R.id.tv_attendeeAvatar);

            // Same fallback as the organizer badge: no avatar means showing the last two
            // characters of the name.
            if(TextUtils.isEmpty(list.get(i).avatar)){
                cimv_attendeeAvatar.setVisibility(View.GONE);
                tv_attendeeAvatar.setVisibility(View.VISIBLE);
                if(list.get(i).name.length()>2){
                    tv_attendeeAvatar.setText(list.get(i).name.substring(list.get(i).name.length()-2));
                }else{
                    tv_attendeeAvatar.setText(list.get(i).name);
                }
            }else{
                cimv_attendeeAvatar.setVisibility(View.VISIBLE);
                tv_attendeeAvatar.setVisibility(View.GONE);
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE+list.get(i).avatar,
                        cimv_attendeeAvatar, R.mipmap.logo);
            }

            ll_attendee.addView(v);
        }
    }

    /**
     * Bounds are computed in seconds. The earliest choice is now plus 300 s (5 minutes) and the
     * latest is now plus 2,592,000 s (30 days). Both are formatted as "yyyy-MM-dd HH:mm", the same
     * pattern tv_time holds.
     */
    private void initDatePicker() {
        long timestamp = System.currentTimeMillis()/1000;
        String now = CommonUtil.getStringTime((timestamp + 5*60) + "", "yyyy-MM-dd HH:mm");
        String max = CommonUtil.getStringTime((timestamp + 30*24*60*60) + "", "yyyy-MM-dd HH:mm");

        // Only an empty field gets the default, so a time already shown is not overwritten.
        if(TextUtils.isEmpty(tv_time.getText().toString()))
            tv_time.setText(now);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_time.setText(time);
            }
        }, now, max);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Only title and address are required; content may be left empty.
     */
    private void postAddMeeting(){
        if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
            toast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(edt_address.getText().toString().trim())) {
            toast("请填写地址");
            return;
        }

        // Joins attendee ids with commas, e.g. ids 7 and 9 give "7,9"; an empty list gives "".
        String attendees = "";
        for(Datas data:list){
            if(TextUtils.isEmpty(attendees)){
                attendees = data.id;
            }else{
                attendees += "," + data.id;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("title", edt_title.getText().toString());
        params.put("text", edt_content.getText().toString());
        params.put("user", JiXianCourt.getInstance().getId());
        params.put("place", edt_address.getText().toString());
        // tv_time's display string is turned back into a timestamp using the same pattern it was
        // formatted with.
        params.put("time", CommonUtil.getTimeStamp(tv_time.getText().toString(), "yyyy-MM-dd HH:mm"));
        params.put("participant", attendees);
        // Disabled to block repeat submissions while the request is in flight. It is re-enabled
        // only on error, because success finishes the activity.
        btn_confirm.setEnabled(false);
        HttpClient.getInstance().postAddMeeting(params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                btn_confirm.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_selectTime:
                customDatePicker.show(tv_time.getText().toString());
                break;
            case R.id.ll_addAttendee:
                Intent intent = new Intent(this, StaffListActivity.class);
                // Passes the current selection so the picker can start from it.
                intent.putExtra("list", (Serializable) list);
                startActivityForResult(intent, 123);
                break;
            case R.id.btn_confirm:
                postAddMeeting();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 123 replaces the list; a cancelled picker keeps the current
        // attendees.
        if(resultCode==RESULT_OK && requestCode==123){
            list.clear();
            list.addAll((List<Datas>)data.getSerializableExtra("attendee"));
            setGvAttendee();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }
}
