/*
 * Lets the user pick a document for a case and then returns the resulting InfoDto to its caller.
 * getDocument fills the list with two fixed entries, the complaint and the evidence, followed by
 * the templates from the server. A tap is routed by the entry's id in getAccessoryDetail: the
 * fixed entries open UploadEvidenceActivity, and any other id fetches the filled-in template and
 * opens it in EditWebActivity. Each of those screens is started for a result, and onActivityResult
 * passes its "info" extra back with RESULT_OK and finishes.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.UploadEvidenceActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择附件
 *
 */
public class SelectAccessoryActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy only while it still points at this instance.
     */
    public static SelectAccessoryActivity activity;
    /**
     * The case; its id goes into every request and started screen, and its courtTime gates the
     * summons template.
     */
    private Data mData;
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    private ListView lv_;
    /**
     * name is filled from the "id" string extra; name and address are only forwarded to the
     * template-detail request.
     */
    private String name, address;

    public SelectAccessoryActivity() {
        super(R.layout.activity_select_accessory);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        mData = (Data) getIntent().getSerializableExtra("data");
        name = getIntent().getStringExtra("id");
        address = getIntent().getStringExtra("address");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = this;
        setTitle("选择文书");
        initView();
        // The first load shows a progress dialog; later reloads come from onResume.
        getDocument(true);
        findViewById(R.id.btn_sending).setOnClickListener(v -> {
            // The send button opens DocumentHistoryActivity with the same case Data.
            Intent intent = new Intent(this, DocumentHistoryActivity.class);
            intent.putExtra("data", mData);
            startActivity(intent);
        });

    }

    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_accessory);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                if (v == null) {
                    v = inflater.inflate(R.layout.common_text_right_view, null);
                }
                Datas datas = (Datas) getItem(position);
                TextView tv_text = ViewHolder.get(v, R.id.tv_text);
                tv_text.setText(datas.title);
                View checkbox = ViewHolder.get(v, R.id.checkbox);
                // The row layout's checkbox is hidden, so a tap acts at once instead of marking a
                // selection.
                checkbox.setVisibility(View.GONE);
                v.setOnClickListener(view -> {
                    // courtTime is in seconds and is multiplied by 1000 to compare with the
                    // millisecond clock, so the summons template is allowed only up to that
                    // moment. For example, 1,700,000,000 becomes 1,700,000,000,000 ms. If
                    // courtTime is 0 the clock is always later, so the choice is refused with the
                    // toast.
                    if (TextUtils.equals("开庭传票", datas.title)) {
                        if (System.currentTimeMillis() <= (mData.courtTime * 1000L)) {
                            getAccessoryDetail(datas.id);
                        } else {
                            showLongToast("该案件未添加开庭时间或者已经开庭无法选择此文书模板");
                        }
                    } else {
                        getAccessoryDetail(datas.id);
                    }
                });
                return v;
            }
        });
    }

    /**
     * Routing: id "0" (the complaint) opens the upload screen with type 4 and request 125; the
     * empty id of the evidence entry uses type 5 and request 126; any other id asks the server
     * with the case id, template id, name and address, then opens EditWebActivity with type 1,
     * request 110 and the response's data.
     */
    private void getAccessoryDetail(String id) {
        if (TextUtils.equals("0", id)) {
            intentUploadEvidence(4, 125);
        } else if (id.isEmpty()) {
            intentUploadEvidence(5, 126);
        } else {
            HttpClient.getInstance().getAccessoryDetail(mData.id, id, name, address, this, true, new HttpClient.ResponseListener() {
                @Override
                public void onResponse(Bean response) {
                    Intent intent = new Intent(SelectAccessoryActivity.this, EditWebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", mData.id);
                    intent.putExtra("data", response.data);
                    startActivityForResult(intent, 110);
                }

                // A failed detail request does nothing, and this screen stays open.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    private void intentUploadEvidence(int type, int requestCode) {
        Intent intent = new Intent(this, UploadEvidenceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", mData.id);
        startActivityForResult(intent, requestCode);
    }

    private void getDocument(boolean isDialog) {
        HttpClient.getInstance().getDocument(this, isDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Clearing first keeps repeated loads from onResume from duplicating rows; the two
                // fixed entries always sit at positions 0 and 1, ahead of the server's list.
                list.clear();
                Datas datas = new Datas("0", "起诉状");
                list.add(datas);
                Datas datas1 = new Datas("", "证据");
                list.add(datas1);
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads only while the app-wide JiXianCourt.isRefresh flag is set; this class never
        // resets it.
        if (JiXianCourt.isRefresh)
            getDocument(true);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Comparing with this keeps a newer instance's static reference in place.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three request codes are handled the same way: the child's "info" InfoDto is passed
        // back unchanged and this screen closes, so the caller gets the upload or editor result
        // directly. A child that returns any code other than RESULT_OK leaves this screen open.
        if (resultCode==RESULT_OK){
            if (requestCode==110){
                InfoDto infoDto = (InfoDto) data.getSerializableExtra("info");
                Intent intent = new Intent();
                intent.putExtra("info", infoDto);
                setResult(RESULT_OK, intent);
                finish();
            }
            if (requestCode==125){
                InfoDto infoDto = (InfoDto) data.getSerializableExtra("info");
                Intent intent = new Intent();
                intent.putExtra("info", infoDto);
                setResult(RESULT_OK, intent);
                finish();
            }
            if (requestCode==126){
                InfoDto infoDto = (InfoDto) data.getSerializableExtra("info");
                Intent intent = new Intent();
                intent.putExtra("info", infoDto);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
