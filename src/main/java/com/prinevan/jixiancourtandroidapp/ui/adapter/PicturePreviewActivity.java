/*
 * Shows a full-screen, swipeable preview of image paths from the starting Intent's image_list
 * extra, opening at its position extra, as BaseImageAdapter sends them. Each page is a PhotoView
 * loaded from the JiXianCourt.IMAGE prefix plus the path. The title tracks the current page as a
 * one-based index over the total.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends BaseActivity{

    private PreviewViewPager viewPager;
    private List<String> images = new ArrayList<>();
    private LayoutInflater inflater;
    private int position = 0;
    private SimpleFragmentAdapter adapter;
    public PicturePreviewActivity() {
        super(R.layout.activity_picture_preview);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        // A missing position extra falls back to the first page.
        position = getIntent().getIntExtra("position",0);
        images = (List<String>) getIntent().getSerializableExtra("image_list");
        initViewPageAdapterData();




    }

    private void initViewPageAdapterData(){

        // The index is shown one-based, so position 2 of five images gives the title 3/5.
        setTitle(position + 1 + "/" + images.size());
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // The listener below is added after setCurrentItem, so this jump does not reach
        // onPageSelected; the title set above covers the start page.
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                setTitle(position + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed when the pager drops them, so only the pages the pager keeps hold
            // a PhotoView.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + images.get(position), photoView, R.mipmap.zfzwt);
            container.addView(photoView);

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the exit transition with the R.anim.a3 animation and no enter animation.
        overridePendingTransition(0, R.anim.a3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
