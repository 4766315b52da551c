/*
 * Lets the user collect up to nine images as one case attachment and hands them back to the
 * calling screen. The integer "type" extra chooses the title and how saving works. Images held by
 * JiXianCourt for that type fill the adapter at start, and each picture the base class reports
 * through getPicLost is added to the end. On confirm, the comma-joined names are stored back in
 * JiXianCourt. Types 4 and 5 then wrap the names in HTML img tags and create or update a server
 * document before returning; every other type returns RESULT_OK straight away.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadEvidenceActivity extends BaseUpLoadActivity implements BaseUpLoadActivity.HandlePicListener, View.OnClickListener {
    private String imgStr = "";
    private RecyclerView mRecyclerView;
    private List<LocalMedia> selectList = new ArrayList<>();
    private int type;//判断是哪个类型
    private String caseId;
    private Button btn_sure;
    boolean debug = true;
    /**
     * Nonzero means an existing document is being edited, so saving goes through putEditDocument
     * instead of postAddDocument.
     */
    private int mId; //为了编辑用的

    @Override
    protected void getData(Bundle savedInstanceState) {
        // caseId and mId both read the "id" extra. getStringExtra yields null and getIntExtra
        // yields 0 when the extra was stored as the other type.
        caseId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        mId = getIntent().getIntExtra("id", 0);
        this.mType = type;
    }

    public UploadEvidenceActivity() {
        super(R.layout.activity_upload_evidence);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The prefill is the string onClick last saved with setImage for this type, so reopening
        // the screen shows the earlier selection.
        imgStr = JiXianCourt.getInstance().getImage(type);
        maxSelectNum = 9;
        initView();
        // Types 4 and 5 relabel the button to save because they also write a document on the
        // server. Any other value sets no title.
        switch (type) {
            case 1:
                setTitle("上传证据");
                break;
            case 2:
                setTitle("上传证据");
                break;
            case 3:
                setTitle("上传起诉状");
                break;
            case 4:
                setTitle("起诉状副本");
                btn_sure.setText("保存");
                break;
            case 5:
                setTitle("证据拍照");
                btn_sure.setText("保存");
                break;
        }
        // An empty stored string leaves the adapter as initWidget set it up.
        if (!TextUtils.isEmpty(imgStr)) {
            adapter.setList(CommonUtil.getImageList(imgStr, maxSelectNum));
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        initWidget(mRecyclerView, 3, R.drawable.add_img, type);
    }

    @Override
    public void onClick(View v) {
        String s1 = "";
        switch (v.getId()) {
            case R.id.btn_sure:
                // The joined string is only acted on inside the last iteration, so with an empty
                // image list nothing is saved and the screen stays open. Example:
                // ["a.jpg","b.jpg"] gives "a.jpg", then "a.jpg,b.jpg", and saving happens when i
                // is 1.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (TextUtils.isEmpty(s1)) {
                        s1 = adapter.getList().get(i);
                    } else {
                        s1 = s1 + "," + adapter.getList().get(i);
                    }
                    if ((i + 1) == adapter.getList().size()) {
                        // Stored locally before any network call, so the selection is kept even
                        // when the document request fails.
                        JiXianCourt.getInstance().setImage(type, s1);
                        if (type == 4 || type == 5) {
                            if (mId == 0) {
                                postAddDocument(s1);
                            } else {
                                putEditDocument(s1);
                            }
                        } else {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Receives one new image name, rebuilds the comma list from the adapter, appends the name and
     * resets the adapter from the result. Example: list ["a.jpg"] and image "b.jpg" give
     * "a.jpg,b.jpg", which is passed to CommonUtil.getImageList along with maxSelectNum.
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
    //添加证据

    private void postAddDocument(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each name becomes one img tag prefixed with JiXianCourt.IMAGE, one per line. For
        // example, "a.jpg,b.jpg" yields two tags.
        String[] split = s.split(",");
        for (String s1 : split) {
            stringBuilder.append("<img src=\"");
            stringBuilder.append(JiXianCourt.IMAGE);
            stringBuilder.append(s1);
            stringBuilder.append(" \"");
            stringBuilder.append("style=\"width: 100%; height: auto;\"></img>");
            stringBuilder.append("\n");
        }
        Map<String, String> params = new HashMap<>();
        // The title follows the type: 4 is the complaint copy and anything else is evidence
        // photos.
        params.put("title", type == 4 ? "起诉状副本" : "证据拍照");
        params.put("text", stringBuilder.toString());
        // The case id is sent only when creating; the edit path identifies the document by mId
        // instead.
        params.put("csId", caseId);
        HttpClient.getInstance().postAddDocument(params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The new document's server id and title go back to the caller as an InfoDto under
                // the "info" extra.
                InfoDto infoDto = new InfoDto();
                infoDto.id = bean.data.id;
                infoDto.name = type == 4 ? "起诉状副本" : "证据拍照";
                Intent intent = new Intent();
                intent.putExtra("info", infoDto);
                setResult(RESULT_OK, intent);
                finish();
            }

            // Failures are ignored here, so the screen stays open and the user can press save
            // again.
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    private void putEditDocument(String s) {
        Log.e("------","1");
        // An edit with no image content is refused with a toast, and the screen stays open.
        if (TextUtils.isEmpty(s)) {
            toast("内容不能为空");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = s.split(",");
        for (String s1 : split) {
            stringBuilder.append("<img src=\"");
            stringBuilder.append(JiXianCourt.IMAGE);
            stringBuilder.append(s1);
            stringBuilder.append(" \"");
            stringBuilder.append("style=\"width: 100%; height: auto;\"></img>");
            stringBuilder.append("\n");
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", type == 4 ? "起诉状副本" : "证据拍照");
        params.put("text", stringBuilder.toString());
        // The document id goes in as a path argument and no case id is sent. The caller gets
        // RESULT_OK with no data.
        HttpClient.getInstance().putDocument(String.valueOf(mId), params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

}
