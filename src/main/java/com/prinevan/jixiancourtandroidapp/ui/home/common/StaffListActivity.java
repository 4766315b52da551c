/*
 * Lets the user pick people from two server-fetched lists, one filled by getJudgeList and one by
 * getClerkList, and returns the picks to the caller. The previous selection arrives in the "list"
 * extra. When each response lands, rows whose id matches a selected entry are flagged isSelect so
 * they show as checked. Tapping a row flips its flag and adds it to or removes it from selectList,
 * which both lists share. The confirm button sends selectList back with RESULT_OK and closes the
 * screen.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaffListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * lists1 backs the first ListView and is filled by the getJudgeList response; lists2 backs the
     * second and is filled by getClerkList. The adapters wrap these same list objects, so the
     * responses add into them rather than replacing them.
     */
    private List<Datas> lists1 = new ArrayList<>();
    private List<Datas> lists2 = new ArrayList<>();
    /**
     * Current selection across both lists; getData replaces it with the caller's list, taps add
     * and remove items, and confirm returns it.
     */
    private List<Datas> selectList = new ArrayList<>();
    private BaseListAdapter<Datas> mAdapter1,mAdapter2;
    private ListView mLv1,mLv2;

    public StaffListActivity() {
        super(R.layout.activity_staff_list);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // The callbacks in getJudge and getClerk read this list to pre-mark rows, so it must be
        // set before they respond.
        selectList = (List<Datas>)getIntent().getSerializableExtra("list");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("人员列表");
        mLv1 = findViewById(R.id.lv1);
        mLv2 = findViewById(R.id.lv2);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // The adapters have to exist before the two requests start, because each response callback
        // calls notifyDataSetChanged on its adapter.
        getListView();
        getJudge();
        getClerk();
    }

    /**
     * Both adapters inflate the same row layout and defer to setView. Passing the adapter lets
     * setView tell which list a row belongs to.
     */
    private void getListView(){
        mLv1 = findViewById(R.id.lv1);
        mLv2 = findViewById(R.id.lv2);
        mLv1.setAdapter(mAdapter1 = new BaseListAdapter<Datas>(lists1, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_staff_list_item, null);
                }
                Datas info = (Datas) getItem(i);
                setView(mAdapter1,info, view);
                return view;
            }
        });
        mLv2.setAdapter(mAdapter2 = new BaseListAdapter<Datas>(lists2, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_staff_list_item, null);
                }
                Datas info = (Datas) getItem(i);
                setView(mAdapter2,info, view);
                return view;
            }
        });
    }

    private void getJudge(){
        HttpClient.getInstance().getJudgeList("", this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean dto) {
                // A row gets isSelect when its id equals the id of any entry in selectList, so a
                // reopened picker shows earlier choices checked.
                if(dto.datas.size()>0){
                    lists1.addAll(dto.datas);
                    mAdapter1.notifyDataSetChanged();
                    for(Datas item :selectList){
                        for(Datas d :lists1){
                            if(item.id.equals(d.id)){
                                d.isSelect = true;
                            }
                        }
                    }
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) { }
        });
    }

    /**
     * Binds one row. The adapter argument decides whether the job line shows and which adapter is
     * redrawn after a tap.
     */
    private void setView(BaseListAdapter mAdapter,Datas info, View view) {
        CircleImageView avatar = ViewHolder.get(view, R.id.cimv_avatar);
        TextView tv_avatar = ViewHolder.get(view, R.id.tv_avatar);

        if(TextUtils.isEmpty(info.avatar)){
            avatar.setVisibility(View.GONE);
            tv_avatar.setVisibility(View.VISIBLE);
            // With no avatar URL, a text badge shows the name's last two characters. A
            // three-character name "ABC" shows "BC", and a name of two or fewer characters shows
            // in full.
            if(info.name.length() > 2){
                tv_avatar.setText(info.name.substring(info.name.length()-2));
            }else {
                tv_avatar.setText(info.name);
            }
        }else{
            avatar.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.GONE);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE+info.avatar, avatar, R.mipmap.logo);
        }

        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_job = ViewHolder.get(view, R.id.tv_job);
        ImageButton checkButton = ViewHolder.get(view, R.id.imb_select);

        tv_name.setText(info.name);
        // A null court becomes empty, so job "X" with no court renders as "X()". The job line is
        // visible only for rows of the first list.
        tv_job.setText(String.format("%s(%s)", info.job, info.court == null ? "" : info.court));
        tv_job.setVisibility(mAdapter==mAdapter1?View.VISIBLE:View.GONE);
        checkButton.setSelected(info.isSelect);
        // A tap toggles isSelect, adds or removes this row's object in selectList, then redraws
        // that row's adapter so the check button follows the flag.
        view.setOnClickListener(view1 -> {
            if (info.isSelect) {
                info.isSelect = false;
                if(mAdapter==mAdapter1){
                    selectList.remove(info);
                }else if(mAdapter==mAdapter2){
                    selectList.remove(info);
                }else {
                    selectList.remove(info);
                }
            } else {
                info.isSelect = true;
                if(mAdapter==mAdapter1){
                    selectList.add(info);
                }else if(mAdapter==mAdapter2){
                    selectList.add(info);
                }else {
                    selectList.add(info);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    private void getClerk(){
        HttpClient.getInstance().getClerkList(this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean dto) {
                lists2.addAll(dto.datas);
                mAdapter2.notifyDataSetChanged();
                // Same id matching as in getJudge, applied to the second list.
                for(Datas item:selectList){
                    for(Datas d :lists2){
                        if(item.id.equals(d.id)){
                            d.isSelect = true;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {}
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // The selection goes back under "attendee", a different key from the "list" extra
                // it arrived under.
                intent.putExtra("attendee", (Serializable) selectList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
