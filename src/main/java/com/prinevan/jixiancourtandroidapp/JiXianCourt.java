/*
 * Sets up the app process once at start: the push and chat clients, a shared image loader sized
 * from the screen, the X5 web core, the cropper's detector and the file downloader. Screen sizes
 * are recorded in static fields. A static handle to the application lets other classes reach it
 * through getInstance, which returns null until onCreate has run. Most methods are getter/setter
 * pairs over one default SharedPreferences file: unset strings read back as empty, unset flags as
 * false except First, which reads true. Maps are stored as Gson JSON strings, and an optional
 * worker thread is created, fetched and released under the instance lock.
 */
package com.prinevan.jixiancourtandroidapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.cache.DiskLruBasedCache;
import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.cache.plus.SimpleImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinevan.chat.util.NotificationClickEventReceiver;
import com.prinevan.jixiancourtandroidapp.util.Density;
import com.prinevan.multi_video_chat.openlive.model.WorkerThread;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

import me.pqpo.smartcropperlib.SmartCropper;

public class JiXianCourt extends Application {
    public static String HOST = "http://app.example:8887";
    public static String IMAGE = "http://app.example:8887/";
    public static String RECORDING = "http://app.example:8667/";
    public static String WEB = "http://app.example:8887";
    public static String DOWNLOAD_APP = "http://app.example:8887/";
    public static String LOG = "JiXianCourt----";

    /**
     * Assigned in onCreate, and every preference helper below reads it, so none of them may run
     * before the application has been created.
     */
    private static SharedPreferences sp;
    /**
     * Set first thing in onCreate so getInstance already works for code called during the rest of
     * start-up.
     */
    private static JiXianCourt instance;
    private Context mContext;
    /**
     * One loader shared by every displayImage call, so its default drawable and size limit are
     * shared as well.
     */
    private static SimpleImageLoader imageLoader;
    /**
     * DISPLAY_HEL and DISPLAY_WID hold the full display size in pixels; screenHeight below is the
     * height minus the status bar.
     */
    public static int DISPLAY_HEL;
    public static int DISPLAY_WID;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean isRefresh = false;
    public static boolean isOpenTwoStage = true;
    /**
     * Read and written only inside the synchronized worker-thread methods, so those three calls
     * never race on it.
     */
    private WorkerThread mWorkerThread;

    //微信支付的appid  商户id
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String CUSTOMER_SERVICE_NAME = "service";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;

        Density.setDensity(this);
        JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this); // 初始化 JPush
        //--极光推送初始化完成

        //JMessage
        JMessageClient.setDebugMode(true);
        JMessageClient.init(this, true);
        JMessageClient.setNotificationFlag(7);
        new NotificationClickEventReceiver(getApplicationContext());
        //--Jmessage初始化完成

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        DISPLAY_HEL = getResources().getDisplayMetrics().heightPixels;
        DISPLAY_WID = getResources().getDisplayMetrics().widthPixels;

        DiskLruBasedCache.ImageCacheParams imageCacheParams = new DiskLruBasedCache.ImageCacheParams(instance, "thumbs");
        imageCacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25%
        // Decoded images are capped at half the longer screen side; a 1080 x 1920 display gives
        // 1920 / 2 = 960.
        int imageMaxSize = (DISPLAY_HEL > DISPLAY_WID) ? DISPLAY_HEL
                : DISPLAY_WID;
        imageMaxSize /= 2;
        imageLoader = new SimpleImageLoader(instance, imageCacheParams);
        imageLoader.setMaxImageSize(imageMaxSize);

        // 获取状态栏高度
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system has no such dimension, and statusBarHeight then
        // stays 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // 获取屏幕尺寸
        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        // A 1920-pixel-tall display with a 72-pixel status bar gives a screenHeight of 1848.
        screenHeight = metric.heightPixels - statusBarHeight;

        //x5内核初始化接口
        initTbs();

        SmartCropper.buildImageDetector(this);

        FileDownloader.setup(this);
    }

    /**
     * 初始化工作线程
     **/
    public synchronized void initWorkerThread() {
        //这里加同步关键字是为了保证多线程时只会有一个线程进入
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();

            // Blocks while holding the instance lock, so getWorkerThread callers wait too and
            // never see a worker that is not ready yet.
            mWorkerThread.waitForReady();
        }
    }

    /**
     * 获得工作线程
     **/
    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * 释放工作线程
     **/
    public synchronized void deInitWorkerThread() {
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Clearing the field lets a later initWorkerThread build a fresh worker.
        mWorkerThread = null;
    }

    /**
     * 加载图片
     **/
    public ImageLoader.ImageContainer displayImage(String url, ImageView iv_head, int defaultImageResId) {
        imageLoader.setDefaultDrawable(defaultImageResId);
        ImageLoader.ImageContainer ic = imageLoader.get(url, iv_head);
        return ic;
    }

    /**
     * 启用 MultiDex
     **/
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }


    /**
     * Starts X5 initialisation without blocking onCreate; the callback only logs whether the web
     * view core finished loading.
     */
    private void initTbs() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成回调接口
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public static JiXianCourt getInstance() {
        return instance;
    }

    public void setKey(String key) {
        sp.edit().putString("key", key).apply();
    }

    public String getKey() {
        return sp.getString("key", "");
    }

    public void setMap(Map<String, String> map) {
        putHashMapData("map", map);
    }

    public Map<String, String> getMap() {
        return getHashMapData("map");
    }

    public void setTimestamp(String timestamp) {
        sp.edit().putString("timestamp", timestamp).apply();
    }

    public String getTimestamp() {
        return sp.getString("timestamp", "");
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setUrl(String url) {
        sp.edit().putString("url", url).apply();
    }

    public String getUrl() {
        return sp.getString("url", "");
    }

    public void setRefreshToken(String refresh_token) {
        sp.edit().putString("refresh_token", refresh_token).apply();
    }

    public String getRefreshToken() {
        return sp.getString("refresh_token", "");
    }

    public void setId(String id) {
        sp.edit().putString("id", id).apply();
    }

    public String getId() {
        return sp.getString("id", "");
    }

    public void setCookie(String cookie) {
        sp.edit().putString("cookie", cookie).apply();
    }

    public String getCookie() {
        return sp.getString("cookie", "");
    }

    public void setRole(String role) {
        sp.edit().putString("role", role).apply();
    }

    public String getRole() {
        return sp.getString("role", "");
    }

    public void setNewRole(String newRole) {
        sp.edit().putString("newRole", newRole).apply();
    }

    public String getNewRole() {
        return sp.getString("newRole", "");
    }

    public void setStatistics(boolean statistics) {
        sp.edit().putBoolean("statistics", statistics).apply();
    }

    public boolean getStatistics() {
        return sp.getBoolean("statistics", false);
    }

    public void setRoleName(String roleName) {
        sp.edit().putString("roleName", roleName).apply();
    }

    public String getRoleName() {
        return sp.getString("roleName", "");
    }

    public void setAdmin(String admin) {
        sp.edit().putString("admin", admin).apply();
    }

    public String getAdmin() {
        return sp.getString("admin", "");
    }

    public void setJudge(String judge) {
        sp.edit().putString("judge", judge).apply();
    }

    public String getJudge() {
        return sp.getString("judge", "");
    }

    public void setName(String name) {
        sp.edit().putString("name", name).apply();
    }

    public String getName() {
        return sp.getString("name", "");
    }

    /**
     * The phone number is stored as a long, so any text that is not a whole number, including an
     * empty string, throws NumberFormatException; "0" is the cleared value that getPhone then
     * returns.
     */
    public void setPhone(String phone) {
        sp.edit().putLong("phone", Long.parseLong(phone)).apply();
    }

    public long getPhone() {
        return sp.getLong("phone", 0);
    }

    public void setChecked(String checked) {
        sp.edit().putString("checked", checked).apply();
    }

    public String getChecked() {
        return sp.getString("checked", "");
    }

    public void setLoadingJG(boolean LoadingJG) {
        sp.edit().putBoolean("LoadingJG", LoadingJG).apply();
    }

    public boolean getLoadingJG() {
        return sp.getBoolean("LoadingJG", false);
    }

    public void setLiveStatus(boolean liveStatus) {
        sp.edit().putBoolean("liveStatus", liveStatus).apply();
    }

    public boolean getLiveStatus() {
        return sp.getBoolean("liveStatus", false);
    }

    public void setHeadImage(String head_image) {
        sp.edit().putString("head_image", head_image).apply();
    }

    public String getHeadImage() {
        return sp.getString("head_image", "");
    }

    public String getAlias() {
        return sp.getString("alias", "");
    }

    public void setAlias(String alias) {
        sp.edit().putString("alias", alias).apply();
    }

    public void setFirst(boolean First) {
        sp.edit().putBoolean("First", First).apply();
    }

    /**
     * Defaults to true, so it reads true until something stores false.
     */
    public boolean getFirst() {
        return sp.getBoolean("First", true);
    }

    /**
     * Resets the session fields to their empty defaults and the phone to 0; key, timestamp, url,
     * the stored map, the flags and the image entries are kept.
     */
    public void deleteData(){
        setId("");
        setCookie("");
        setChecked("");
        setName("");
        setHeadImage("");
        setAdmin("");
        setRole("");
        setToken("");
        setRefreshToken("");
        setRoleName("");
        setNewRole("");
        setPhone("0");
        setAlias("");
    }

    /**
     * A null or empty map is stored as an empty string, which getHashMapData reads back as null.
     */
    public <K, T> void putHashMapData(String tag, Map<K, T> map) {
        SharedPreferences.Editor sp = JiXianCourt.sp.edit();
        if (map != null && !map.isEmpty() && map.size() >= 1) {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            sp.putString(tag, json).apply();
        } else {
            sp.putString(tag, "").apply();
        }
    }

    /**
     * Returns null when the tag was never written or holds an empty string; otherwise it parses
     * the stored JSON into a map.
     */
    public <K, T> Map<K, T> getHashMapData(String tag) {
        Map<K, T> map = null;
        String json = JiXianCourt.sp.getString(tag, null);
        if (json != null && !TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            map = gson.fromJson(json, new TypeToken<Map<K, T>>() {
            }.getType());
        }
        return map;
    }

    /**
     * Each index gets its own key: index 2 is stored under "image2".
     */
    public void setImage(int index, String token) {
        sp.edit().putString("image" + index, token).apply();
    }
    public void setNullImage(int index) {
        sp.edit().putString("image" + index, "").apply();
    }

    public String getImage(int index) {
        return sp.getString("image" + index, "");
    }
}
