/*
 * Shows a paged list of court trial videos, filtered by a case-category tab, and opens a video
 * screen for the tapped case. The intent's "type" extra is stored in id; it picks the title and is
 * sent with every list request, while the type field holds the category code that the tabs set.
 * initView(Bundle) finds the tabs, builds the adapter and the refresh listener, then requests page
 * 1 through getLive. getLive's handler replaces or appends rows and shows or hides the empty view.
 * Each tab tap updates the highlight and type, then reloads page 1.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.prinevan.jixiancourtandroidapp.ui.view.FilletImageVIew;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MoreCourtTrialActivity extends BaseActivity implements View.OnClickListener{
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    private ListView lv_;
    private TextView tv_all,tv_civil,tv_criminal,tv_administration,tv_other;
    private View v_all,v_civil,v_criminal,v_administration,v_other;

    // id holds the intent's "type" extra, which sets the title and is sent to getLiveList. type is
    // the category code, and it stays "0" until a tab changes it.
    private String id,type="0";

    public MoreCourtTrialActivity() {
        super(R.layout.activity_more_court_trial);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id=getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // An id of "1" titles the screen 庭审直播; any other value, including null, gives 直播回顾.
        if("1".equals(id))
            setTitle("庭审直播");
        else
            setTitle("直播回顾");
        initView();
        initNoDataView();
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter=new BaseListAdapter<Datas>(list, this) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its old image and text until the calls below replace them.
                if(convertView==null)
                    convertView=inflater.inflate(R.layout.activity_more_court_trial_item,null);
                final Datas datas=(Datas) getItem(position);

                FilletImageVIew fimv_videoThumbnail=(FilletImageVIew) ViewHolder.get(convertView, R.id.fimv_videoThumbnail);
                TextView tv_caseName=(TextView) ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_caseCode=(TextView) ViewHolder.get(convertView, R.id.tv_caseCode);
                TextView tv_address=(TextView) ViewHolder.get(convertView, R.id.tv_address);
                TextView tv_time=(TextView) ViewHolder.get(convertView, R.id.tv_time);

                JiXianCourt.getInstance().displayImage(datas.videoThumbnail, fimv_videoThumbnail,R.mipmap.logo_bg);
                tv_caseName.setText(datas.title);
                tv_caseCode.setText("案号："+datas.caseNo);
                tv_address.setText("地址："+datas.courtName);
                // beginTime is divided by 1000 and turned into a string before formatting; for
                // example, 1500000000000 becomes "1500000000".
                tv_time.setText(CommonUtil.getStringTime(""+datas.beginTime/1000L,"yyyy年MM月dd日"));
                // The listener is set on every bind, so a recycled row opens the case it now
                // shows. The video screen receives caseId as its id extra.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,CommonVideoActivity.class);
                        intent.putExtra("id",datas.caseId);
                        mContext.startActivity(intent);
                    }
                });
                return convertView;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A top pull reloads page 1 and replaces the list, and a bottom pull fetches the next page
        // and appends it.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction== SwipyRefreshLayoutDirection.TOP)
                    getLive(false, true);
                else if(direction==SwipyRefreshLayoutDirection.BOTTOM)
                    getLive(true,true);
            }
        });

        // This call comes last because the response handler uses adapter and swipyRefreshLayout,
        // and both are assigned above.
        getLive(false,true);
    }

    private void initView(){
        findViewById(R.id.rll_all).setOnClickListener(this);
        tv_all=(TextView)findViewById(R.id.tv_all);
        v_all=findViewById(R.id.v_all);
        findViewById(R.id.rll_civil).setOnClickListener(this);
        tv_civil=(TextView)findViewById(R.id.tv_civil);
        v_civil=findViewById(R.id.v_civil);
        findViewById(R.id.rll_criminal).setOnClickListener(this);
        tv_criminal=(TextView)findViewById(R.id.tv_criminal);
        v_criminal=findViewById(R.id.v_criminal);
        findViewById(R.id.rll_administration).setOnClickListener(this);
        tv_administration=(TextView)findViewById(R.id.tv_administration);
        v_administration=findViewById(R.id.v_administration);
        findViewById(R.id.rll_other).setOnClickListener(this);
        tv_other=(TextView)findViewById(R.id.tv_other);
        v_other=findViewById(R.id.v_other);

        // This runs after every tab view is found, because setSelectView touches all five.
        setSelectView(tv_all,v_all);
    }

    // Clears the selection and underline of all five tabs, then selects tv and paints v with the
    // opaque ARGB colour 0xff1fa4fc.
    private void setSelectView(TextView tv,View v)
    {
        tv_all.setSelected(false);
        tv_civil.setSelected(false);
        tv_criminal.setSelected(false);
        tv_administration.setSelected(false);
        tv_other.setSelected(false);

        v_all.setBackgroundColor(Color.WHITE);
        v_civil.setBackgroundColor(Color.WHITE);
        v_criminal.setBackgroundColor(Color.WHITE);
        v_administration.setBackgroundColor(Color.WHITE);
        v_other.setBackgroundColor(Color.WHITE);

        tv.setSelected(true);

        v.setBackgroundColor(0xff1fa4fc);
    }

    private void getLive(final boolean isLoadMore,boolean isShow) {
        if (!isLoadMore) {
            // A fresh load restarts at page 1, and offset is the next page to request.
            offset = 1;
        }
        HttpClient.getInstance().getLiveList(offset,type,id, this,isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                swipyRefreshLayout.setRefreshing(false);
                // Loading page 1 leaves offset at 2, so the next bottom pull asks for page 2 and
                // leaves offset at 3.
                offset++;
                if (isLoadMore) {
                    if (data.datas.size() == 0)
                        toast("已经拉到最底啦");
                    else
                        toast("已加载更多");
                } else
                    list.clear();
                // After a fresh load the list holds only this page; after a load-more it holds
                // every page so far. The empty view depends on that total.
                list.addAll(data.datas);
                adapter.notifyDataSetChanged();

                if (list.size() == 0)
                    showNoDataView(R.mipmap.no_data);
                else
                    v_noData.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; the rows and offset stay as they were.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Category codes are all "0", criminal "1", civil "2", administration "3" and other "0".
        switch (view.getId())
        {
            case R.id.rll_all:
            {
                setSelectView(tv_all,v_all);
                type="0";
                break;
            }
            case R.id.rll_civil:
            {
                setSelectView(tv_civil,v_civil);
                type="2";
                break;
            }
            case R.id.rll_criminal:
            {
                setSelectView(tv_criminal,v_criminal);
                type="1";
                break;
            }
            case R.id.rll_administration:
            {
                setSelectView(tv_administration,v_administration);
                type="3";
                break;
            }
            case R.id.rll_other:
            {
                setSelectView(tv_other,v_other);
                type="0";
                break;
            }
        }
        // Every tab tap ends here, so even tapping the tab that is already selected reloads page 1
        // and replaces the list.
        getLive(false,true);
    }
}
