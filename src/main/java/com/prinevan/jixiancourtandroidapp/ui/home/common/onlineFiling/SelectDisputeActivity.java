/*
 * Drills down a tree of dispute causes, loaded one level at a time from HttpClient.getDisputeType
 * starting at id "0", and returns the chosen Datas under "data" as an OK result. Each successful
 * load pushes its list onto dataList and the current mTitle onto dataTitle. The toolbar back
 * button and the hardware back key both go through onBack, which pops one level with setView or
 * closes the screen at the root. The adapter's callback stores the selection in mData, which is
 * kept when moving between levels.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.SelectDisputeAdapter;
import com.prinevan.jixiancourtandroidapp.util.ToastUtils;
import com.luck.picture.lib.tools.ToastManage;

import java.util.ArrayList;
import java.util.List;

public class SelectDisputeActivity extends BaseActivity {


    private RecyclerView mRcy;

    /**
     * Title pushed with the next successful load; it is set from the tapped item before that
     * item's children are requested.
     */
    private String mTitle = "案由";
    private SelectDisputeAdapter mAdapter;
    /**
     * Last item reported by the adapter callback; nothing here clears it, so a selection made on
     * one level survives moving to another.
     */
    private Datas mData;

    // Stack of loaded levels and their titles
    private List<List<Datas>> dataList = new ArrayList<>();
    private List<String> dataTitle = new ArrayList<>();

    private int mIndex = 0;

    public SelectDisputeActivity() {
        super(R.layout.activity_select_dispute);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("案由");
        initView();
    }

    private void initView() {
        mRcy = (RecyclerView) findViewById(R.id.rcy);

        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mRcy.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SelectDisputeAdapter(data -> mData = data);
        mRcy.setAdapter(mAdapter);

        // Root request, whose response is the first push, so the bottom of the stack is the root
        // list titled "案由".
        getDisputeType("0");

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Datas datas = (Datas) adapter.getData().get(position);
            // Only isChildren == 1 opens a deeper level; any other value just shows a toast.
            if (1 == datas.isChildren) {
                mTitle = datas.title;
                // The new level appears only when the response arrives; on failure nothing is
                // pushed and the current list stays on screen.
                getDisputeType(datas.id);
            } else {
                ToastManage.s(getApplicationContext(), "当前已是最后一页了");
            }
        });

        toolbar.setNavigationOnClickListener(view -> onBack());

        findViewById(R.id.txv_save).setOnClickListener(view -> {
            if (mData == null) {
                ToastUtils.makeText(this, "请选择案由", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", mData);
            setResult(RESULT_OK, intent);
            finish();

        });
    }

    private void onBack() {
        // Each successful load pushes one level. Once only the root level is left, back closes the screen.
        if (dataList.size() <= 1) {
            setTitle("案由");
            finish();
        } else {
            setView();
        }
    }

    private void setView() {
        // Pops the level on screen and its title, then shows the level beneath it and its title.
        dataList.remove(dataList.size() - 1);
        dataTitle.remove(dataTitle.size() - 1);

        // Example: with root, level A and level B stacked (size 3), popping leaves size 2 and
        // shows A's list under A's title. onBack calls this only when size is at least 2, so a
        // level is always left after the pop.
        setTitle(dataTitle.get(dataTitle.size() - 1));

        List<Datas> datas = dataList.get(dataList.size() - 1);
        mAdapter.setNewData(datas);
    }

    private void getDisputeType(String id) {
        HttpClient.getInstance().getDisputeType(id, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // Title, title stack and list stack change together, keeping both stacks
                        // the same length, which setView relies on.
                        setTitle(mTitle);
                        dataTitle.add(mTitle);
                        dataList.add(bean.datas);
                        mAdapter.setNewData(bean.datas);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves up one level through onBack instead of the default handling in super, and
            // the method returns false.
            onBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
