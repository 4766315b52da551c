/*
 * Shows a searchable, pageable list of fee records and lets the user pay one by Alipay, WeChat or
 * an offline voucher upload. getOnlinePayment fetches a page using the inherited offset and
 * keywords fields, then either replaces or appends to list, which the anonymous adapter draws
 * according to each record's status. Tapping a row's payment area opens a PaymentDialog whose
 * choice routes to postAliPay, postWeChatPay or UploadVoucherActivity. Payment outcomes come back
 * through mHandler, onActivityResult and onNewIntent, and a success in any of them reloads the
 * first page.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.pay.RSAUtil;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.PaymentDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.PayResult;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePaymentActivity extends BaseActivity {
    /**
     * Backing store shared with adapter; getOnlinePayment clears or appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<Datas> list = new ArrayList<>();
    /**
     * Incremented for each request and captured by its callback; a response whose captured value
     * no longer matches is dropped, so only the newest request updates the list. For example, two
     * keystrokes fire requests 1 and 2, and the reply to 1 is ignored whenever it arrives.
     */
    private int requestSeq;
    private BaseListAdapter<Datas> adapter;

    private EditText edt_text;
    private ListView lv_onlinePayment;

    /**
     * Kept so the Alipay success path in mHandler can dismiss the dialog opened by the last
     * payment tap.
     */
    private PaymentDialog paymentDialog;

    public OnlinePaymentActivity() {
        super(R.layout.activity_online_payment);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    /**
     * The no-data view and the adapter must exist before the first fetch, because its callback
     * touches adapter and v_noData.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("网上缴费");
        initNoDataView();
        initView();
        getOnlinePayment(false, true);
    }

    /**
     * Binds the list adapter, the search box and the pull-to-refresh listener.
     */
    private void initView() {
        lv_onlinePayment = (ListView) findViewById(R.id.lv_onlinePayment);
        lv_onlinePayment.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so convertView is inflated only when null, and every status
                // case sets all five toggled views so a reused row keeps nothing from its previous
                // status; a status outside 1 to 5 matches no case and keeps the recycled row's
                // visibility.
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.activity_online_payment_item,
                                    null);
                }

                final Datas datas = this.getItem(position);
                TextView tv_caseName = ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode);
                LinearLayout ll_payment = ViewHolder.get(convertView, R.id.ll_payment);
                TextView tv_surplusTime = ViewHolder.get(convertView, R.id.tv_surplusTime);
                TextView tv_fee = ViewHolder.get(convertView, R.id.tv_fee);
                LinearLayout ll_payOff = ViewHolder.get(convertView, R.id.ll_payOff);
                TextView tv_openCourtTime = ViewHolder.get(convertView, R.id.tv_openCourtTime);
                TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
                TextView tv_tongguo = ViewHolder.get(convertView, R.id.tv_tongguo);
                TextView tv_bohui = ViewHolder.get(convertView, R.id.tv_bohui);
                TextView tv_guoqi = ViewHolder.get(convertView, R.id.tv_guoqi);

                tv_caseName.setText(datas.name);
                tv_caseCode.setText("案号：" + datas.code);
                tv_fee.setText("￥" + datas.fee);
                // Status picks the visible view: 1 the paid-off block, 2 the payment block with
                // remaining time, 3 the expired label, 4 the approved label, 5 the rejected label.
                switch (datas.status) {
                    case 1:
                        //隐藏支付布局，显示已缴清布局
                        if ("0".equals(datas.court_time)) {
                            tv_openCourtTime.setText("未添加开庭时间");
                        } else {
                            tv_openCourtTime.setText(CommonUtil.getStringTime(datas.court_time, "yyyy-MM-dd HH:mm") + "  开庭");
                        }
                        ll_payOff.setVisibility(View.VISIBLE);
                        ll_payment.setVisibility(View.GONE);
                        tv_status.setText("已缴清 (￥" + datas.fee + ")");
                        tv_tongguo.setVisibility(View.GONE);
                        tv_bohui.setVisibility(View.GONE);
                        tv_guoqi.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Remaining time is computed from deadline when the row is bound, so it
                        // only changes when the row is redrawn.
                        tv_surplusTime.setText("(剩余" + CommonUtil.getSurplusTime(datas.deadline) + ")");
                        //隐藏已缴清布局，显示支付布局
                        ll_payment.setVisibility(View.VISIBLE);
                        ll_payOff.setVisibility(View.GONE);
                        tv_tongguo.setVisibility(View.GONE);
                        tv_bohui.setVisibility(View.GONE);
                        tv_guoqi.setVisibility(View.GONE);
                        break;
                    case 3:
                        //显示过期
                        tv_tongguo.setVisibility(View.GONE);
                        tv_bohui.setVisibility(View.GONE);
                        ll_payOff.setVisibility(View.GONE);
                        ll_payment.setVisibility(View.GONE);
                        tv_guoqi.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        //显示通过
                        tv_tongguo.setVisibility(View.VISIBLE);
                        tv_bohui.setVisibility(View.GONE);
                        ll_payOff.setVisibility(View.GONE);
                        ll_payment.setVisibility(View.GONE);
                        tv_guoqi.setVisibility(View.GONE);
                        break;
                    case 5:
                        //显示驳回
                        tv_tongguo.setVisibility(View.GONE);
                        tv_bohui.setVisibility(View.VISIBLE);
                        ll_payOff.setVisibility(View.GONE);
                        ll_payment.setVisibility(View.GONE);
                        tv_guoqi.setVisibility(View.GONE);
                        break;
                }

                //审核通过
                tv_tongguo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The approved and rejected labels both open the detail screen with the
                        // whole record as an extra, so Datas has to be Serializable or Parcelable
                        // for putExtra to accept it.
                        Intent intent = new Intent(OnlinePaymentActivity.this, PaymentDetailActivity.class);
                        intent.putExtra("datas", datas);
                        startActivity(intent);
                    }
                });

                //审核驳回
                tv_bohui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnlinePaymentActivity.this, PaymentDetailActivity.class);
                        intent.putExtra("datas", datas);
                        startActivity(intent);
                    }
                });

                // Listeners are reattached on every bind so a recycled row acts on its current
                // record, captured as the final datas.
                ll_payment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialog choice 1 starts Alipay, 2 starts WeChat, and 3 opens the voucher
                        // upload with the record and a type of 1.
                        paymentDialog = new PaymentDialog(OnlinePaymentActivity.this, datas.name, datas.fee, new PaymentDialog.OnCustomListener() {
                            @Override
                            public void onCustomListener(int pos) {
                                switch (pos) {
                                    case 1:
                                        //支付宝
                                        postAliPay(datas.id);
                                        break;
                                    case 2:
                                        //微信
                                        postWeChatPay(datas.id);
                                        break;
                                    case 3:
                                        //线下
                                        Intent intent = new Intent(OnlinePaymentActivity.this, UploadVoucherActivity.class);
                                        intent.putExtra("datas", datas);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        paymentDialog.show();
                    }
                });
                return convertView;
            }
        });
        edt_text = (EditText) findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keywords is an inherited field read by getOnlinePayment; every edit reloads from
                // page 1 without a progress dialog, and requestSeq discards replies to older
                // searches.
                keywords = s.toString();
                getOnlinePayment(false, false);
            }
        });
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1 and replaces the list; a bottom pull requests the
                // current offset and appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
                    getOnlinePayment(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {//加载
                    getOnlinePayment(true, true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads the first page whenever the activity returns to the foreground, such as after
        // the voucher or detail screen; on first launch this runs after initView's own fetch, so
        // page 1 is requested by both.
        getOnlinePayment(false, true);
        super.onResume();
    }

    /**
     * isLoadMore chooses append or replace; processDialog is passed straight through to
     * HttpClient.
     */
    private void getOnlinePayment(final boolean isLoadMore, boolean processDialog) {
        if (!isLoadMore) {
            // A fresh load always asks for page 1; a load-more uses the offset left by the last
            // accepted response.
            offset = 1;
        }
        final int seq = ++requestSeq;
        HttpClient.getInstance().getOnlinePayment(offset, keywords, this, processDialog, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only stop the refresh spinner; list, offset and requestSeq stay as they
                // were.
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Bean bean) {
                // The spinner stops even for a stale reply, before the sequence check.
                swipyRefreshLayout.setRefreshing(false);
                if (seq != requestSeq) {
                    return;
                }
                if (!isLoadMore) {
                    offset = 1;
                }
                // offset now names the next page: a fresh load leaves it at 2, and each load-more
                // moves it one further, even when the page came back empty.
                offset++;
                if (isLoadMore) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // Only a fresh load clears the old rows; a load-more keeps them and appends.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // The placeholder depends on the combined list, so an empty load-more page does
                // not show it while earlier rows remain.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns early with a toast when WeChat is not installed; otherwise asks the server for a
     * prepay order for executionID and hands the returned fields to the WeChat API.
     */
    private void postWeChatPay(String executionID) {
        if (!CommonUtil.isWeixinAvilible(this)) {
            toast("请先安装微信");
            return;

        }
        HttpClient.getInstance().postWeChatPay(executionID, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Bean bean) {
                Data data = bean.data;
                // Built from the server's prepayid, noncestr, timestamp and sign plus fixed app
                // and partner ids and a fixed packageValue literal.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                request.prepayId = data.prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr = data.noncestr;
                request.timeStamp = data.timestamp;
                request.sign = data.sign;
                // The API object is created and registered with the same app id before sendReq.
                IWXAPI mWXapi = WXAPIFactory.createWXAPI(OnlinePaymentActivity.this, "YOUR_WECHAT_APP_ID");//调用微信服务
                mWXapi.registerApp("YOUR_WECHAT_APP_ID");
                mWXapi.sendReq(request);
            }
        });
    }

    /**
     * Returns early with a toast when Alipay is not installed; otherwise fetches a signed order
     * string for id and runs PayTask with it.
     */
    private void postAliPay(String id) {
        if (!CommonUtil.checkAliPayInstalled(this)) {
            toast("未安装支付宝");
            return;

        }
        HttpClient.getInstance().postAlipay(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Bean response) {
                // PayTask.pay blocks until the payment screen finishes, so it runs on a new thread
                // and the result string is posted to mHandler.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        //构造PayTask 对象
                        PayTask alipay = new PayTask(OnlinePaymentActivity.this);
                        //调用支付接口，获取支付结果
                        String result = alipay.pay(response.data.sign, true);
                        Message msg = new Message();
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * Receives the raw Alipay result string; built with the no-argument constructor, it is bound
     * to the looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String payResultInfo = (String) msg.obj;
            Log.e("mess-----", payResultInfo);
            // Empty results are ignored; otherwise PayResult parses the string, and only status
            // 9000 dismisses the dialog and reloads page 1, while any other status changes
            // nothing.
            if (!TextUtils.isEmpty(payResultInfo)) {
                PayResult payResult = new PayResult(payResultInfo);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    paymentDialog.dismiss();
                    getOnlinePayment(false,true);
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {

                    }
                }
            }
        }
    };

    /**
     * Reads the outcome from the pay_result extra; with no data intent it returns without any
     * effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // set maps the string to a code: success 0, fail -1, cancel -2; any other string keeps the
        // initial 0 and is handled as success.
        int set = 0;
        if (str.equalsIgnoreCase("success")) {
            set = 0;
            // 对结果数据验签
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                // 结果result_data为成功时，才去验签
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    // 验签
                    RSAUtil.verify(dataOrg, sign, "01");
                } catch (JSONException e) {
                }
            }
        } else if (str.equalsIgnoreCase("fail")) {
            set = -1;
        } else if (str.equalsIgnoreCase("cancel")) {
            set = -2;
        }

        // -2 shows the cancel toast, 0 reloads page 1, and -1 falls through to the failure toast.
        switch (set) {
            case -2://用户取消
                toast("用户取消");
                break;
            case 0://成功
                getOnlinePayment(false, true);
                break;
            default://失败
                toast("支付失败");
                break;
        }
    }

    /**
     * Handles a result delivered as a new intent to this running activity; extra_content defaults
     * to -1, so a missing code counts as failure.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 支付成功 extra_content=0，取消 extra_content=-2，其他值为支付失败
        int result = intent.getIntExtra("extra_content", -1);
        String errorString = intent.getStringExtra("extra_type");

        switch (result) {
            case -2://用户取消
                toast("用户取消");
                break;
            case 0://成功
                getOnlinePayment(false, true);
                break;
            default://失败
                // A non-empty extra_type replaces the generic failure message.
                if (TextUtils.isEmpty(errorString)) {
                    toast("支付失败");
                } else {
                    toast(errorString);
                }
                break;
        }
    }

}
