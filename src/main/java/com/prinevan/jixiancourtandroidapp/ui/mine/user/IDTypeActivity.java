/*
 * Lists the user's identity documents, one row per Datas returned by getAuthentication, and opens
 * CertificationActivity with the tapped record. The ListView's adapter is built over the list
 * field, which each response refills before notifyDataSetChanged redraws it. Each row shows the
 * type name, holder name, number, a type icon and a status label. The first load happens in
 * initView, and onResume reloads whenever JiXianCourt.isRefresh is set, so rows reflect changes
 * made on the detail screen.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class IDTypeActivity extends BaseActivity {
    private ListView lv_;
    /**
     * Filled in place by clear and addAll, then notifyDataSetChanged, so the adapter built over
     * this list sees the new rows.
     */
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    public IDTypeActivity() {
        super(R.layout.activity_id_type);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("证件类型");
        initView();
        getAuthentication(true);
    }

    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so every field below is set on each bind to clear the
                // previous row's values.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_id_type_item, null);
                }
                final Datas datas = (Datas) getItem(position);
                ImageView imv_ = (ImageView) ViewHolder.get(convertView, R.id.imv_);
                TextView tv_type = (TextView) ViewHolder.get(convertView, R.id.tv_type);
                TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_card = (TextView) ViewHolder.get(convertView, R.id.tv_card);
                TextView tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);

                // Default icon; only ID_type "1" to "5" replace it, so any other type keeps it.
                imv_.setImageResource(R.mipmap.id_type);
                tv_type.setText(CommonUtil.getCardTypeStr(datas.ID_type));
                if (!TextUtils.isEmpty(datas.name)) {
                    tv_name.setText(datas.name);
                } else {
                    tv_name.setText("未添加");
                }
                if (!TextUtils.isEmpty(datas.ID_Code)) {
                    tv_card.setText(datas.ID_Code);
                } else {
                    // A missing number shows a fixed run of asterisks instead of an empty cell.
                    tv_card.setText("* * * * * * * * * * * * * * * * *");
                }

                // Status 3 picks the _h variant of each type's icon. For example, type "2" with
                // status 3 shows zghz_h, otherwise zghz.
                switch (datas.ID_type) {
                    case "1":
                        if (datas.status == 3) {
                            imv_.setImageResource(R.mipmap.rzsfz_h);
                        } else {
                            imv_.setImageResource(R.mipmap.rzsfz);
                        }
                        break;
                    case "2":
                        if (datas.status == 3) {
                            imv_.setImageResource(R.mipmap.zghz_h);
                        } else {
                            imv_.setImageResource(R.mipmap.zghz);
                        }
                        break;
                    case "3":
                        if (datas.status == 3) {
                            imv_.setImageResource(R.mipmap.gwhz_h);
                        } else {
                            imv_.setImageResource(R.mipmap.gwhz);
                        }
                        break;
                    case "4":
                        if (datas.status == 3) {
                            imv_.setImageResource(R.mipmap.zxm_h);
                        } else {
                            imv_.setImageResource(R.mipmap.zxm);
                        }
                        break;
                    case "5":
                        if (datas.status == 3) {
                            imv_.setImageResource(R.mipmap.qt_h);
                        } else {
                            imv_.setImageResource(R.mipmap.qt);
                        }
                        break;
                    default:
                        break;
                }

                // Status 3 hides the label and 0 to 2 show their text; any other status changes
                // nothing, so a recycled row keeps its earlier label.
                switch (datas.status) {
                    case 0:
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("未通过");
                        break;
                    case 1:
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("审核中");
                        break;
                    case 2:
                        tv_status.setText("已通过");
                        tv_status.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_status.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // The listener is replaced on each bind so it captures this row's datas, which
                // goes to the detail screen as the "datas" extra it reads.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IDTypeActivity.this, CertificationActivity.class);
                        intent.putExtra("datas", datas);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });
    }

    private void getAuthentication(boolean isClick) {
        HttpClient.getInstance().getAuthentication(this, isClick, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        // The flag is read but not cleared here, so every resume reloads while it stays set.
        if (JiXianCourt.isRefresh) {
            getAuthentication(true);
        }
        super.onResume();
    }
}
