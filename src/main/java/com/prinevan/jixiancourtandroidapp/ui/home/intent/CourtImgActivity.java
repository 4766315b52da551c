/*
 * Shows court pictures as a list of images. getData reads the "type" extra, and initView builds an
 * adapter over list and starts getCourtIntroduce. That response pulls image paths out of the
 * returned text into list and refreshes the adapter. Tapping a row opens PicturePreviewActivity
 * with every path and the tapped position.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.PicturePreviewActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 法院图片
 */
public class CourtImgActivity extends BaseActivity {
    /**
     * Sent as the request type; CourtIntroduceActivity passes "1" for this screen.
     */
    private String type;

    private ListView lv_;
    /**
     * Relative image paths; the list starts empty, so no rows show until a response arrives.
     */
    private List<String> list=new ArrayList<>();

    private BaseListAdapter<String> adapter;

    public CourtImgActivity() {
        super(R.layout.activity_court_img);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("法院图片");
        lv_ = findViewById(R.id.lv_);

        adapter=new BaseListAdapter<String>(list,CourtImgActivity.this) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, but the image and click listener are set again on
                // every bind, so a reused row never keeps another position's data.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_court_img_item, null);
                }
                ImageView iv_ = ViewHolder.get(convertView, R.id.img_);

                String path= (String) getItem(position);
                // The full URL is JiXianCourt.IMAGE followed by the relative path, with zfzwt
                // shown as the placeholder.
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE+path, iv_,R.mipmap.zfzwt);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CourtImgActivity.this, PicturePreviewActivity.class);
                        //列表中所有图片路径字符串
                        intent.putExtra("image_list",(Serializable) list);
                        // The index of the tapped image within image_list; it is final so the
                        // listener can capture it.
                        intent.putExtra("position",position);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        };
        lv_.setAdapter(adapter);
        getCourtIntroduce(true);
    }

    //获取法院图片
    private void getCourtIntroduce(boolean isShowDialog) {
        HttpClient.getInstance().getCourtIntroduce(type, this, isShowDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Clearing first makes a repeated request replace the rows rather than append to
                // them.
                list.clear();
                list.addAll(CommonUtil.getImageList(bean.data.text,-1));
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored, and list keeps whatever it held before.
            @Override
            public void onErrorResponse(VolleyError msg) {
            }
        });
    }

}
