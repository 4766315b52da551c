/*
 * Lists electronic-delivery documents in two modes, those this user sent and those they received,
 * and opens a detail screen for a tapped row. List taps, swipe refresh and onResume tell the modes
 * apart by the text of tv_status ("已发送" means sent). Sent documents are paged through
 * getJudgeMineDocument with an offset and filtered by sendStatus. Received documents come back in
 * one call from getMineDocument, filtered by receivedStatus and the user's role. Both fetches
 * rewrite the list behind the adapter, and a bus message can switch the received view to its
 * signed tab.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.DocumentDetailActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBus;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBusBaseMessage;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 电子送达
 */
public class DocumentDeliveryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llSend, llReceived, ll_status;
    /**
     * tv_status also serves as the mode flag: its text is compared with "已发送" to choose between
     * the sent and received fetches and detail screens, so changing that label string changes
     * routing.
     */
    private TextView menu_send, menu_received, tv_status;
    private TextView tv_unSignFor, tv_signFor, tv_unSignForNum, tv_signForNum, tv_undelivered, tv_delivered, tv_undeliveredNum, tv_deliveredNum;
    private View v_unSignFor, v_signFor, v_undelivered, v_delivered;

    private ListView lv_;
    private BaseListAdapter<Datas> adapter;

    /**
     * "2" selects the undelivered tab and "1" the delivered one, as set by the tab handlers in
     * onClick; the value persists when the user switches between the sent and received menus.
     */
    private String sendStatus = "2";
    /**
     * Same coding for the received side: "2" is unsigned and "1" signed; it is reset to "2"
     * whenever the received menu is opened.
     */
    private String receivedStatus = "2";

    /**
     * Backs the adapter in both modes; the fetches clear and refill this instance in place rather
     * than reassigning it, since the adapter was given this instance.
     */
    private List<Datas> list = new ArrayList<>();

    /**
     * Kept so onDestroy can dispose the bus subscription.
     */
    private Disposable disposable;

    public DocumentDeliveryActivity() {
        super(R.layout.activity_document_delivery);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("电子送达");
        initNoDataView();
        initView();
        initRxBus();

        // The first load fetches page 1 of sent documents with sendStatus "2", with the loading
        // indicator shown.
        getJudgeMineDocument(false, true);
    }

    /**
     * The subscription is registered with the bus under this activity and also disposed in
     * onDestroy.
     */
    private void initRxBus() {
        // A message with code 1010 switches to the signed tab, reloads it and lowers the unsigned
        // badge by one, e.g. "3" becomes "2"; a count that reaches 0 empties and hides the badge.
        disposable = RxBus.getInstanceBus().doSubscribe(RxBusBaseMessage.class, rxBusBaseMessage -> {
            if (rxBusBaseMessage.getCode() == 1010) {
                setSelectView(tv_signFor, v_signFor);
                receivedStatus = "1";
                getMineDocument(true);

                if (tv_unSignForNum != null) {
                    int num = StrParseUtil.parseInt(tv_unSignForNum.getText().toString().trim()) - 1;
                    tv_unSignForNum.setText(num <= 0 ? "" : String.valueOf(num));
                    tv_unSignForNum.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        RxBus.getInstanceBus().addSubscription(this, disposable);
    }

    private void initView() {
        findViewById(R.id.rll_undelivered).setOnClickListener(this);
        findViewById(R.id.rll_delivered).setOnClickListener(this);
        findViewById(R.id.rll_undelivered).setOnClickListener(this);

        llSend = (LinearLayout) findViewById(R.id.ll_send);
        llReceived = (LinearLayout) findViewById(R.id.ll_received);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        findViewById(R.id.tv_status).setOnClickListener(this);

        findViewById(R.id.rll_unSignFor).setOnClickListener(this);
        tv_unSignFor = (TextView) findViewById(R.id.tv_unSignFor);
        tv_unSignForNum = (TextView) findViewById(R.id.tv_unSignForNum);
        v_unSignFor = findViewById(R.id.v_unSignFor);

        findViewById(R.id.rll_signFor).setOnClickListener(this);
        tv_signFor = (TextView) findViewById(R.id.tv_signFor);
        tv_signForNum = (TextView) findViewById(R.id.tv_signForNum);
        v_signFor = findViewById(R.id.v_signFor);
        tv_unSignForNum = (TextView) findViewById(R.id.tv_unSignForNum);

        tv_undelivered = (TextView) findViewById(R.id.tv_undelivered);
        tv_undeliveredNum = (TextView) findViewById(R.id.tv_undeliveredNum);
        tv_delivered = (TextView) findViewById(R.id.tv_delivered);
        tv_deliveredNum = (TextView) findViewById(R.id.tv_deliveredNum);
        v_undelivered = findViewById(R.id.v_undelivered);
        v_delivered = findViewById(R.id.v_delivered);

        menu_send = (TextView) findViewById(R.id.menu_send);
        menu_received = (TextView) findViewById(R.id.menu_received);
        menu_send.setOnClickListener(this);
        menu_received.setOnClickListener(this);

        // The sent side starts on its undelivered tab, consistent with the initial sendStatus of
        // "2".
        selectBtn(tv_undelivered, v_undelivered);

        lv_ = (ListView) findViewById(R.id.lv_documentDelivery);
        adapter = new BaseListAdapter<Datas>(list, this) {
            // Reuses a recycled row when one is given and rebinds title, case number and update
            // time in the "yyyy-MM-dd HH:mm" pattern.
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_document_delivery_item, null);
                }

                Datas data = (Datas) getItem(i);
                TextView tv_title = ViewHolder.get(view, R.id.tv_title);
                TextView tv_caseCode = ViewHolder.get(view, R.id.tv_caseCode);
                TextView tv_time = ViewHolder.get(view, R.id.tv_time);

                tv_title.setText(data.title);
                tv_caseCode.setText("案号：" + data.code);
                tv_time.setText(CommonUtil.getStringTime(data.update_time, "yyyy-MM-dd HH:mm"));

                // The mode is read when the row is tapped, not when it is bound: in sent mode the
                // tap opens SendingDocumentDetailActivity, otherwise DocumentDetailActivity with
                // type 3, both keyed by the item id.
                view.setOnClickListener(v -> {
                    if (Objects.equals(tv_status.getText(), "已发送")) {
                        Intent intent = new Intent(DocumentDeliveryActivity.this, SendingDocumentDetailActivity.class);
                        intent.putExtra("id", data.id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DocumentDeliveryActivity.this, DocumentDetailActivity.class);
                        intent.putExtra("id", data.id);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        lv_.setAdapter(adapter);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A top pull reloads from scratch. A bottom pull loads the next page in sent mode, but in
        // received mode it only refetches the whole list with the loading indicator shown, because
        // getMineDocument takes no paging argument.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                if (Objects.equals(tv_status.getText(), "已发送")) {
                    getJudgeMineDocument(false, true);
                } else {
                    getMineDocument(false);
                }
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                if (Objects.equals(tv_status.getText(), "已发送")) {
                    getJudgeMineDocument(true, true);
                } else {
                    getMineDocument(true);
                }
            }
        });
    }

    /**
     * Clears selection and indicator colour on both sent-side tabs, then marks the chosen pair, so
     * exactly one of them stays selected.
     */
    private void selectBtn(TextView textView, View view) {
        tv_undelivered.setSelected(false);
        tv_delivered.setSelected(false);
        v_undelivered.setBackgroundColor(0xFFFFFFFF);
        v_delivered.setBackgroundColor(0xFFFFFFFF);

        textView.setSelected(true);
        view.setBackgroundColor(0xFF109EFF);
    }

    /**
     * 获取法官电子文书列表
     */
    private void getJudgeMineDocument(boolean isLoadMore, boolean isShowLoading) {
        // A fresh load restarts paging at page 1; load-more keeps the current offset.
        if (!isLoadMore) {
            offset = 1;
        }

        HttpClient.getInstance().getJudgeMineDocument(offset, sendStatus, this, isShowLoading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                // The offset advances after every successful response, empty pages included. A
                // refresh requests page 1 and leaves offset at 2, so the next bottom pull requests
                // page 2.
                offset++;

                // Load-more appends and shows a toast either way; a fresh load clears the list
                // first so the response replaces it.
                if (isLoadMore) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    list.clear();
                }

                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();

                // Badges are updated only on fresh loads of the undelivered tab; on the delivered
                // tab both badges keep their last state.
                if (!isLoadMore) {
                    if ("2".equals(sendStatus)) {
                        // 未送达
                        if (99 < StrParseUtil.parseInt(bean.counts)) {
                            // Counts above 99 are capped for display: counts "150" shows "99",
                            // while "7" is shown as the server sent it.
                            tv_undeliveredNum.setText("99");
                        } else {
                            tv_undeliveredNum.setText(bean.counts);
                        }

                        if (StrParseUtil.parseInt(bean.counts) == 0) {
                            tv_undeliveredNum.setVisibility(View.GONE);
                        } else {
                            tv_undeliveredNum.setVisibility(View.VISIBLE);
                        }

                        // The delivered badge is hidden here; only the undelivered count is
                        // displayed.
                        tv_deliveredNum.setVisibility(View.GONE);
                    }

                }

                // Shows the no-data placeholder when the whole accumulated list is empty,
                // otherwise hides it.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only stop the spinner; offset and list stay unchanged, so a retry
                // requests the same page again.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取我的电子文书
     */
    private void getMineDocument(boolean isShowLoading) {
        // Role "1" queries with type "4", role "5" with type "5", and any other role sends an
        // empty type; the whole received list arrives in one response.
        String type = "";
        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "1")) {
            type = "4";
        }

        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "5")) {
            type = "5";
        }

        HttpClient.getInstance().getUserMineDocument(receivedStatus, type, this, isShowLoading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                list.clear();
                list.addAll(bean.datas);

                adapter.notifyDataSetChanged();

                // The unsigned badge is refreshed only while the unsigned tab is active, with the
                // same 99 cap as the sent side; on the signed tab it keeps its last value, which
                // the bus handler decrements.
                if ("2".equals(receivedStatus)) {
                    // 未签收
                    if (StrParseUtil.parseInt(bean.counts) == 0) {
                        tv_unSignForNum.setVisibility(View.GONE);
                    } else {
                        tv_unSignForNum.setVisibility(View.VISIBLE);

                        if (99 < StrParseUtil.parseInt(bean.counts)) {
                            tv_unSignForNum.setText("99");
                        } else {
                            tv_unSignForNum.setText(bean.counts);
                        }
                    }

                    // The signed count is hidden rather than shown.
                    tv_signForNum.setVisibility(View.GONE);
                }

                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        // JiXianCourt.isRefresh is a global flag that is not cleared here, so each resume while it
        // is set reloads the current mode, and the sent side restarts at page 1.
        if (JiXianCourt.isRefresh) {
            if (Objects.equals(tv_status.getText(), "已发送")) {
                getJudgeMineDocument(false, true);
            } else {
                getMineDocument(true);
            }
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_status:
                // Tapping the status label opens or closes the ll_status panel.
                if (ll_status.getVisibility() == View.VISIBLE) {
                    ll_status.setVisibility(View.GONE);
                } else {
                    ll_status.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.menu_send:
                // The sent view keeps whichever tab and sendStatus were last chosen and reloads
                // its first page.
                llSend.setVisibility(View.VISIBLE);
                llReceived.setVisibility(View.GONE);

                tv_status.setText("已发送");
                ll_status.setVisibility(View.GONE);

                getJudgeMineDocument(false, true);
                break;

            case R.id.menu_received:
                tv_status.setText("已收到");
                llReceived.setVisibility(View.VISIBLE);
                llSend.setVisibility(View.GONE);

                ll_status.setVisibility(View.GONE);

                // Switching to received always resets to the unsigned tab highlight and
                // receivedStatus together.
                setSelectView(tv_unSignFor, v_unSignFor);
                receivedStatus = "2";
                getMineDocument(true);
                break;

            case R.id.rll_undelivered:
                // Each sent-side tab sets sendStatus and reloads from page 1, so tab highlight and
                // filter change together.
                selectBtn(tv_undelivered, v_undelivered);
                sendStatus = "2";
                getJudgeMineDocument(false, true);
                break;

            case R.id.rll_delivered:
                selectBtn(tv_delivered, v_delivered);
                sendStatus = "1";
                getJudgeMineDocument(false, true);
                break;

            case R.id.rll_unSignFor:
                // Each received-side tab sets receivedStatus and refetches the full received list
                // with loading shown.
                setSelectView(tv_unSignFor, v_unSignFor);
                receivedStatus = "2";
                getMineDocument(true);
                break;

            case R.id.rll_signFor:
                setSelectView(tv_signFor, v_signFor);
                receivedStatus = "1";
                getMineDocument(true);
                break;

        }
    }

    /**
     * Received-side counterpart of selectBtn, with its own highlight colour 0xFF1FA4FC.
     */
    private void setSelectView(TextView textView, View view) {
        tv_unSignFor.setSelected(false);
        tv_signFor.setSelected(false);
        v_unSignFor.setBackgroundColor(0xFFFFFFFF);
        v_signFor.setBackgroundColor(0xFFFFFFFF);

        textView.setSelected(true);
        view.setBackgroundColor(0xFF1FA4FC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disposable is null only if initRxBus never ran; disposing stops 1010 messages from
        // reaching this destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
