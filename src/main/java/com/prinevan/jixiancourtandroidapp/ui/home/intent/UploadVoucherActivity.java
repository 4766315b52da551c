/*
 * Lets the user pick one image as an offline payment voucher for the case passed in the "datas"
 * extra, then submits it. The image picker comes from BaseUpLoadActivity. Its result arrives
 * through getPicLost, which stores the image string and refreshes the grid. The confirm button
 * posts the voucher when the "type" extra is 1 and re-sends it with a put for any other type. Both
 * paths refuse to send until an image has been picked.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

public class UploadVoucherActivity extends BaseUpLoadActivity implements BaseUpLoadActivity.HandlePicListener {
    private RecyclerView mRecyclerView;

    public UploadVoucherActivity() {
        super(R.layout.activity_upload_voucher);
    }

    private Datas datas;
    /**
     * 1 means first upload. Any other value, including the default 0 when the extra is absent,
     * takes the re-upload path.
     */
    private int type;

    @Override
    protected void getData(Bundle params) {
        datas = (Datas) getIntent().getSerializableExtra("datas");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("上传凭证");
        // Limits selection to one image. It is set before the picker is built, and getPicLost
        // passes the same limit to getImageList.
        maxSelectNum = 1;
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        initWidget(mRecyclerView, 3, R.drawable.add_img, type);

        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            if (1 == type) {//上传凭证
                postLineDownPay();
            } else {//重新上传凭证
                putLineDownPay();
            }
        });

    }

    /**
     * 线下凭证付案件款
     */
    private void postLineDownPay() {
        // image stays null until getPicLost runs; TextUtils.isEmpty treats null and "" alike, so
        // nothing is sent and a toast asks for a picture.
        if (TextUtils.isEmpty(image)) {
            toast("请上传图片");
            return;
        }
        // Success closes the screen; a failed request leaves it open with the chosen image so the
        // user can press confirm again.
        HttpClient.getInstance().postLineDownPay(datas.id, image, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 重新上传线下付款凭证
     */
    private void putLineDownPay() {
        if (TextUtils.isEmpty(image)) {
            toast("请上传图片");
            return;
        }
        HttpClient.getInstance().putLineDownPay(datas.id, image, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The re-upload path closes the payment detail screen, if it is still open, together
                // with this one.
                if (PaymentDetailActivity.instance != null) {
                    PaymentDetailActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * String returned by the upload callback; it is both the value submitted as the voucher and
     * the source of the grid's items.
     */
    private String image;

    /**
     * HandlePicListener callback. Replaces any earlier value, so with a limit of one image the
     * last pick wins, and rebuilds the adapter's list from it.
     */
    @Override
    public void getPicLost(String json) {//回调
        image = json;
        adapter.setList(CommonUtil.getImageList(image, maxSelectNum));
    }
}
