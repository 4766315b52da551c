/*
 * Lists the members of a case's collegial panel and lets the user open SelectCollegialActivity to
 * change them. The case id from the "id" extra keys both the fetch and the edit screen. Every
 * onResume refetches, so the list reflects edits made on the selection screen. The response
 * refills one shared list that backs the adapter. When there are no assistants, the screen shows a
 * prompt that either opens the editor or, on cancel, closes the page.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgeJurorBean;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

// 合议庭的页面
public class JudgeJurorActivity extends BaseActivity  {
    private ListView lv_jurors;
    /**
     * Owned by this activity and handed to the adapter once. It is cleared and refilled in place,
     * never replaced, so notifyDataSetChanged sees the new contents.
     */
    private List<JudgeJurorBean.DatasBean.JudgeBean> datas = new ArrayList<>();
    private BaseListAdapter<JudgeJurorBean.DatasBean.JudgeBean> adapter;
    private String mId;

    public JudgeJurorActivity() {
        super(R.layout.activity_judge_juror);
    }

    @Override
    protected void onResume() {
        // The load runs on every resume, including the first, and always shows the dialog.
        super.onResume();
        // 获取已经选择好的合议庭
        getSelectJurorList(mId);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra("id");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitle("查看合议庭成员");

        initNoDataView();
        lv_jurors = (ListView) findViewById(R.id.lv_jurors);
        lv_jurors.setAdapter(adapter = new BaseListAdapter<JudgeJurorBean.DatasBean.JudgeBean>(datas, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_judge_juror_item, null);
                }
                JudgeJurorBean.DatasBean.JudgeBean jurorBean = datas.get(i);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

                // Label 0 shows the member's own role. 1 shows 法官助理 and 2 shows 书记员. Any other
                // value, for example 3, shows both titles.
                int label = jurorBean.getLabel();
                tv_name.setText(String.format("%s(%s)", jurorBean.getName(),
                        label == 0 ? jurorBean.getRole() : label == 1 ? "法官助理" : label == 2 ? "书记员" : "法官助理、书记员"));
                return view;
            }
        });
        // Edits use the same case id this page was opened with.
        findViewById(R.id.tv_edit).setOnClickListener(view -> {
            Intent intent = new Intent(this, SelectCollegialActivity.class);
            intent.putExtra("id", mId);
            startActivity(intent);
        });
    }

    // 获取已经选择好的合议庭
    private void getSelectJurorList(String id) {
        NetClient.getInstance().getJurorList(id, this, true, JudgeJurorBean.class, new NetClient.ResponseListener<JudgeJurorBean>() {

            @Override
            public void onResponse(JudgeJurorBean response) {
                // Clearing first means a response with no assistants leaves the list empty, even
                // if earlier members were shown.
                datas.clear();
                // An empty assistant list is treated as "no panel", even if a judge, clerks or
                // jurors are present, and the prompt to add members appears.
                if (response.getDatas().getAssistant() == null || response.getDatas().getAssistant().isEmpty()) {
                    showNoDataView(R.mipmap.no_data);
                    doEdit();
                } else {
                    // Display order is fixed: the single judge first, then assistants, clerks and
                    // jurors.
                    datas.add(response.getDatas().getJudge());
                    datas.addAll(response.getDatas().getAssistant());
                    datas.addAll(response.getDatas().getClerk());
                    datas.addAll(response.getDatas().getJury());
                    v_noData.setVisibility(View.GONE);
                }

                // remove(Object) drops only the first null, such as a missing judge.
                datas.remove(null);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    // 跳转编辑
    private void doEdit() {
        // Confirming opens the selection screen with this case id. Cancelling closes this page
        // rather than leaving an empty list on screen.
        new TipsDialog(this, "", "暂无合议庭成员,是否添加？", () -> {
            Intent intent = new Intent(this, SelectCollegialActivity.class);
            intent.putExtra("id", mId);
            startActivity(intent);
        }).setOnCancelListener(dialog -> {
            finish();
        });
    }

}
