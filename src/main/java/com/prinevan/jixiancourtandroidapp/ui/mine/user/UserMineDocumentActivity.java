/*
 * Shows the user's documents in two tabs picked by a status string: "2" for the unSignFor tab,
 * which is the default, and "1" for the signFor tab. The list is fetched again from
 * HttpClient.getUserMineDocument with the current status on start, on each resume, on each tab
 * click and on a bus message. Each response replaces the contents of the shared list and redraws
 * the adapter. The status field is shared state: it decides which documents are requested and,
 * when a row is tapped, which screen that row opens. A bus message with code 1010 moves the view
 * to the signFor tab and lowers the unSignFor badge by one.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UserMineDocumentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Datas> list = new ArrayList<>();
    private TextView tv_signFor, tv_signForNum, tv_unSignFor, tv_unSignForNum;
    private View v_signFor, v_unSignFor;
    private BaseListAdapter<Datas> adapter;
    /**
     * Status sent with each request; "2" matches the unSignFor tab that initView selects first.
     */
    private String status = "2";
    private ListView lv_document;
    /**
     * Kept so that onDestroy can dispose the bus subscription.
     */
    private Disposable disposable;

    public UserMineDocumentActivity() {
        super(R.layout.activity_user_mine_document);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的文书");
        initNoDataView();
        initView();
        // initView() must run before this call because the response callback uses the adapter and
        // the badge views.
        getMineDocument(true);
        initRxBus();
    }

    private void initRxBus() {
        disposable = RxBus.getInstanceBus()
                .doSubscribe(RxBusBaseMessage.class, new Consumer<RxBusBaseMessage>() {
                    @Override
                    public void accept(RxBusBaseMessage message) throws Exception {
                        // Only code 1010 is handled. It switches to the signFor tab, reloads
                        // without a progress dialog and lowers the badge locally instead of
                        // waiting for a server count.
                        if (message.getCode() == 1010) {
                            setSelectView(tv_signFor, v_signFor);
                            status = "1";
                            getMineDocument(false);

                            if (tv_unSignForNum != null) {
                                // Example: a badge of 3 becomes 2 and stays visible; a badge of 1
                                // becomes 0, so its text is cleared and the badge is hidden.
                                int num = StrParseUtil.parseInt(tv_unSignForNum.getText().toString().trim()) - 1;
                                tv_unSignForNum.setText(num <= 0 ? "" : String.valueOf(num));
                                tv_unSignForNum.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                });
        RxBus.getInstanceBus().addSubscription(this, disposable);
    }

    private void initView() {
        findViewById(R.id.rll_unSignFor).setOnClickListener(this);
        tv_unSignFor = (TextView) findViewById(R.id.tv_unSignFor);
        tv_unSignForNum = (TextView) findViewById(R.id.tv_unSignForNum);
        v_unSignFor = findViewById(R.id.v_unSignFor);

        findViewById(R.id.rll_signFor).setOnClickListener(this);
        tv_signFor = (TextView) findViewById(R.id.tv_signFor);
        tv_signForNum = (TextView) findViewById(R.id.tv_signForNum);
        v_signFor = findViewById(R.id.v_signFor);

        // The unSignFor tab starts highlighted to match the initial status "2".
        setSelectView(tv_unSignFor, v_unSignFor);
        lv_document = findViewById(R.id.lv_document);
        lv_document.setAdapter((adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; ViewHolder.get looks up each child view by id on the
                // row.
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.activity_document_delivery_item, null);
                }

                Datas datas = (Datas) getItem(position);
                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                TextView tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

                tv_title.setText(datas.title);
                tv_caseCode.setText("案号：" + datas.code);
                tv_time.setText(CommonUtil.getStringTime(datas.update_time, "yyyy-MM-dd HH:mm"));

                // Status is read when the row is tapped, not when it is bound. Only a row whose
                // title equals that exact string, while the unSignFor tab is active, opens
                // UserAddressActivity; every other row opens DocumentDetailActivity with type 3.
                convertView.setOnClickListener(v -> {
                    if (TextUtils.equals("送达地址确认书", datas.title) &&
                            TextUtils.equals(status, "2")) {
                        Intent intent = new Intent(UserMineDocumentActivity.this,
                                UserAddressActivity.class);
                        intent.putExtra("id", datas.id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(UserMineDocumentActivity.this,
                                DocumentDetailActivity.class);
                        intent.putExtra("id", datas.id);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }

                });
                return convertView;
            }
        }));
    }

    private void getMineDocument(boolean isShowProgress) {
        HttpClient.getInstance().getUserMineDocument(status, "", this, isShowProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean result) {
                list.clear();
                list.addAll(result.datas);
                adapter.notifyDataSetChanged();
                // Badges change only in the unSignFor tab. A count of 0 hides the badge, a count
                // above 99 shows "99", and any other count shows the raw string. For example,
                // "150" shows as "99" and "7" shows as "7". The signFor badge is hidden every
                // time.
                if ("2".equals(status)) {
                    if (0 == StrParseUtil.parseInt(result.counts)) {
                        tv_unSignForNum.setVisibility(View.GONE);
                    } else {
                        tv_unSignForNum.setVisibility(View.VISIBLE);
                        if (99 < StrParseUtil.parseInt(result.counts)) {
                            tv_unSignForNum.setText("99");
                        } else {
                            tv_unSignForNum.setText(result.counts);
                        }
                    }
                    tv_signForNum.setVisibility(View.GONE);
                }
                // An empty result shows the no-data placeholder; otherwise the inherited v_noData
                // view is hidden.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads each time the screen comes back to the front, such as after returning from a
        // row's screen.
        getMineDocument(true);
        super.onResume();
    }

    /**
     * Clears the selected state and underline of both tabs, then marks the given tab selected and
     * paints its underline with the ARGB highlight colour.
     */
    private void setSelectView(TextView tv, View v) {
        tv_unSignFor.setSelected(false);
        tv_signFor.setSelected(false);
        v_unSignFor.setBackgroundColor(Color.WHITE);
        v_signFor.setBackgroundColor(Color.WHITE);
        tv.setSelected(true);
        v.setBackgroundColor(0xff1fa4fc);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab rows register this listener; any click reloads the list with the status
        // it sets.
        switch (v.getId()) {
            case R.id.rll_signFor:
                setSelectView(tv_signFor, v_signFor);
                status = "1";
                break;
            case R.id.rll_unSignFor:
                setSelectView(tv_unSignFor, v_unSignFor);
                status = "2";
                break;
        }
        getMineDocument(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription was also registered with the bus under this activity in initRxBus.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
