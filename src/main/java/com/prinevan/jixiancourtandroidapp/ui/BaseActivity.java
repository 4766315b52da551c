/*
 * Base screen for the app's activities: a subclass passes its layout id and title choice, and
 * onCreate applies density, locks portrait, sets the layout, then calls the subclass's getData and
 * initView around toolbar setup. Shared helpers cover the empty/no-network placeholder, toasts,
 * input locking and the soft keyboard. The runtime permission flow asks for microphone, camera and
 * storage one at a time: each grant in onRequestPermissionsResult triggers the next request, and
 * any denial finishes the activity. Once camera access is granted, the application's worker thread
 * is initialised, and the rtcEngine, worker, config and event accessors all read from it.
 */
package com.prinevan.jixiancourtandroidapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.Density;
import com.prinevan.multi_video_chat.openlive.model.EngineConfig;
import com.prinevan.multi_video_chat.openlive.model.MyEngineEventHandler;
import com.prinevan.multi_video_chat.openlive.model.WorkerThread;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import io.agora.rtc.RtcEngine;

import java.util.Arrays;

/**
 * 类描述：控制  activity 包括 //1.布局 // 2.标题 //3.生命周期管理 //4.mHasTitle 是否要显示标题
 */
public abstract class BaseActivity extends AppCompatActivity {

    //log标识
    protected static final String LOG_TAG = "JiXianCourt-----";
    //布局的id
    protected int mLayoutId = 0;
    //标题
    protected Toolbar toolbar;
    //标题栏
    protected TextView tv_title;
    //设置是否需要标题栏
    protected boolean mHasTitle = true;
    protected ImageView iv_noData;
    protected TextView tv_noData;
    protected View v_noData;
    protected SwipyRefreshLayout swipyRefreshLayout;
    protected View footerView;
    protected TextView tv_footer;
    protected String keywords;
    /**
     * Page counter for paged lists, starting at 1; subclasses advance and reset it themselves.
     */
    protected int offset = 1;
    protected String TAG = "TAG";
    protected boolean isRendering;

    /**
     * Holds this instance so that Density.setDefault can be given the activity from onCreate and
     * onResume.
     */
    private Activity activity;

    /*设置layout 与 mHasTitle*/
    public BaseActivity(int mLayoutId) {
        this.mLayoutId = mLayoutId;
        this.mHasTitle = true;
        isRendering = true;
        this.activity = this;
    }

    //设置layout 与 mHasTitle
    public BaseActivity(int mLayoutId, boolean mHasTitle) {
        this.mLayoutId = mLayoutId;
        this.mHasTitle = mHasTitle;
        isRendering = true;
        this.activity = this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so that the layout is inflated with the adjusted density;
        // onResume applies it again.
        Density.setDefault(activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        setContentView(mLayoutId);

        //决定是否要设置标题
        if (mHasTitle) {
            //使用ToolBar控件, 自定义标题
            toolbar = findViewById(R.id.activity_common_toolbar);
        }
        //得到数据
        getData(savedInstanceState);
        //初始化ToolBar
        initToolBar();
        //初始化View
        initView(savedInstanceState);

        // The footer is inflated only after initView returns, so footerView and tv_footer are
        // still null inside a subclass's initView. It has no parent here and is attached later by
        // whichever list uses it.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_list_footer_view, null);
        tv_footer = footerView.findViewById(R.id.tv_footer);

        final View layout = findViewById(android.R.id.content);
        // The listener removes itself on the first layout pass; API 16 and above use the newer
        // method name, and older versions use the deprecated one.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }


    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        // Null whenever mHasTitle was false at creation, unless a subclass assigned toolbar itself
        // in getData.
        if (toolbar == null) {
            return;
        }
        if (mHasTitle) {
            //是否展示返回按钮
            toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.fh));
            toolbar.setNavigationContentDescription("返回");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            // The built-in title is blanked because the visible title is the separate TextView set
            // by setTitle(String).
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // The lookup runs on every call, so the current layout must contain a view with id title.
        tv_title = findViewById(R.id.title);
        tv_title.setText(title);
    }

    /**
     * Must be called before showNoNetView or showNoDataView, because those use the views found
     * here. The placeholder starts hidden.
     */
    protected void initNoDataView() {
        v_noData = findViewById(R.id.noDataView);
        iv_noData = findViewById(R.id.iv_noData);
        v_noData.setVisibility(View.GONE);
    }

    //显示无网络连接界面
    protected void showNoNetView() {
        iv_noData.setImageDrawable(getResources().getDrawable(R.mipmap.no_network));
        tv_noData.setText("请检查网络~");
        v_noData.setVisibility(View.VISIBLE);
    }

    //显示无数据界面
    protected void showNoDataView(int photoId) {
        // photoId is a drawable resource id; the placeholder's text is left as it is.
        iv_noData.setImageDrawable(getResources().getDrawable(photoId));
        v_noData.setVisibility(View.VISIBLE);
    }

    // 得到数据
    protected abstract void getData(Bundle savedInstanceState);

    // 初始化View
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        Density.setDefault(activity);
        super.onResume();
    }

    public View getView() {
        return findViewById(android.R.id.content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The shared refresh flag is cleared before closing, and the event is still passed
                // on to super.
                JiXianCourt.isRefresh = false;
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    protected void setVolleyError(String str) {
        // The layout must contain tv_error; the message becomes visible and stays visible until
        // the subclass hides it.
        TextView tv_error = findViewById(R.id.tv_error);
        tv_error.setText(str);
        tv_error.setVisibility(View.VISIBLE);
    }

    protected void toast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        //加粗放大文字
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        TextView tv_message = (TextView) linearLayout.getChildAt(0);
        tv_message.setTextSize(20);
        toast.show();
    }

    protected void setNoClicks(View v) {
        v.setClickable(false);
        // Fully opaque light grey marks the view as disabled in addition to blocking clicks.
        v.setBackgroundColor(0xfff4f4f4);
    }

    protected void setNoEntry(EditText et) {
        // Removing the key listener stops typing while the text can still be displayed.
        et.setKeyListener(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    protected String initVersionInfo() {
        return "";
    }


    protected void startRequestPermissions() {
        // Skips the whole permission flow when the application reports getFirst() as true.
        if (JiXianCourt.getInstance().getFirst())
            return;

        // The check runs 500 ms later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(() -> {
            // 当前Activity已销毁，不再请求
            if(isFinishing()){
                return;
            }
            checkSelfPermissions();
        }, 500);
    }

    private boolean checkSelfPermissions() {
        // The && short-circuits, so only the first missing permission is requested; the rest
        // follow from onRequestPermissionsResult as each grant arrives.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)
                && checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Hides the keyboard for v's window and also drops v's focus, unlike closeIMEWithoutFocus.
     */
    public final void closeIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    public final void closeIMEWithoutFocus(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //强制弹出系统输入法
    public void openIME(final EditText text) {
        final boolean b = text.requestFocus();
        // The keyboard is requested only if focus was actually taken. The show call is posted to
        // the main looper so that it runs after the focus change is processed.
        if (text.hasFocus())
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    final boolean b1 = imm.showSoftInput(text, InputMethodManager.SHOW_FORCED);
                    Log.d("openIME", "openIME " + b + " " + b1);
                }
            });
    }


    // Permission request code of any integer value
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    private static final int PERMISSION_REQ_ID_CAMERA = 3;
    private static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 4;


    /**
     * Returns true only when the permission is already held; otherwise it starts an asynchronous
     * request and returns false, and the answer arrives in onRequestPermissionsResult under
     * requestCode.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.d("checkSelfPermission", "checkSelfPermission " + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        // Camera already being granted is enough to set up the worker thread here, matching the
        // grant branch in onRequestPermissionsResult.
        if (Manifest.permission.CAMERA.equals(permission))
            ((JiXianCourt) getApplication()).initWorkerThread();

        return true;
    }

    /**
     * Each accessor reaches the engine through the application's worker thread; the permission
     * flow above is where initWorkerThread is invoked.
     */
    protected RtcEngine rtcEngine() {
        return ((JiXianCourt) getApplication()).getWorkerThread().getRtcEngine();
    }

    protected final WorkerThread worker() {
        return ((JiXianCourt) getApplication()).getWorkerThread();
    }

    protected final EngineConfig config() {
        return ((JiXianCourt) getApplication()).getWorkerThread().getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        Log.d("------event: ", "初始化");
        return ((JiXianCourt) getApplication()).getWorkerThread().eventHandler();
    }


    public final void showLongToast(final String msg) {
        // Lets background callbacks show a toast by moving the call onto the UI thread.
        runOnUiThread(() -> BaseActivity.this.toast(msg));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.d("PermissionsResult", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));

        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                // An empty grantResults array, such as when the request is interrupted, counts as
                // a denial and closes the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // An audio grant moves on to camera; for example, with camera already held
                    // this call returns true at once and initialises the worker thread.
                    checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
                } else {
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage is requested before the worker thread is initialised;
                    // initWorkerThread runs regardless of how the storage request turns out.
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
                    ((JiXianCourt) getApplication()).initWorkerThread();
                } else {
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
                break;
            }
        }
    }


}
