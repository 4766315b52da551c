/*
 * Lets the user create a forum post with a title, body text, a category and up to nine images.
 * Categories are fetched once when the view is built and held in plateList. The category row opens
 * a picker only after they have arrived, and the pick sets both the visible label and typeId.
 * Images arrive one at a time through getPicLost; the submit button joins them with commas and
 * sends them with the text, and the screen closes after a successful reply.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.SelectJudgeDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddInternalForumActivity extends BaseUpLoadActivity implements BaseUpLoadActivity.HandlePicListener, View.OnClickListener {
    private String imgStr = "";
    private RecyclerView mRecyclerView;
    private EditText edt_title;
    private EditText edt_content;
    private InputMethodManager imm;
    private TextView tv_type;
    /**
     * Set only by the category picker and null until then, which blocks submission.
     */
    private String typeId;
    private List<Datas> plateList = new ArrayList<>();

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    public AddInternalForumActivity() {
        super(R.layout.activity_add_internal_forum);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("内部论坛");
        initView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        maxSelectNum = 9;
        edt_title = findViewById(R.id.edt_title);
        edt_content = findViewById(R.id.edt_content);
        CommonUtil.setEditViewLimit(edt_title, 15);
        mRecyclerView = findViewById(R.id.recycler);
        tv_type = findViewById(R.id.tv_type);
        findViewById(R.id.btn_).setOnClickListener(this);
        findViewById(R.id.ll_selectType).setOnClickListener(this);
        // Hides the keyboard from both text fields before opening the picture chooser, since
        // either field may hold focus.
        ImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
            imm.hideSoftInputFromWindow(edt_title.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
            showPop();
        };
        initWidget(mRecyclerView, 3, R.mipmap.jvxing, onAddPicClickListener, 0);
        // Started here. Until it answers, tapping the category row only shows a waiting toast.
        getPlateList();
    }

    /**
     * Images are optional here, while the trimmed title and the category are required. The title
     * is still sent untrimmed.
     */
    private void postAddPostings() {
        imgStr = "";
        // Example: ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg" for the att parameter; no images gives
        // an empty string.
        for (String item : adapter.getList()) {
            if (TextUtils.isEmpty(imgStr)) {
                imgStr = item;
            } else {
                imgStr = imgStr + "," + item;
            }
        }
        if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
            toast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            toast("请选择分类");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", edt_title.getText().toString());
        params.put("text", edt_content.getText().toString());
        params.put("att", imgStr);
        params.put("type", typeId);
        HttpClient.getInstance().postAddPostings(params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    private void getPlateList() {
        HttpClient.getInstance().getPlateList(this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Replaces the list instead of appending to it, so a repeated call leaves no
                // duplicates.
                plateList.clear();
                plateList.addAll(bean.datas);
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    /**
     * Rebuilds the comma list from the adapter and appends the new name. For example, ["a.jpg"]
     * plus "b.jpg" gives "a.jpg,b.jpg" before the adapter is reset.
     */
    @Override
    public void getPicLost(String image) {
        imgStr = "";
        for (String item : adapter.getList()) {
            if (TextUtils.isEmpty(imgStr)) {
                imgStr = item;
            } else {
                imgStr = imgStr + "," + item;
            }
        }
        if (TextUtils.isEmpty(imgStr)) {
            imgStr = image;
        } else {
            imgStr = imgStr + "," + image;
        }
        adapter.setList(CommonUtil.getImageList(imgStr, maxSelectNum));
        Log.e("image_url-----", imgStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_:
                postAddPostings();
                break;
            case R.id.ll_selectType:
                // An empty list means the fetch has not answered yet or returned nothing; both
                // cases show the same waiting toast.
                if (plateList.size() == 0) {
                    toast("正在获取分类");
                    return;
                }
                // The picker returns the chosen item. Its it_title is shown, and its it_id is what
                // gets submitted as the type.
                SelectJudgeDialog selectJudgeDialog = new SelectJudgeDialog(this, plateList, data -> {
                    tv_type.setText(data.it_title);
                    typeId = data.it_id;
                });
                selectJudgeDialog.setDialogTitle("选择分类");
                selectJudgeDialog.show();
                break;
        }
    }
}
