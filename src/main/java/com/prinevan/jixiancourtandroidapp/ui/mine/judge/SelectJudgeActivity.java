/*
 * Single-choice picker of judges with a search box. Each text change requests the list again, and
 * a sequence number drops replies to older requests. Each applied reply replaces the list and puts
 * a made-up "全部" entry first. Tapping a row stores it in data; confirming returns it to the caller
 * under "datas" with RESULT_OK, unless its id equals the judgeId the caller passed in.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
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

public class SelectJudgeActivity extends BaseActivity {

    public SelectJudgeActivity() {
        super(R.layout.activity_select_judge);
    }

    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    /**
     * Counts issued list requests; only the reply carrying the latest count is applied.
     */
    private int requestSeq;
    private EditText edt_text;
    private ListView lv_judge;
    /**
     * type picks the title (1 gives 选择法官, anything else 选择助理法官), the confirm checks and the type
     * sent with the request; code 101 forces it to 0 at request time.
     */
    private int type;
    private int code;
    /**
     * The chosen row, compared by reference when drawing, so after a reload no row shows as
     * selected even though data still holds the earlier object.
     */
    private Datas data;
    /**
     * Id the caller passed as "string"; the chosen row must differ from it when type is 1 or 2.
     */
    private String judgeId;

    @Override
    protected void getData(Bundle savedInstanceState) {
        // Missing extras default to -1, which gives the 选择助理法官 title and skips both id checks on
        // confirm.
        type = getIntent().getIntExtra("type", -1);
        code = getIntent().getIntExtra("code", -1);
        judgeId = getIntent().getStringExtra("string");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(type == 1 ? "选择法官" : "选择助理法官");
        lv_judge = (ListView) findViewById(R.id.lv_judge);
        lv_judge.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_select_judge_item, null);
                final Datas datas = (Datas) getItem(position);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_code = ViewHolder.get(convertView, R.id.tv_code);
                CheckedTextView ct_select = ViewHolder.get(convertView, R.id.ct_select);

                tv_name.setText(datas.name);
                tv_code.setText(String.format("%s(%s)", datas.job, datas.court == null ? "" : datas.court));

                // Only the row object held in data is marked.
                ct_select.setSelected(data == datas);

                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_avatar = ViewHolder.get(convertView, R.id.tv_avatar);
                if (TextUtils.isEmpty(datas.avatar)) {
                    cimv_avatar.setVisibility(View.GONE);
                    tv_avatar.setVisibility(View.VISIBLE);
                    // The last two characters of the name stand in for a missing avatar.
                    if (datas.name.length() > 2) {
                        tv_avatar.setText(datas.name.substring(datas.name.length() - 2));
                    } else {
                        tv_avatar.setText(datas.name);
                    }
                } else {
                    cimv_avatar.setVisibility(View.VISIBLE);
                    tv_avatar.setVisibility(View.GONE);
                    JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.avatar, cimv_avatar, R.mipmap.logo);
                }

                // Tapping sets the single choice; the redraw unmarks the previously chosen row.
                convertView.setOnClickListener(v -> {
                    data = datas;
                    notifyDataSetChanged();
                });
                return convertView;
            }
        });
        getJudgeList("");

        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // judgeId is the id already taken in the other role, so type 1 blocks it as 法官 and
            // type 2 blocks it as 助理法官.
            if (data == null) {
                toast("请选择法官");
            } else if (type == 1 && data.id.equals(judgeId)) {
                toast("该法官已被选为助理法官");
            } else if (type == 2 && data.id.equals(judgeId)) {
                toast("该法官已被选为法官");
            } else {
                Intent intent = new Intent();
                intent.putExtra("datas", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        edt_text = (EditText) findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keywords = s.toString();
                // Every change, including clearing the box, starts a new request; requestSeq drops
                // stale replies.
                getJudgeList(keywords);
            }
        });
    }

    /**
     * The parameter is the search text, passed as the first argument of the request.
     */
    private void getJudgeList(String court) {
        // With code 101, type is overwritten before every request, so it is 0 for the request and
        // also for the later confirm checks.
        if (code == 101) {
            type = 0;
        }
        // Captured per request. For example, with requests 1 and 2 in flight, reply 1 arriving
        // last sees seq 1 != 2 and is dropped.
        final int seq = ++requestSeq;
        HttpClient.getInstance().getJudgeList(court, "", "", type, this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                if (seq != requestSeq) {
                    return;
                }
                // Replaces rather than appends, so each search shows only its own results.
                list.clear();
                list.addAll(bean.datas);
                // Made-up first entry with an empty id; choosing it returns id "".
                Datas datas = new Datas();
                datas.id = "";
                datas.name = "全部";
                datas.job = "法官";
                datas.court = "吉县人民法院";
                list.add(0, datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
