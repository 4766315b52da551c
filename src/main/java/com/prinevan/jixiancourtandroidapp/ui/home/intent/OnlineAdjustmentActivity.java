/*
 * Lets the user choose people linked to a case and start an online mediation with them. The case
 * id comes from the launching intent, and the related staff are fetched by that id into a list
 * that a custom adapter draws. Tapping a row flips that entry's isSelect flag. The confirm button
 * reads those flags to build a comma-joined phone string and a matching role:name string, and
 * posts the mediation notice. On success the app opens the live video room whose channel is
 * derived from the case id.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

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
import com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线调解
 */

public class OnlineAdjustmentActivity extends BaseActivity {

    private ListView lv_;
    private BaseListAdapter<Datas> adapter;

    /**
     * Backing list shared with the adapter; it is refilled by the staff request, and rows toggle
     * isSelect on its entries in place.
     */
    private List<Datas> list = new ArrayList<>();
    private String id;//案件id
    /**
     * Rebuilt from scratch on each confirm tap as comma-separated phone numbers of the selected
     * entries.
     */
    private String idStr;//相关人员手机号
    private String names;//相关人员的角色和名字

    public OnlineAdjustmentActivity() {
        super(R.layout.activity_online_adjustment);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // The case id is used by both requests and to name the live room, so every later call
        // depends on this extra.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("选择人员");

        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates only when no recycled view is given, so every view state below must
                    // be set on each call or a reused row would keep the previous person's values.
                    convertView = inflater.inflate(R.layout.activity_staff_list_item, null);
                }

                final Datas datas = getItem(position);

                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_avatar = ViewHolder.get(convertView, R.id.tv_avatar);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_job = ViewHolder.get(convertView, R.id.tv_job);
                ImageButton imb_select = (ImageButton) convertView.findViewById(R.id.imb_select);

                tv_name.setText(datas.name);
                tv_job.setText(datas.role);

                // Without an avatar path, a text badge shows the last two characters of the name:
                // "ABCD" gives "CD", while a name of two or fewer characters is shown whole.
                if (TextUtils.isEmpty(datas.avatar)) {
                    cimv_avatar.setVisibility(View.GONE);
                    tv_avatar.setVisibility(View.VISIBLE);
                    if (datas.name.length() > 2) {
                        tv_avatar.setText(datas.name.substring(datas.name.length() - 2));
                    } else {
                        tv_avatar.setText(datas.name);
                    }
                } else {
                    cimv_avatar.setVisibility(View.VISIBLE);
                    tv_avatar.setVisibility(View.GONE);
                    // The image URL is the JiXianCourt.IMAGE prefix followed by the stored avatar
                    // path, with the logo as placeholder.
                    JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.avatar, cimv_avatar, R.mipmap.logo);
                }

                // Selection is drawn from the model flag rather than view state, so recycled rows
                // show the right mark.
                imb_select.setSelected(datas.isSelect);

                // A new listener is set on every bind so that it captures this position's entry,
                // not the one the recycled view last showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 自己不能选择自己
                        if (JiXianCourt.getInstance().getId().equals(datas.id)) {
                            return;
                        }
                        datas.isSelect = !datas.isSelect;
                        // Redraws the rows so the flipped flag shows in the select button.
                        notifyDataSetChanged();
                    }
                });

                return convertView;
            }
        });

        // Runs after the adapter exists, because the response handler calls notifyDataSetChanged
        // on it.
        getCaseStaff();

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so a second confirm does not append to the previous selection.
                idStr = "";
                names = "";
                for (Datas datas : list) {
                    if (datas.isSelect) {
                        // The first selected entry starts each string and later ones are prefixed
                        // with a comma; phones 111 and 222 give "111,222", with names like
                        // "R1:A,R2:B" in the same order.
                        if (TextUtils.isEmpty(idStr)) {
                            idStr = datas.phone;
                        } else {
                            idStr += "," + datas.phone;
                        }

                        if (TextUtils.isEmpty(names)) {
                            names = datas.role + ":" + datas.name;
                        } else {
                            names += "," + datas.role + ":" + datas.name;
                        }
                    }
                }
                // With nothing selected, only a toast is shown and no request is sent.
                if (TextUtils.isEmpty(idStr)) {
                    toast("请选择相关人员");
                    return;
                }
                postMediateNotice(idStr, names);
            }
        });
    }

    /**
     * 提交在线调解
     */
    private void postMediateNotice(String phones, String roleNames) {
        HttpClient.getInstance().postMediateNotice(id, phones, roleNames, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // 进入直播房间
                forwardToLiveRoom(1, "ad" + id);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 进入直播房间
     * @param c_role 用户角色
     * @param ecHanel 直播房间id
     */
    private void forwardToLiveRoom(int c_role, String ecHanel) {
        Intent i = new Intent(this, LiveRoomActivity.class);
        i.putExtra("C_Role", c_role);
        i.putExtra("ecHANEL", ecHanel);
        startActivity(i);
    }

    /**
     * 获取案件相关人员
     */
    private void getCaseStaff() {
        HttpClient.getInstance().getCaseStaff(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Clear before adding so a repeated fetch replaces the entries instead of
                // duplicating them.
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
