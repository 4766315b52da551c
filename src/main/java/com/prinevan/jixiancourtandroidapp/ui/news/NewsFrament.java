/*
 * Shows a paged list of news items in two categories, type 1 for the court news tab and type 2 for
 * the literary grace tab, under a header holding an auto-scrolling banner of top news. The active
 * tab is kept only in the selected state of the two tab labels, and the refresh handlers read it
 * back to choose the type. List pages are fetched through HttpClient with a shared offset counter:
 * a fresh load resets it to 1 and replaces newsList, a load-more appends, and every successful
 * response advances it. Tapping a row or a banner opens NewsDetailsActivity with the item's id.
 */
package com.prinevan.jixiancourtandroidapp.ui.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.BannerAdapter;
import com.prinevan.jixiancourtandroidapp.ui.news.details.NewsDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.AutoScrollViewPager;
import com.prinevan.jixiancourtandroidapp.ui.view.FilletImageVIew;
import com.prinevan.jixiancourtandroidapp.ui.view.VerticalSwipeRefreshLayout;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class NewsFrament extends BaseFragment implements View.OnClickListener {


    private TextView tv_courtLiteraryGrace;
    private View v_courtLiteraryGrace;
    private VerticalSwipeRefreshLayout swipyRefreshLayout;
    private TextView tv_courtNews;
    private View v_courtNews;
    private ListView lv_news;

    /**
     * Backs lv_news and is refreshed from newsList after every successful list response.
     */
    private BaseListAdapter<Datas> adapter;
    /**
     * Accumulates every page of the current tab and is cleared only by a fresh load.
     */
    private List<Datas> newsList = new ArrayList<>();
    private List<Datas> bannerList = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private AutoScrollViewPager vp_catering;
    private CircleIndicator catering_indicator;

    public NewsFrament() {
        super(R.layout.fragment_news);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setViewId(R.id.rll_courtNews).setOnClickListener(this);
        setViewId(R.id.rll_courtLiteraryGrace).setOnClickListener(this);

        tv_courtLiteraryGrace = (TextView) setViewId(R.id.tv_courtLiteraryGrace);
        v_courtLiteraryGrace = setViewId(R.id.v_courtLiteraryGrace);
        tv_courtNews = (TextView) setViewId(R.id.tv_courtNews);
        v_courtNews = setViewId(R.id.v_courtNews);
        // The news tab starts selected, matching the type 1 load requested below.
        selectBtn(tv_courtNews, v_courtNews);

        lv_news = (ListView) setViewId(R.id.lv_news);
        lv_news.setAdapter(adapter = new BaseListAdapter<Datas>(newsList, getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                // Rows are inflated once and recycled through convertView, and every field below
                // is rewritten so a reused row shows nothing from its earlier item.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_news_item, null);
                final Datas datas = (Datas) getItem(position);
                FilletImageVIew imv_cover = ViewHolder.get(convertView, R.id.imv_cover);
                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
                TextView tv_createTime = ViewHolder.get(convertView, R.id.tv_createTime);

                tv_title.setText(datas.title);
                tv_content.setText(datas.des);
                // create_time is formatted as year, month and day in Chinese date style.
                tv_createTime.setText(CommonUtil.getStringTime(datas.create_time, "yyyy年MM月dd日"));

                // The image URL is the JiXianCourt.IMAGE prefix joined to the item's cover path.
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.cover, imv_cover, R.mipmap.zwt);
                // A new listener on each bind captures this row's datas, so a recycled row opens
                // the current item rather than the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intentNewsDetails(datas.id);
                    }
                });
                return convertView;
            }
        });

        // Loads the first page of court news without a loading indicator.
        getNewsList(1, false, false);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_head_view, null);
        v_noData = headView.findViewById(R.id.noDataView);
        iv_noData = (ImageView) headView.findViewById(R.id.iv_noData);
        v_noData.setVisibility(View.GONE);
        // The header holds the banner and the no-data view, so both scroll with the list above the
        // news rows.
        lv_news.addHeaderView(headView);


        vp_catering = (AutoScrollViewPager) headView.findViewById(R.id.vp_catering);
        bannerAdapter = new BannerAdapter(getActivity(), new BannerAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(Datas datas, int position) {
                intentNewsDetails(datas.id);
            }
        });
        vp_catering.setAdapter(bannerAdapter);
        catering_indicator = (CircleIndicator) headView.findViewById(R.id.catering_indicator);
        catering_indicator.setViewPager(vp_catering);

        // Banner data loads separately from the list, and the pager stays empty until that request
        // answers.
        getTopNewsList();

        swipyRefreshLayout = (VerticalSwipeRefreshLayout) setViewId(R.id.swipyRefreshLayout);
        // Pulling from the top reloads the first page of the active tab, and pulling from the
        // bottom appends its next page. Both pass showLoading as true.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (tv_courtNews.isSelected()) {
                        getNewsList(1, false, true);
                    } else {
                        getNewsList(2, false, true);
                    }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (tv_courtNews.isSelected()) {
                        getNewsList(1, true, true);
                    } else {
                        getNewsList(2, true, true);
                    }
                }
            }
        });
    }

    private void getTopNewsList() {
        // Errors are ignored here, leaving whatever banner was shown before.
        HttpClient.getInstance().getTopNewsList(getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Bean result) {
                // The banner list is replaced wholesale, never appended, so each response shows
                // exactly the top news it returned.
                bannerList.clear();
                bannerList.addAll(result.datas);
                if (bannerList == null || bannerList.size() == 0) {
                } else {
                    bannerAdapter.updateList(bannerList);
                    bannerAdapter.notifyDataSetChanged();
                    // Binding the indicator again after the data change lets it rebuild its dots
                    // for the new page count.
                    catering_indicator.setViewPager(vp_catering);
                }
            }
        });
    }

    private void intentNewsDetails(String id) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // The item id travels under the "id" extra.
        intent.putExtra("id", id);
        startActivity(intent);
    }


    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    /**
     * Both tabs are cleared first so exactly one label is selected and one underline is coloured
     * 0xff1fa4fc, an opaque ARGB blue, while the other is white.
     */
    private void selectBtn(TextView btn, View line) {
        tv_courtNews.setSelected(false);
        tv_courtLiteraryGrace.setSelected(false);
        v_courtNews.setBackgroundColor(Color.WHITE);
        v_courtLiteraryGrace.setBackgroundColor(Color.WHITE);
        btn.setSelected(true);
        line.setBackgroundColor(0xff1fa4fc);
    }

    /**
     * offset is the page number sent to the server. For example, a fresh load sets it to 1 and
     * requests page 1, and success moves it to 2, so the next load-more asks for page 2 and then
     * moves it to 3. A failed request leaves it unchanged, so pulling again retries the same page.
     */
    private void getNewsList(int type, final boolean isLoadMore, boolean showLoading) {
        if (!isLoadMore) {
            offset = 1;
        }
        HttpClient.getInstance().getNewsList(offset, type, getActivity(), showLoading, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
                toast("加载失败");
            }

            @Override
            public void onResponse(Bean result) {
                // The spinner is stopped here and in the error path.
                swipyRefreshLayout.setRefreshing(false);
                offset++;
                if (isLoadMore) {
                    // Only a load-more reports whether the page was empty; a fresh load stays
                    // silent.
                    if (result.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {

                        toast("已加载更多");
                    }
                } else {
                    // A fresh load discards earlier pages, so switching tabs or pulling from the
                    // top replaces the list instead of mixing categories.
                    newsList.clear();
                }
                newsList.addAll(result.datas);
                adapter.update(newsList);
                // The no-data image depends on the whole list, not the page just received, so an
                // empty load-more page keeps the existing rows visible.
                if (newsList.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tab click selects that tab and reloads its first page with the loading indicator.
        switch (view.getId()) {
            case R.id.rll_courtNews:
                selectBtn(tv_courtNews, v_courtNews);
                getNewsList(1, false, true);
                break;
            case R.id.rll_courtLiteraryGrace:
                selectBtn(tv_courtLiteraryGrace, v_courtLiteraryGrace);
                getNewsList(2, false, true);
                break;
        }
    }
}
