/*
 * Lists document templates fetched from the server page by page and, when one is tapped, downloads
 * it and hands it to another app to open as a Word document. initView builds the adapter over the
 * shared list and requests the first page. The swipe layout then re-runs getLitigationGuide either
 * from the first page (top pull) or from the next page (bottom pull). The inherited offset counter
 * is the paging state for both directions: a refresh resets it to 1 and each successful response
 * advances it. A tapped row goes through AndroidDownloadManager, whose success callback opens the
 * file through getWordFileIntent.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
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
import com.prinevan.jixiancourtandroidapp.ui.view.LoadingDialog;
import com.prinevan.jixiancourtandroidapp.util.AndroidDownloadManager;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文书模板
 */
public class DocumentTemplateActivity extends BaseActivity {

    private ListView lv_documentTemplate;

    /**
     * Rows shown by the adapter; the response handler clears or appends to this list and then
     * calls notifyDataSetChanged.
     */
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    public DocumentTemplateActivity() {
        super(R.layout.activity_document_template);
    }

    @Override
    protected void getData(Bundle saveInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("文书模板");
        // The storage permission request starts first, but the list load and downloads do not wait
        // for it; a denial only shows a toast.
        initPermissions();
        initView();
        initNoDataView();
    }

    private void initPermissions() {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                // False means the user refused the permission; onError and onComplete do nothing.
                if (!value) {
                    ToastManage.s(getApplicationContext(), "请允许读写权限");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initView() {
        lv_documentTemplate = findViewById(R.id.lv_documentTemplate);

        adapter = new BaseListAdapter<Datas>(list, DocumentTemplateActivity.this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                // A recycled row is reused, so the layout is inflated only for rows that have none
                // yet.
                if (view == null) {
                    view = inflater.inflate(R.layout.common_text_right_view, null);
                }

                final Datas item = (Datas) getItem(i);
                // The shared row layout carries a checkbox that this list never uses, so it is
                // hidden on every bind.
                ViewHolder.get(view, R.id.checkbox).setVisibility(View.GONE);
                TextView tv_text = ViewHolder.get(view, R.id.tv_text);
                tv_text.setText(item.title);

                // Each tap downloads from HOST + "/v1/template/" + id, e.g. id 12 gives
                // HOST/v1/template/12, and the title names the download.
                view.setOnClickListener(observer -> startDownload(JiXianCourt.HOST + "/v1/template/" + item.id,item.title));

                return view;
            }
        };
        lv_documentTemplate.setAdapter(adapter);

        // First load: page 1, with the loading indicator shown.
        getLitigationGuide(false,true);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A top pull reloads page 1 and replaces the rows; a bottom pull fetches the next page and
        // appends it.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getLitigationGuide(false,true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getLitigationGuide(true,true);
            }
        });
    }

    private void startDownload(String url, String title) {

        Log.e("TAG",title);
        // A new dialog per download; onPrepare shows it and both onSuccess and onFailed dismiss
        // it.
        LoadingDialog loadingDialog = new LoadingDialog(this);

        new AndroidDownloadManager(this, url, title)
                .setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {
                    @Override
                    public void onPrepare() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        loadingDialog.dismiss();
                        Intent wordFileIntent = getWordFileIntent(filePath);
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the Word MIME type, so that case becomes a toast instead of a
                        // crash.
                        try {
                            startActivity(wordFileIntent);
                        } catch (ActivityNotFoundException e) {
                            toast("未找到可打开该文件的应用");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        toast("下载失败");
                        loadingDialog.dismiss();
                    }
                })
                .download();
    }

    /**
     * Wraps the downloaded file in a content URI from FileProvider with authority packageName +
     * ".provider", and FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
     * getUriForFile throws IllegalArgumentException if the path lies outside the directories that
     * provider shares. The MIME type is always application/msword, whatever the file's extension.
     */
    public Intent getWordFileIntent(String Path)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.e("TAG",Path);
        Uri uri= FileProvider.getUriForFile(JiXianCourt.getInstance(),getApplicationContext().getPackageName()+".provider",new File(Path));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    /**
     * With isLoadMode false the offset restarts at 1 before the request; the page number and the
     * fixed "6" go to the server. Trace: refresh requests page 1 and leaves offset at 2; a bottom
     * pull then requests page 2 and leaves offset at 3.
     */
    private void getLitigationGuide(boolean isLoadMode,boolean showLoding) {
        if (!isLoadMode) {
            offset = 1;
        }
        HttpClient.getInstance().getLitigationGuide(offset, "6",this, showLoding, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                // Advanced on every successful response, including one that returns no rows.
                offset++;
                if (isLoadMode) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // Old rows are cleared only once a refresh succeeds, so a failed refresh keeps
                    // the previous list on screen.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // The empty-state check looks at the whole list, so an empty load-more page leaves
                // the existing rows visible.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; offset and list stay as they were, so the
                // next pull asks for the same page again.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }
}
