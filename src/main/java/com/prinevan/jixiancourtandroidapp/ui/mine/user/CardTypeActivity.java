/*
 * Fetches the user's authentication entries and shows them as a stack of cards. initView wires the
 * adapter and this activity as the expand listener, then starts the first request. Each response
 * replaces the contents of the shared list and hands it to the adapter. onResume requests again
 * whenever JiXianCourt.isRefresh is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.os.Bundle;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.adapter.TestStackAdapter;
import com.loopeer.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.List;

public class CardTypeActivity extends BaseActivity implements CardStackView.ItemExpendListener{

    private CardStackView cardStackView;
    private TestStackAdapter mTestStackAdapter;


    public CardTypeActivity() {
        super(R.layout.activity_card_type);
    }
    /**
     * A single buffer that is cleared and refilled on every response, so the adapter always gets
     * the full current set and never stale entries appended to new ones.
     */
    private List<Datas> list = new ArrayList<>();
    @Override
    protected void getData(Bundle bundle) {

    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("实名认证");
        cardStackView = findViewById(R.id.cardStackView);
        mTestStackAdapter = new TestStackAdapter(this);
        cardStackView.setAdapter(mTestStackAdapter);
        cardStackView.setItemExpendListener(this);
        getAuthentication(true);
    }

    private void getAuthentication(boolean b) {
        HttpClient.getInstance().getAuthentication(this, b, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                list.clear();
                list.addAll(data.datas);
                mTestStackAdapter.updateData(list);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onItemExpend(boolean expand) {

    }

    @Override
    protected void onResume() {
        // When the flag is already set on first start, this request and the one from initView both
        // run.
        if (JiXianCourt.isRefresh) {
            getAuthentication(true);
        }
        super.onResume();
    }
}
