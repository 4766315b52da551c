/*
 * Shows the list of documents for the case whose "id" (and optional "type") arrives in the launch
 * intent. The current role picks the endpoint: role "1" uses the judge query, role "2" the lawyer
 * query with the type, and any other role the generic query keyed by caseId. Every query replaces
 * the shared list in place, refreshes the adapter and toggles the no-data view. Tapping a row
 * opens DocumentDetailActivity for that document. The same role choice runs again in onResume when
 * the global refresh flag is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDocumentActivity extends BaseActivity {
    private ListView lv_document;
    private BaseListAdapter<Datas> adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<Datas> list = new ArrayList<>();
    private String id;
    private String type;

    public CaseDocumentActivity() {
        super(R.layout.activity_case_document);
    }

    @Override
    protected void getData(Bundle intent) {
        // Either extra is null if the caller omits it; both are passed on to the requests as they
        // are.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("案件文书");
        initNoDataView();
        // The list view and adapter are built before any request starts, so the response callbacks
        // can rely on adapter being set.
        initView();
        if("1".equals(JiXianCourt.getInstance().getRole())){
            getJudgeCaseDocument(true);
        }else if("2".equals(JiXianCourt.getInstance().getRole())){
            getLawyerCaseDocument(true);
        }else {
            getCaseDocument(true);
        }
    }

    private void initView() {
        lv_document = findViewById(R.id.lv_document);
        adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a view is inflated only when there is none to reuse, so the
                // code below must overwrite all per-row state.
                if(convertView==null){
                    convertView = inflater.inflate(R.layout.common_text_view,null);
                }
                Datas datas = (Datas) getItem(position);
                TextView tv_caseTitle = (TextView) ViewHolder.get(convertView,R.id.tv_text);
                tv_caseTitle.setText(datas.title);
                // Status 1 draws the title in grey (0xff868686), and any other status uses
                // 0xff1f1f1f. Both branches set a color so a recycled row never keeps the previous
                // row's color.
                if(1 == datas.status){
                    tv_caseTitle.setTextColor(0xff868686);
                }else {
                    tv_caseTitle.setTextColor(0xff1f1f1f);
                }
                // The listener is set on every bind so it captures this position's item; a
                // recycled view would otherwise keep a listener that opens the earlier row's
                // document.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CaseDocumentActivity.this,DocumentDetailActivity.class);
                        // Only the id is passed, so DocumentDetailActivity reads its "type" extra
                        // as the default 0 for documents opened from here.
                        intent.putExtra("id",datas.id);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        };
        lv_document.setAdapter(adapter);
    }

    private void getJudgeCaseDocument(boolean isShow) {
        HttpClient.getInstance().getJudgeCaseDocument(id,this,isShow,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Clearing first makes a refresh replace the rows rather than append duplicates.
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                // An empty result shows the no-data image, and a non-empty one hides that view
                // again, since an earlier empty response may have shown it.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getLawyerCaseDocument(boolean isShow) {
        HttpClient.getInstance().getLawyerCaseDocument(id,type,this,isShow,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getCaseDocument(boolean isShow) {
        Map<String,String> map = new HashMap<>();
        // The generic query sends the case id under caseId together with an empty role parameter.
        map.put("role","");
        map.put("caseId", id);
        HttpClient.getInstance().getCaseDocument(map,this,isShow,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        // The list is reloaded only when the global flag is set, not on every return to this
        // screen; the branch mirrors the role choice made in initView.
        if(JiXianCourt.isRefresh){
            if("1".equals(JiXianCourt.getInstance().getRole())){
                getJudgeCaseDocument(true);
            }else if("2".equals(JiXianCourt.getInstance().getRole())){
                getLawyerCaseDocument(true);
            }else {
               getCaseDocument(true);
            }
        }
        super.onResume();
    }
}
