/*
 * Base fragment that inflates its layout id without attaching it to the container, stores the root
 * in view, then calls the subclass's getData before initView. Lookups through setViewId search
 * only this stored root, so they work only after onCreateView has run. The no-data placeholder
 * helpers follow the same order as in the activity: initNoDataView first, then show.
 */
package com.prinevan.jixiancourtandroidapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class BaseFragment extends Fragment {
    protected int mLayoutId = 0;// 布局的id
    protected ImageView iv_noData;
    protected TextView tv_noData;

    protected View view;
    protected View v_noData;

    protected SwipyRefreshLayout swipyRefreshLayout;
    protected int offset = 1;


    /*设置layout */
    public BaseFragment(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }


    /**
     * 加载布局 //初始化数据 //初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取view
        view = inflater.inflate(mLayoutId, container, false);
        //初始化数据
        getData(savedInstanceState);
        //初始化View
        initView(savedInstanceState);


        return view;
    }

    // 初始化view
    protected abstract void initView(Bundle savedInstanceState);

    //初始化无网络或者无数据视图
    protected void initNoDataView() {
        v_noData = setViewId(R.id.noDataView);
        iv_noData = (ImageView) setViewId(R.id.iv_noData);
        v_noData.setVisibility(View.GONE);
    }

    // 得到数据
    protected abstract void getData(Bundle savedInstanceState);

    //显示无网络连接界面
    protected void showNoNetView() {
        iv_noData.setImageDrawable(getResources().getDrawable(R.mipmap.no_network));
        tv_noData.setText("请检查网络~");
        v_noData.setVisibility(View.VISIBLE);
    }

    //显示无数据界面
    protected void showNoDataView(int photoId) {
        iv_noData.setImageDrawable((getResources().getDrawable(photoId)));
        v_noData.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the root kept from onCreateView, which is null before that has run.
     */
    public View getView() {
        return view;
    }

    //在布局中查找视图
    protected <T extends View> T setViewId(int mId) {
        return view.findViewById(mId);
    }



    /**
     * getActivity() is null once the fragment is detached, so this should be called only while the
     * fragment is attached.
     */
    protected void toast(String msg) {
        ToastUtils.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }


}
