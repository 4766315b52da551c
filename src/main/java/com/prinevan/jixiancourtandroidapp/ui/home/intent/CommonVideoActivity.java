/*
 * Plays a video in a WebView page. onCreate reads the "id" extra and calls getVideo. That network
 * callback hands the returned URL to setVideo, which configures the WebView and loads the page.
 * When the page asks for full screen, MyWebChromeClient hides the WebView, moves the supplied view
 * into fl_ and flips the orientation through fullScreen. onConfigurationChanged then swaps the
 * window's full-screen flags to match the new orientation, and onDestroy destroys the WebView.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;

import java.lang.reflect.Method;

/**
 * 视频
 */
public class CommonVideoActivity extends AppCompatActivity {
    private WebView wb_view;
    /**
     * Live item id from the launching intent; it is null when the extra is absent and is passed
     * unchanged to getLive.
     */
    private String id;
    /**
     * Container that holds the page's full-screen video view while the WebView is hidden.
     */
    private FrameLayout fl_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_video);
        //全屏设置
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        id = getIntent().getStringExtra("id");
        wb_view = findViewById(R.id.wb_view);
        fl_ = findViewById(R.id.fl_);
        //设置显示视频
        getVideo();
        //返回
        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示视频
     *
     * @param videoUrl 视频地址
     */
    private void setVideo(String videoUrl) {
        Log.e("videoUrl------", videoUrl);

        wb_view.getSettings().setJavaScriptEnabled(true);//设置能够执行JS脚本
        wb_view.getSettings().setUseWideViewPort(true);//支持viewport
        wb_view.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        wb_view.getSettings().setAllowFileAccess(false); //不允许访问本地文件
        wb_view.getSettings().setSupportZoom(true); //支持缩放
        wb_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // The reflective call sets setAllowUniversalAccessFromFileURLs(false), a method that
        // exists from Jelly Bean (API 16). A lookup or invocation failure throws and is only
        // printed, so setup continues with the remaining settings.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = wb_view.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (m != null) {
                    m.invoke(wb_view.getSettings(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wb_view.getSettings().setPluginState(WebSettings.PluginState.ON);
        wb_view.getSettings().setDomStorageEnabled(true);

        wb_view.setWebChromeClient(new MyWebChromeClient());
        // Every link the page follows is loaded inside this same WebView; returning true stops the
        // system from handing the URL to another app.
        wb_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 允许加载HTTP与HTTPS混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            wb_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wb_view.loadUrl(videoUrl);//加载视频
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    //切换横竖屏
    private void fullScreen() {
        // Flips orientation based on the current configuration: portrait requests landscape, and
        // any other value requests portrait. It is called both when entering and when leaving the
        // custom view. For example, entering from portrait gives landscape, and leaving then reads
        // landscape and returns to portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        if (wb_view != null) {
            wb_view.destroy();
        }
        super.onDestroy();
    }

    /**
     * 全屏回调事件
     */
    private class MyWebChromeClient extends WebChromeClient {
        WebChromeClient.CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            Log.i("ToVmp", "onShowCustomView");
            // Orientation is switched first. The WebView is then hidden and the page's video view
            // is added to fl_ to fill the screen.
            fullScreen();
            wb_view.setVisibility(View.GONE);
            fl_.setVisibility(View.VISIBLE);
            fl_.addView(view);//将video那一块区域强制铺满屏幕
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            // Reverses onShowCustomView: it flips orientation again, shows the WebView and empties
            // fl_, so the next full-screen request starts with an empty container.
            fullScreen();
            wb_view.setVisibility(View.VISIBLE);
            fl_.setVisibility(View.GONE);
            fl_.removeAllViews();
            super.onHideCustomView();
        }
    }

    //获取视频
    private void getVideo() {
        // On success bean.data.url goes straight to setVideo; on error only a toast is shown and
        // the WebView stays empty.
        HttpClient.getInstance().getLive(id, this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                setVideo(bean.data.url);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CommonVideoActivity.this, "视频加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
