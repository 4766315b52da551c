/*
 * Shows the details of one online payment order passed in through the intent as a Serializable
 * Datas. It fills in the case name, case number, an image and any rejection reason. The upload
 * button is shown unless the order status is 4. Tapping the button opens UploadVoucherActivity
 * with the same Datas. A public static instance field points at the screen while it is alive.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * description:网上缴费详细
 */
public class PaymentDetailActivity extends BaseActivity {

    /**
     * Static reference to the most recently initialised screen. Cleared when that screen is destroyed.
     */
    public static PaymentDetailActivity instance;
    private TextView tv_caseName, tv_caseCode, tv_reason;
    private ImageView imv_;
    private Button btn_;
    private Datas datas;//页面传值

    public PaymentDetailActivity() {
        super(R.layout.activity_payment_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // setViewData reads fields from datas without a null check, so the "datas" extra must be
        // present.
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set on each initialisation, so a newly opened screen replaces any older one in this
        // field.
        instance = this;
        setTitle("网上缴费");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older screen's destruction from clearing a reference that a
        // newer screen set.
        if (instance == this) {
            instance = null;
        }
    }

    //初始化私有化
    private void initView() {
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        imv_ = (ImageView) findViewById(R.id.imv_);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        btn_ = (Button) findViewById(R.id.btn_);
        btn_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailActivity.this, UploadVoucherActivity.class);
                // Passes the same order object on unchanged.
                intent.putExtra("datas", datas);
                startActivity(intent);
            }
        });
        setViewData();
    }

    //设置视图数据
    private void setViewData() {
        tv_caseName.setText(datas.name);
        tv_caseCode.setText("案号：" + datas.code);
        JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.img, imv_, R.mipmap.zwt);
        // TextUtils.isEmpty is true for both null and "", so either value hides the reason line.
        if (TextUtils.isEmpty(datas.reason)) {//如果驳回原因为空就不显示
            tv_reason.setVisibility(View.GONE);
        } else {
            tv_reason.setText("驳回原因：" + datas.reason);
        }
        if (datas.status == 4) {//如果订单是完成的就隐藏缴费按钮
            btn_.setVisibility(View.GONE);
        } else {
            // Set explicitly in both branches, so the button state always matches the current
            // status.
            btn_.setVisibility(View.VISIBLE);
        }
    }
}
