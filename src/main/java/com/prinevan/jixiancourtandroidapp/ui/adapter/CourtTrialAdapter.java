/*
 * Lists trial video records as rows of thumbnail, case name, case number, court name and start
 * date. A row tap opens CommonVideoActivity with the record's caseId. setListData swaps in a new
 * list and refreshes, and setIsHome caps the shown rows at four.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.CommonVideoActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.FilletImageVIew;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 庭审视频列表
 */

public class CourtTrialAdapter extends BaseAdapter {


    private List<Datas> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isHome = false;

    public CourtTrialAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<Datas> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged is not called here, so the cap applies only once the list is next
     * refreshed, for example by setListData.
     */
    public void setIsHome(boolean isHome){
        this.isHome = isHome;
    }

    @Override
    public int getCount() {
        if(isHome){
            // With isHome set, ten records show as four rows and three records show as three.
            if(list.size()>4){
                return 4;
            }else{
                return list.size();
            }
        }else{
            return list.size();
        }


    }

    @Override
    public Object getItem(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_court_trial_item, null);
        }
        // ViewHolder.get caches each child view in the row's tag, so a recycled convertView skips
        // findViewById.
        final Datas datas = (Datas) getItem(position);
        FilletImageVIew fimv_videoThumbnail = ViewHolder.get(convertView, R.id.fimv_videoThumbnail);
        TextView tv_caseName = ViewHolder.get(convertView, R.id.tv_caseName);
        TextView tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

        JiXianCourt.getInstance().displayImage(datas.videoThumbnail, fimv_videoThumbnail, R.mipmap.logo_bg);


        tv_caseName.setText(datas.title);
        tv_caseCode.setText("案号：" + datas.caseNo);
        tv_address.setText("地址：" + datas.courtName);
        // beginTime is divided by 1000 and turned into text, so CommonUtil.getStringTime receives
        // whole seconds. For example, 1500000000123 becomes "1500000000".
        tv_time.setText(CommonUtil.getStringTime(datas.beginTime / 1000L + "", "yyyy年MM月dd日"));
        // A new listener is set on each bind, so a recycled row opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommonVideoActivity.class).putExtra("id", datas.caseId));
            }
        });

        return convertView;
    }


}
