/*
 * Fetches a grouped list of people from the server when the view is created and shows it in an
 * expandable list whose current group title stays docked at the top. getJudgeList replaces the
 * shared list and then calls getListView, which builds a new adapter over that list, expands every
 * group and blocks group collapsing. Tapping a person first checks that some entry in
 * HomeFragment.dataList names that person's id. It then opens a chat page only if the chat login
 * flag is set, and shows a toast otherwise.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.error.VolleyError;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.ListDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.HomeFragment;
import com.prinevan.jixiancourtandroidapp.ui.view.floatListView.DockingExpandableListView;
import com.prinevan.jixiancourtandroidapp.ui.view.floatListView.adapter.DockingExpandableListViewAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.floatListView.controller.IDockingHeaderUpdateListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ================================================
 * JudgeListFragment
 * <p>
 * 法官列表
 */
public class JudgeListFragment extends BaseFragment {
    /**
     * Recreated on every getListView call; the expand loop and the refresh below use the instance
     * just built.
     */
    private DockingExpandableListViewAdapter adapter;

    private DockingExpandableListView delv_;

    /**
     * Groups, each with a nested list of ListDto children; shared by the adapter and the docking
     * header, and refilled only in the getJudgeList response.
     */
    private List<Datas> list = new ArrayList<>();

    public JudgeListFragment() {
        super(R.layout.fragment_judge_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        delv_ = (DockingExpandableListView) setViewId(R.id.delv_);
        // An empty search name is sent; nothing is shown until the response arrives and builds the
        // list view.
        getJudgeList("");
    }

    /**
     * 列表数据
     */
    private void getListView() {
        delv_.setGroupIndicator(null);//去掉系统默认的分组指示器
        delv_.setOverScrollMode(DockingExpandableListView.OVER_SCROLL_NEVER);//去掉ListView越界滑动后上下出现的阴影
        // The anonymous adapter reads the outer list field on every call, so counts and items
        // always reflect its current contents.
        delv_.setAdapter(adapter = new DockingExpandableListViewAdapter(getActivity(), delv_, list) {
            @Override
            public int getGroupCount() {
                return list.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return list.get(groupPosition).list.size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return list.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return list.get(groupPosition).list.get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are plain positions, so a child id is only distinct within its own group.
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The header layout is inflated only when no recycled view is given, and
                    // ViewHolder.get looks up the title inside it.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_staff_list_item_header, null);
                }
                TextView group_view_title = ViewHolder.get(convertView, R.id.group_view_title);
                group_view_title.setText(((Datas) getGroup(groupPosition)).name);

                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_staff_list_item, null);
                }

                final ListDto child = (ListDto) getChild(groupPosition, childPosition);

                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_avatar = ViewHolder.get(convertView, R.id.tv_avatar);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_job = ViewHolder.get(convertView, R.id.tv_job);
                // The selection button shares this row layout but is always hidden here, because a
                // tap opens a chat instead.
                final ImageButton imb_select = convertView.findViewById(R.id.imb_select);
                imb_select.setVisibility(View.GONE);

                tv_name.setText(child.name);
                // Shown as job followed by the court in parentheses, for example a job "A" at
                // court "B" displays "A(B)".
                tv_job.setText(child.job + "(" + child.court + ")");

                // With no avatar path, the text badge replaces the image and shows the last two
                // characters of the name, so a three-character name shows only its last two, while
                // names of one or two characters are shown whole.
                if (TextUtils.isEmpty(child.avatar)) {
                    cimv_avatar.setVisibility(View.GONE);
                    tv_avatar.setVisibility(View.VISIBLE);
                    if (child.name.length() > 2) {
                        tv_avatar.setText(child.name.substring(child.name.length() - 2));
                    } else {
                        tv_avatar.setText(child.name);
                    }
                } else {
                    cimv_avatar.setVisibility(View.VISIBLE);
                    tv_avatar.setVisibility(View.GONE);
                    // The relative avatar path is appended to JiXianCourt.IMAGE, and R.mipmap.logo
                    // is passed as the fallback image.
                    JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + child.avatar, cimv_avatar, R.mipmap.logo);
                }


                convertView.setOnClickListener(v -> {
                    // This is a static list kept by HomeFragment; while it is null, the tap does
                    // nothing at all.
                    List<Datas> dataList = HomeFragment.dataList;
                    if (dataList == null) return;
                    boolean flag = false;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).ids == null) continue;
                        // Each ids value is a comma-separated string matched exactly against
                        // child.id, so "12,34" matches id "34" but not "3". Entries with null ids
                        // are skipped.
                        if (Arrays.asList(dataList.get(i).ids.split(",")).contains(child.id)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        toast("您没有案件和此法官关联,无法联系对方");
                        return;
                    }

                    if (JiXianCourt.getInstance().getLoadingJG()) {
                        // The app key comes from the current chat user's info, and the child's
                        // phone number is passed as the chat user id.
                        final String appKey = JMessageClient.getMyInfo().getAppKey();
                        Intent intent4 = new Intent(getActivity(), ChatPageActivity.class);
                        intent4.putExtra("chat_app_key", appKey);
                        intent4.putExtra("chat_name", child.name);
                        intent4.putExtra("chat_user_id", child.phone);
                        startActivity(intent4);
                    } else {
                        toast("聊天未登录，请重新登录");
                    }
                });

                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                // Rows handle taps through their own click listener, so the list's child selection
                // is switched off.
                return false;
            }
        });
        delv_.setOnGroupClickListener(new DockingExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes every group click, so groups cannot be collapsed by
                // tapping.
                return true;
            }
        });
        // 默认展开分组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Runs after setAdapter so every group is expanded and all children are visible from
            // the start.
            delv_.expandGroup(i);
        }

        delv_.setHeaderOnClick(false);//不可点击
        adapter.notifyDataSetChanged();

        //设置悬浮头部VIEW
        View hView = LayoutInflater.from(JiXianCourt.getInstance()).inflate(R.layout.activity_staff_list_item_header, delv_, false);
        // The docking header reuses the group header layout, and the listener retitles it with the
        // name of the group that is currently at the top as the list scrolls.
        delv_.setDockingHeader(hView, new IDockingHeaderUpdateListener() {
            @Override
            public void onUpdate(View headerView, int groupPosition, boolean isExpand) {
                String groupName = list.get(groupPosition).name;
                TextView group_view_title = headerView.findViewById(R.id.group_view_title);
                group_view_title.setText(groupName);
            }
        });
    }

    /**
     * 获取法官列表
     */
    private void getJudgeList(String searchName) {
        // Only searchName varies; the other request arguments are fixed. On error nothing happens,
        // so the previous list and view stay as they were.
        HttpClient.getInstance().getJudgeList(searchName, "1", "", 1, getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Clearing before adding keeps a repeated response from duplicating groups.
                list.clear();
                list.addAll(bean.datas);
                getListView();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }
}
