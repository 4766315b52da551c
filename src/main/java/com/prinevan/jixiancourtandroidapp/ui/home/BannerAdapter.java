/*
 * Turns a list of Datas items into banner pages for a ViewPager. updateList builds one ImageView
 * per item and loads the image at JiXianCourt.IMAGE plus the item's cover, with a placeholder
 * shown until it loads. The PagerAdapter callbacks then add and remove those prebuilt views. Each
 * click goes to the OnCustomListener given at construction, along with the item and its index.
 * updateList only replaces the view list, so the caller must call notifyDataSetChanged afterwards
 * for the pager to show the new pages.
 */
package com.prinevan.jixiancourtandroidapp.ui.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<View> bannerViewList = new ArrayList<>();
    private Context mContext;
    private OnCustomListener onCustomListener;

    public BannerAdapter(Context context, OnCustomListener onCustomListener) {
        this.mContext = context;
        this.onCustomListener = onCustomListener;
    }


    /**
     * Rebuilds every view from scratch. Each click handler captures its own item and loop index,
     * so the third view always reports index 2.
     */
    public void updateList(List<Datas> bannerList) {
        bannerViewList.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            final int finalI = i;
            final Datas datas = bannerList.get(i);
            ImageView imageView = new ImageView(mContext);

            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.cover, imageView, R.mipmap.bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //自定义接口回调
                    onCustomListener.onCustomerListener(datas, finalI);
                }
            });
            bannerViewList.add(imageView);
        }

    }

    /**
     * Adds the prebuilt view for this position and returns that same view as the page key, which
     * isViewFromObject then compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //载入数据
        container.addView(bannerViewList.get(position));
        return bannerViewList.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除数据
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return bannerViewList.size();
    }


    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page on notifyDataSetChanged, so
     * views rebuilt by updateList replace the old ones instead of being kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public interface OnCustomListener {
        void onCustomerListener(Datas datas, int i);
    }
}
