/*
 * Lets the user pick jurors from a paged list and returns the picks to the caller as comma-joined
 * id and name strings. The type extra chooses the mode: 1 keeps one row selected, and any other
 * value allows up to three and requires exactly three before confirming. Selection is stored in
 * each Datas item's isSelect flag. Every row tap updates those flags (and the num counter in multi
 * mode), rebuilds the joined strings and redraws the list. getJurors loads pages into the same
 * list, and btn_sure sends the result back with RESULT_OK.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class SelectJurorsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number of selected rows in multi mode. Row taps keep it in step, and it is reset to 0 when
     * page one replaces the list. The single-select mode never uses it.
     */
    private int num = 0;
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    private ListView lv_jurors;
    /**
     * name and id hold the names and ids of the selected rows, joined with commas in list order.
     * Both stay null until the first row tap.
     */
    private String name;
    private String id;
    private int type;

    public SelectJurorsActivity() {
        super(R.layout.activity_select_jurors);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("选择陪审员");
        findViewById(R.id.btn_sure).setOnClickListener(this);
        lv_jurors = (ListView) findViewById(R.id.lv_jurors);
        lv_jurors.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no recycled view is offered.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_select_jurors_item, null);
                }
                Datas datas = (Datas) getItem(position);
                ImageButton imb_select = (ImageButton) ViewHolder.get(convertView, R.id.imb_select);
                TextView code = (TextView) ViewHolder.get(convertView, R.id.tv_code);
                TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
                code.setText(datas.code);
                tv_name.setText(datas.name);
                // The button's selected state mirrors isSelect, and the multi mode reads it back
                // on tap.
                imb_select.setSelected(datas.isSelect);
                // Opens the juror's detail screen with its id, without changing the selection.
                convertView.findViewById(R.id.tv_detailedInfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectJurorsActivity.this, JurorsDetailActivity.class);
                        intent.putExtra("id", datas.id);
                        startActivity(intent);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single mode clears every flag first, including this row's, so the toggle
                        // below always ends as true. Tapping a row selects it, and tapping it
                        // again keeps it selected.
                        if(type==1){
                            for(Datas data:list){
                                data.isSelect=false;
                            }
                            datas.isSelect=!datas.isSelect;
                        }else{
                            // Multi mode decides from the button's drawn state. A fourth pick is
                            // refused with a toast and leaves num at 3.
                            if (imb_select.isSelected()) {
                                num -= 1;
                                datas.isSelect = false;
                            } else {
                                if (num < 3) {
                                    num += 1;
                                    datas.isSelect = true;
                                } else {
                                    toast("只可选择三个陪审人员");
                                }
                            }
                        }

                        // Both strings are rebuilt from scratch after each tap. The first selected
                        // row starts them, and each later one is appended after a comma. For
                        // example, rows A (id 5) and C (id 9) give name "A,C" and id "5,9".
                        name="";
                        id="";
                        for (Datas data : list) {
                            if (data.isSelect) {
                                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(id)) {
                                    name = data.name;
                                    id = data.id;
                                } else {
                                    name = name + "," + data.name;
                                    id = id + "," + data.id;
                                }
                            }
                            Log.e("NAME-----", name);
                            Log.e("Id-----", id);
                        }
                        // Redraws all rows so that flags cleared in single mode also disappear
                        // from the other rows.
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        });
        // Loads page 1 with the loading indicator once at startup.
        getJurors(false, true);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    getJurors(false, true);
                } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                    getJurors(true, true);
                }
            }
        });
    }

    /**
     * Pages the same way as the message list. A refresh resets offset to 1 and replaces the list,
     * load-more appends the next page, and offset grows after every successful response, even an
     * empty one.
     */
    private void getJurors(final boolean isLoadMore, boolean isLoading) {
        if (!isLoadMore) {
            offset = 1;
        }
        HttpClient.getInstance().getJurors(offset, this, isLoading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);
                offset++;

                if (isLoadMore) {
                    if (response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    list.clear();
                    // The counter restarts with the replaced list, while name and id keep their
                    // last values until the next tap.
                    num = 0;
                }

                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; the list and offset are unchanged.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                Log.e("NUM------",num+"/");
                // Single mode returns whatever is selected without checking a count. If no row was
                // tapped, both extras are null.
                if(1==type){
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("data", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    // Multi mode returns only when exactly three rows are selected, and it reads
                    // num rather than counting the flags.
                    if (num==3) {
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.putExtra("data", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        toast("请选择三个陪审人员");
                    }
                }
                break;
        }
    }
}
