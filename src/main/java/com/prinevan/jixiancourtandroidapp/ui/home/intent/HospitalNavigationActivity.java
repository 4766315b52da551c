/*
 * Shows a navigation map image and opens a map-app chooser for the address. On start it requests
 * court introduction entry "6" and loads the image whose path is in bean.data.text; the navigation
 * button hands the address text to SelectMapDialog.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.SelectMapDialog;

/**
 * @description 来院导航
 */
public class HospitalNavigationActivity extends BaseActivity {

    private TextView tv_address;
    private ImageView imv_map;

    public HospitalNavigationActivity() {
        super(R.layout.activity_hospital_navigation);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("来院导航");
        imv_map = findViewById(R.id.imv_map);
        tv_address = findViewById(R.id.tv_address);
        // The request starts before the button is wired, but its callback only touches imv_map.
        getCourtIntroduce(true);

        findViewById(R.id.imbt_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is read from tv_address when the button is tapped; nothing in this
                // class writes to it, so it holds the layout's text.
                SelectMapDialog selectMapDialog = new SelectMapDialog(HospitalNavigationActivity.this, tv_address.getText().toString());
                selectMapDialog.show();
            }
        });
    }

    /**
     * 获取导航地图图片
     */
    private void getCourtIntroduce(boolean isIndicate) {
        HttpClient.getInstance().getCourtIntroduce("6", HospitalNavigationActivity.this, isIndicate, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The image URL is JiXianCourt.IMAGE plus the returned path, with R.mipmap.zfzwt
                // as the placeholder.
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + bean.data.text, imv_map, R.mipmap.zfzwt);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
