/*
 * Lets the user crop an image whose file path arrives in the "image" extra, then uploads the crop
 * and hands the server's path back to the caller. The cropper shows a reduced bitmap from
 * ImageUtils.getSmallBitmaps. Confirming crops it, saves it through ImageUtils.saveImageToGallery
 * and passes the saved path to upLoad. A successful upload returns RESULT_OK with the returned
 * path under "image" and finishes; a failed one only shows a toast and leaves the screen open for
 * another try.
 */
package com.prinevan.jixiancourtandroidapp.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.FileImageUpload;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.ImageUtils;
import com.lzy.okgo.model.Response;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropperActivity extends BaseActivity {

    private CropImageView ivCrop;
    private String mImagePath;


    public CropperActivity() {
        super(R.layout.activity_cropper);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

        // initView loads the picture from this path, so it has to be set before then.
        mImagePath = getIntent().getStringExtra("image");

    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitle("证件裁剪");


        ivCrop = (CropImageView) findViewById(R.id.iv_crop);

        ivCrop.setImageToCrop(ImageUtils.getSmallBitmaps(mImagePath));


        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
        });

        findViewById(R.id.tv_sure).setOnClickListener(v -> {

            Bitmap bitmap = ivCrop.crop();
            String path = ImageUtils.saveImageToGallery(getApplicationContext(), bitmap);

            upLoad(path);

        });

    }


    private void upLoad(String image) {

        // Posts the saved file to the host's /v1/img endpoint. The response's data.path, not the
        // local file path, is what goes back to the caller.
        FileImageUpload.upload(this, image, JiXianCourt.HOST + "/v1/img", new FileImageUpload.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                String url = bean.data.path;

                Intent intent = new Intent();
                intent.putExtra("image", url);
                setResult(RESULT_OK, intent);

                CropperActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {

                toast("上传失败");
            }
        });

    }
}
