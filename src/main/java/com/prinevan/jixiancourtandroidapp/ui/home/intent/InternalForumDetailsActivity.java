/*
 * Shows one internal forum post, chosen by the "id" intent extra, with a paged list of its
 * comments and a box for posting a new one. Loading runs as a chain: initView fetches the post
 * details, and the details callback calls setViewData. Only setViewData installs the comment
 * adapter and the swipe listener and requests the first comment page. Comment pages use the offset
 * counter inherited from BaseActivity and the list that backs the adapter. A fresh load resets
 * offset to 1 and replaces the list, a load-more keeps the list and appends to it, and a
 * successful post reloads the comments from page one.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部论坛详情
 */
public class InternalForumDetailsActivity extends BaseActivity {
    // 帖子Id
    private String id;
    private CircleImageView cimv_avatar;
    private TextView tv_name, tv_time, tv_commentNum,
            tv_title, tv_content;
    private GridViewForScrollView gv_imv;
    private ListViewForScrollView lv_;
    /**
     * Created in setViewData, so it stays null until the post details have arrived.
     */
    private BaseListAdapter<Datas> adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * shows the new contents after notifyDataSetChanged.
     */
    private List<Datas> list = new ArrayList<>();
    private EditText edt_comment;
    private Button btn_sendOut;

    public InternalForumDetailsActivity() {
        super(R.layout.activity_internal_forum_details);
    }

    @Override
    protected void getData(Bundle bundle) {
        // Post id later sent with the details request, the comment-list request and the comment
        // post.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("内部论坛");
        initNoDataView();
        // Views must be bound before the details request, because its callback writes into them.
        initView();
        // The comment list is not requested here; it follows from setViewData once the details
        // arrive.
        getInternalForumDetails(true);
    }

    private void initView() {
        cimv_avatar = (CircleImageView) findViewById(R.id.cimv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gv_imv = (GridViewForScrollView) findViewById(R.id.gv_imv);
        tv_content = (TextView) findViewById(R.id.tv_content);
        lv_ = (ListViewForScrollView) findViewById(R.id.lv_);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        btn_sendOut = (Button) findViewById(R.id.btn_sendOut);
        // Only recolours the send button: grey when the box is empty, blue otherwise. The check
        // uses the raw text, so input of only spaces turns the button blue even though sending it
        // is refused below.
        edt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    btn_sendOut.setTextColor(0xff868686);
                } else {
                    btn_sendOut.setTextColor(0xff109eff);
                }
            }
        });
        btn_sendOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed check: input of only spaces is rejected with a toast and no request is
                // sent.
                if (TextUtils.isEmpty(edt_comment.getText().toString().trim())) {
                    toast("评论内容不能为空");
                } else {
                    postInternalForumComment(true);
                }
            }
        });
    }

    /**
     * 评论
     *
     * @param showLoading
     */
    private void postInternalForumComment(final boolean showLoading) {
        // Blocks repeat taps while the post is in flight; both callbacks turn clicking back on.
        btn_sendOut.setClickable(false);
        // The untrimmed text is sent, so leading and trailing spaces reach the server as typed.
        HttpClient.getInstance().postInternalForumComment(id, edt_comment.getText()
                .toString(), this, showLoading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                btn_sendOut.setClickable(true);
                // Clearing the box also fires the text watcher, which greys the button again. The
                // comments then reload from page one (isLoadMore false) without a loading
                // indicator, so the new comment shows up in a freshly fetched list.
                edt_comment.setText("");
                getInternalForumComment(false, false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                btn_sendOut.setClickable(true);
            }
        });
    }

    private void setViewData(Data data) {
        // The avatar path is appended to the JiXianCourt.IMAGE prefix, and R.mipmap.logo is passed
        // as the fallback image.
        JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + data.avatar, cimv_avatar,
                R.mipmap.logo);
        tv_name.setText(data.name);
        tv_time.setText(CommonUtil.getUpdateTime(data.time));
        // 标题
        if (TextUtils.isEmpty(data.title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(data.title);
        }
        // 图片
        if (!TextUtils.isEmpty(data.att)) {
            // The image grid is filled only when att is non-empty, three images per row; a post
            // without attachments leaves the grid with no adapter.
            gv_imv.setNumColumns(3);
            gv_imv.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.att, -1), InternalForumDetailsActivity.this));
        }
        // 内容
        if (TextUtils.isEmpty(data.text)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(data.text);
        }
        // Each row reuses convertView when one is given and looks up its child views through
        // ViewHolder.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_internal_forum_comment_item, null);
                }
                Datas datas = (Datas) getItem(position);
                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.avatar, cimv_avatar,
                        R.mipmap.logo);
                tv_name.setText(datas.name);
                tv_time.setText(CommonUtil.getUpdateTime(datas.create_time));
                tv_content.setText(datas.text);
                return convertView;
            }
        });
        // Pulling down reloads from page one; pulling up requests the next page and appends it.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // 下拉刷新
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getInternalForumComment(false, true);
                }
                // 上拉刷新
                else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getInternalForumComment(true, true);
                }
            }
        });
        // First comment page, shown with the loading indicator.
        getInternalForumComment(false, true);
    }

    /**
     * 获取内部论坛详情
     *
     * @param showLoading
     */
    private void getInternalForumDetails(boolean showLoading) {
        // On failure nothing happens: setViewData never runs, so the header stays unfilled and no
        // comment list or swipe listener is set up.
        HttpClient.getInstance().getInternalForumDetails(id, this, showLoading,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        setViewData(bean.data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 获取评论列表
     *
     * @param isLoadMore 是否请求更多
     *                   true ==> 不重置list
     * @param showLoading
     */
    private void getInternalForumComment(final boolean isLoadMore, final boolean showLoading) {
        // Fresh loads restart from page 1, while load-more keeps the offset left by the last
        // successful reply. Example: the first load asks for page 1 and leaves offset 2, a pull-up
        // asks for page 2 and leaves offset 3, and a pull-down resets to 1.
        if (!isLoadMore) {
            offset = 1;
        }
        HttpClient.getInstance().getInternalForumComment(offset, id, this, showLoading,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // The total comes from bean.counts, not from the list size, so it shows
                        // every comment even when only some pages are loaded.
                        tv_commentNum.setText(bean.counts + "条");
                        swipyRefreshLayout.setRefreshing(false);
                        // Advanced after every successful reply, including an empty load-more
                        // page.
                        offset++;
                        if (isLoadMore) {
                            // On load-more, an empty page means the end was reached; the list is
                            // left unchanged.
                            if (bean.datas.size() == 0) {
                                toast("已经拉到最底啦");
                            } else {
                                toast("已加载更多");
                            }
                        } else {
                            list.clear();
                        }
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                        // Shows the placeholder when nothing is loaded and hides it as soon as any
                        // comment is present.
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only stops the spinner; offset and list stay as they were, so the next
                        // pull asks for the same page again.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
