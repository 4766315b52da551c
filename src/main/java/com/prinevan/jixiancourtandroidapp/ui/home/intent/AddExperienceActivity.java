/*
 * Lets the user post an experience note made of a title and up to nine images. Pictures reported
 * by the base class through getPicLost are appended to the adapter's list. The button joins that
 * list with commas and sends it with the title, and the screen closes only after the server
 * replies successfully.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

//添加心得
public class AddExperienceActivity extends BaseUpLoadActivity implements BaseUpLoadActivity.HandlePicListener, View.OnClickListener {
    private String imgStr = "";
    private RecyclerView mRecyclerView;
    private EditText edt_title;


    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    public AddExperienceActivity() {
        super(R.layout.activity_add_experience);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("心得体会");
        initView();
    }

    private void initView() {
        maxSelectNum = 9;
        edt_title = findViewById(R.id.edt_title);
        mRecyclerView = findViewById(R.id.recycler);

        findViewById(R.id.btn_).setOnClickListener(this);

        initWidget(mRecyclerView, 3, R.mipmap.jvxing, onAddPicClickListener, 0);
        // Passes 15 as the limit for the title field.
        CommonUtil.setEditViewLimit(edt_title, 15);
    }

    /**
     * At least one image is required, but the title is sent as typed, even when blank.
     */
    private void postAddExperience() {
        imgStr = "";
        // Example: ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg" for the path parameter.
        for (String item : adapter.getList()) {
            if (TextUtils.isEmpty(imgStr)) {
                imgStr = item;
            } else {
                imgStr = imgStr + "," + item;
            }
        }
        if (TextUtils.isEmpty(imgStr)) {
            toast("请上传图片");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", edt_title.getText().toString());
        params.put("path", imgStr);
        HttpClient.getInstance().postAddExperience(params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            // Failures are ignored, so the screen stays open with its inputs unchanged.
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_:
                postAddExperience();
                break;
        }
    }

    /**
     * Uses the same comma join as the submit step, with the new image name added at the end before
     * the adapter is reset.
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
        Log.e("image_url-----", imgStr);
        adapter.setList(CommonUtil.getImageList(imgStr, maxSelectNum));
    }
}
