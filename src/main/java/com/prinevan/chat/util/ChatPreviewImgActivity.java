/*
 * Shows one chat image: getData reads an image URI from the launching intent's "image" extra, and
 * initView sets the title and loads that URI into a PhotoView with Glide.
 */
package com.prinevan.chat.util;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.photoview.PhotoView;

public class ChatPreviewImgActivity extends BaseActivity {
    private String imgUri;
    private PhotoView pv_;
    public ChatPreviewImgActivity() {
        super(R.layout.activity_chat_preview_img);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        imgUri = getIntent().getStringExtra("image");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("预览");
        pv_ = findViewById(R.id.pv_);
        // With no "image" extra, imgUri stays null and the PhotoView is left empty.
        if (imgUri != null) {
            Glide.with(this)
                    .load(imgUri)
                    .into(pv_);
        }
    }
}
