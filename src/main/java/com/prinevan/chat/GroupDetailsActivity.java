/*
 * Shows a group's profile: it reads the group id from the intent, requests the group info over
 * HttpClient, and fills the name, description, creation time and a five-column member grid. The
 * grid first shows at most 15 members, and tapping the "more" view swaps in the full member list
 * once. list is what the grid adapter displays, while memberList keeps every member from the
 * response.
 */
package com.prinevan.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料
 */
public class GroupDetailsActivity extends BaseActivity {
    private TextView tv_help;
    private TextView tv_more;
    private TextView tv_groupName;
    private TextView tv_groupSynopsis;
    private TextView tv_createTime;
    private GridViewForScrollView gv_;
    private BaseListAdapter<Datas> adapter;
    /**
     * Rows shown in the grid. It is cleared and refilled in place because it is the list handed to
     * the adapter.
     */
    private List<Datas> list = new ArrayList<>();
    /**
     * All members from the last response; it is replaced by reference on each response.
     */
    private List<Datas> memberList = new ArrayList<>();
    private long groupId;
    /**
     * True once the grid holds every member, either after expanding or because the group has 15 or
     * fewer members. Further taps on "more" then do nothing.
     */
    private boolean isClick = false; //是否点击了查看更多

    public GroupDetailsActivity() {
        super(R.layout.activity_group_details);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        groupId=getIntent().getLongExtra("id",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("群资料");
        intiView();
        getGroupInfo();
    }

    private void intiView() {
        tv_help = findViewById(R.id.tv_help);
        tv_help.setVisibility(View.VISIBLE);
        tv_more = findViewById(R.id.tv_more);
        tv_groupName = findViewById(R.id.tv_groupName);
        tv_groupSynopsis = findViewById(R.id.tv_groupSynopsis);
        tv_createTime = findViewById(R.id.tv_createTime);
        gv_ = findViewById(R.id.gv_);
        gv_.setNumColumns(5);
        gv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row view when one is given and only inflates a new one
                // otherwise.
                View v = convertView;
                if (v == null)
                    v = inflater.inflate(R.layout.activity_group_details_member_info, null);
                Datas data = (Datas) getItem(position);
                TextView tv_ava = ViewHolder.get(v, R.id.tv_ava);
                TextView tv_name = ViewHolder.get(v, R.id.tv_name);

                // The avatar text is the last two characters of the nickname; for example, "ABC"
                // shows "BC", and shorter names are shown whole. The nickname must be non-null
                // because its length is read.
                if(data.nickname.length()>2){
                    tv_ava.setText(data.nickname.substring(data.nickname.length()-2,data.nickname.length()));
                }else {
                    tv_ava.setText(data.nickname);
                }
                tv_name.setText(data.nickname);
                return v;
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClick){
                    return;
                }else {
                    // Expands to the full member list once, then sets isClick so later taps return
                    // early.
                    list.clear();
                    list.addAll(memberList);
                    adapter.notifyDataSetChanged();
                    isClick=true;
                }
            }
        });

    }

    //获取群详情
    private void getGroupInfo() {
        HttpClient.getInstance().getGroupInfo(groupId+"", this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The help view made visible in intiView is hidden once a response arrives.
                tv_help.setVisibility(View.GONE);
                tv_groupName.setText(bean.data.name);
                tv_groupSynopsis.setText(bean.data.desc);
                tv_createTime.setText(bean.data.ctime);
                list.clear();
                memberList=bean.data.members;
                // Groups of more than 15 members show the first 15 and can still be expanded; for
                // example, 20 members show indices 0 to 14. Smaller groups show every member and
                // are marked as fully shown.
                if (memberList.size() > 15) {
                    isClick=false;
                    for (int i = 0; i < 15; i++) {
                        list.add(memberList.get(i));
                    }
                }else {
                    isClick=true;
                    list.addAll(memberList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
