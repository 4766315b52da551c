/*
 * Lists similar cases for one of seven category tabs and opens a chosen case in
 * ClassCaseDetailActivity. The type string for the current tab ("0" to "6") drives each fetch.
 * Clicking a tab row highlights that tab through setSelectView, updates type and requests the list
 * again. Each response replaces the contents of the shared list, which the adapter then redraws.
 * Tapping a row passes that item's id to the detail screen. On the first screen the criminal tab
 * is highlighted and type starts at "1", so the two agree before any click.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 类案推送
 */

public class ClassCasePushActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_demo;
    private View v_demo;
    private TextView tv_criminal;
    private View v_criminal;
    private TextView tv_civil;
    private View v_civil;
    private TextView tv_propertyRight;
    private View v_propertyRight;
    private TextView tv_admin;
    private View v_admin;
    private TextView tv_execute;
    private View v_execute;
    private TextView tv_country;
    private View v_country;
    private ListView lv_classCasePush;
    private BaseListAdapter<Datas> adapter;
    /**
     * Backing data for the adapter. It is changed in place by clearing and adding, followed by
     * notifyDataSetChanged, and is never reassigned.
     */
    private List<Datas> list = new ArrayList<>();
    /**
     * Category code sent with each request. It is only set in onClick, and the value for each tab
     * is written there next to its setSelectView call.
     */
    private String type = "1";

    public ClassCasePushActivity() {
        super(R.layout.activity_class_case_push);
    }

    @Override
    protected void getData(Bundle arguments) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("类案推送");

        initView();
    }

    private void initView() {
        findViewById(R.id.rll_demo).setOnClickListener(this);
        tv_demo = ((TextView) findViewById(R.id.tv_demo));
        v_demo = findViewById(R.id.v_demo);

        findViewById(R.id.rll_criminal).setOnClickListener(this);
        tv_criminal = ((TextView) findViewById(R.id.tv_criminal));
        v_criminal = findViewById(R.id.v_criminal);

        findViewById(R.id.rll_civil).setOnClickListener(this);
        tv_civil = ((TextView) findViewById(R.id.tv_civil));
        v_civil = findViewById(R.id.v_civil);

        findViewById(R.id.rll_propertyRight).setOnClickListener(this);
        tv_propertyRight = ((TextView) findViewById(R.id.tv_propertyRight));
        v_propertyRight = findViewById(R.id.v_propertyRight);

        findViewById(R.id.rll_admin).setOnClickListener(this);
        tv_admin = ((TextView) findViewById(R.id.tv_admin));
        v_admin = findViewById(R.id.v_admin);

        findViewById(R.id.rll_execute).setOnClickListener(this);
        tv_execute = ((TextView) findViewById(R.id.tv_execute));
        v_execute = findViewById(R.id.v_execute);

        findViewById(R.id.rll_country).setOnClickListener(this);
        tv_country = ((TextView) findViewById(R.id.tv_country));
        v_country = findViewById(R.id.v_country);
        // Must come after all seven text views and indicators are found, because setSelectView
        // touches every one of those fields.
        setSelectView(tv_criminal, v_criminal);

        lv_classCasePush = (ListView) findViewById(R.id.lv_classCasePush);
        lv_classCasePush.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates the layout only when
                // convertView is null.
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(R.layout.common_text_right_view, null);
                }
                final Datas bean = getItem(position);
                // The shared row layout contains a checkbox that this list never uses, so it is
                // hidden on every bind, including for recycled rows.
                ViewHolder.get(view, R.id.checkbox).setVisibility(View.GONE);
                TextView tv_text = ViewHolder.get(view, R.id.tv_text);
                tv_text.setText(bean.title);

                // The listener is set again on every bind. A recycled row therefore opens the item
                // now at this position, not the one it showed before.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(ClassCasePushActivity.this, ClassCaseDetailActivity.class);
                    intent.putExtra("id", bean.id);
                    startActivity(intent);
                });
                return view;
            }
        });

        getClassCasePush(true);
    }

    /**
     * Clears the selected state and sets the indicator to opaque white on all seven tabs, then
     * marks only the given tab and colours its indicator. Exactly one tab ends up highlighted,
     * whichever was selected before.
     */
    private void setSelectView(TextView tv_, View v_) {
        tv_demo.setSelected(false);
        tv_criminal.setSelected(false);
        tv_civil.setSelected(false);
        tv_propertyRight.setSelected(false);
        tv_admin.setSelected(false);
        tv_execute.setSelected(false);
        tv_country.setSelected(false);
        v_demo.setBackgroundColor(0xffffffff);
        v_criminal.setBackgroundColor(0xffffffff);
        v_civil.setBackgroundColor(0xffffffff);
        v_propertyRight.setBackgroundColor(0xffffffff);
        v_admin.setBackgroundColor(0xffffffff);
        v_execute.setBackgroundColor(0xffffffff);
        v_country.setBackgroundColor(0xffffffff);

        tv_.setSelected(true);
        v_.setBackgroundColor(0xff1fa4fc);
    }

    private void getClassCasePush(boolean flag) {
        // Reads type when the request is built. Callers must therefore update type before calling
        // this method.
        HttpClient.getInstance().getClassCasePush(type, this, flag, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request empties the list, so entries from the previous category do not
                // stay on screen.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab row's id maps to one tab and type code. An unmatched id changes nothing here,
        // but the refetch below still runs.
        switch (v.getId()) {
            case R.id.rll_demo:
                setSelectView(tv_demo, v_demo);
                type = "0";
                break;
            case R.id.rll_criminal:
                setSelectView(tv_criminal, v_criminal);
                type = "1";
                break;
            case R.id.rll_civil:
                setSelectView(tv_civil, v_civil);
                type = "2";
                break;
            case R.id.rll_propertyRight:
                setSelectView(tv_propertyRight, v_propertyRight);
                type = "3";
                break;
            case R.id.rll_admin:
                setSelectView(tv_admin, v_admin);
                type = "4";
                break;
            case R.id.rll_execute:
                setSelectView(tv_execute, v_execute);
                type = "5";
                break;
            case R.id.rll_country:
                setSelectView(tv_country, v_country);
                type = "6";
                break;

        }
        // Runs after every click, even when the tab was already selected. The list is then
        // reloaded for the current type.
        getClassCasePush(true);

    }
}
