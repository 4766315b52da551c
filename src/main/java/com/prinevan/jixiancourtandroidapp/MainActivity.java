/*
 * Hosts the three bottom tabs, swapping one fragment at a time into a single container as the
 * radio buttons are clicked. It opens on the mine tab when started with a type extra of 1. On each
 * resume, until an alias has been stored, it registers the saved phone number as the push alias
 * and the role as a tag. On creation it asks the server for the latest version and shows an update
 * dialog when that version is higher than the installed one. Back and home need two presses within
 * two seconds to close the screen.
 */
package com.prinevan.jixiancourtandroidapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.HomeFragment;
import com.prinevan.jixiancourtandroidapp.ui.mine.MineFragment;
import com.prinevan.jixiancourtandroidapp.ui.news.NewsFrament;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.DownloadApk;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays true for two seconds after the first back or home press; a second press in that window
     * finishes the activity.
     */
    private boolean isExit = false;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private RadioButton rbtn_home, rbtn_news, rbtn_mine;
    /**
     * Launch extra: 1 opens the mine tab, and any other value, including a missing extra read as
     * 0, opens home.
     */
    private int type;
    private DownloadApk downloadApk;

    public MainActivity() {
        super(R.layout.activity_main);
    }

    private static final int MSG_SET_ALIAS = 1001;
    private static int sequence = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // The alias stays empty until the callback reports success, so registration is retried on
        // every resume until then, but only once a non-zero phone is stored.
        if (JiXianCourt.getInstance().getAlias().isEmpty()) {
            if (0 != JiXianCourt.getInstance().getPhone()) {
                // The phone is passed as a boxed long, and the handler turns it into text, e.g.
                // 12345 becomes "12345".
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, JiXianCourt.getInstance().getPhone()));
                Set<String> set = new HashSet<>();
                set.add(JiXianCourt.getInstance().getRole());
                JPushInterface.setTags(MainActivity.this, 1, set);
            }
        }
    }

    /**
     * On success it stores the alias, which stops the onResume retries; on a timeout it posts the
     * same message again after 1000 * 60 = 60000 ms; any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                JiXianCourt.getInstance().setAlias(alias);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                break;
            default:
                logs = "Failed with errorCode = " + code;
        }
        Log.e("TAG", logs);
    };

    /**
     * Created with no looper argument while the activity is built on the main thread, so alias
     * requests and their delayed retries run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    sequence++;
                    String alias = String.valueOf(msg.obj);
                    JPushInterface.setAlias(getApplicationContext(), alias, mAliasCallback);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        startRequestPermissions();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        type = getIntent().getIntExtra("type", 0);
        initView();
        // Uses add rather than replace because the container is still empty on first creation.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        if (type == 1) {
            transaction.add(R.id.frl_content, new MineFragment());
            selectBtn(rbtn_mine);
        } else {
            transaction.add(R.id.frl_content, new HomeFragment());
            selectBtn(rbtn_home);
        }
        transaction.commit();

        //检测更新版本
        getUpdateVersion(this);
    }

    /**
     * Skips the request entirely when there is no network, and a failed request is ignored without
     * telling the user.
     */
    private void getUpdateVersion(Context context) {
        if (!CommonUtil.isNetworkAvailable(context)) {
            return;
        }
        HttpClient.getInstance().getUpdateVersion(this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                Data data = bean.data;
                if (null != data) {
                    // 更新版本号，更新路径，根据flag判断是否强制
                    // 正常获取版本信息，进行更新判断
                    try {
                        PackageManager pm = context.getPackageManager();
                        int versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
                        // Only a strictly higher server version prompts: server 5 against
                        // installed 4 shows the dialog, 4 against 4 does not.
                        if (data.version > versionCode) {
                            // The download address is the DOWNLOAD_APP base followed by the
                            // relative path from the server.
                            showDialogUpdate(JiXianCourt.DOWNLOAD_APP + data.path, data.update, data.message);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                
            }
        });
    }

    private void showDialogUpdate(String url, int update, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //点击Dialog其他地方dismiss  false代表不消失
        builder.setCancelable(false);
        builder.setTitle("版本升级").setIcon(R.mipmap.logo).setMessage(message);
        // Pressing update hands the URL to DownloadApk, which shows its own download dialog.
        builder.setPositiveButton("立即更新", (DialogInterface.OnClickListener) (dialog, which) -> {
            downloadApk = new DownloadApk(this, url);
            downloadApk.showUpdateDialog();
        });
        // Only update == 0 adds a skip button; with any other value the only way out of the
        // non-cancelable dialog is to update.
        if (update == 0) {
            builder.setNegativeButton("暂不更新", (DialogInterface.OnClickListener) (dialog, which) -> {
                dialog.dismiss();
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.rgb(
                0x1f, 0x1f, 0x1f));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.rgb(
                0x1f, 0x1f, 0x1f));
    }

    private void initView() {
        rbtn_home = (RadioButton) findViewById(R.id.rbtn_home);
        rbtn_news = (RadioButton) findViewById(R.id.rbtn_news);
        rbtn_mine = (RadioButton) findViewById(R.id.rbtn_mine);

        rbtn_home.setOnClickListener(this);
        rbtn_news.setOnClickListener(this);
        rbtn_mine.setOnClickListener(this);
    }

    /**
     * Clears all three buttons before selecting one, so exactly one is selected, and onClick uses
     * that state to skip re-clicks on the current tab.
     */
    private void selectBtn(Button button) {
        rbtn_home.setSelected(false);
        rbtn_news.setSelected(false);
        rbtn_mine.setSelected(false);
        button.setSelected(true);
    }

    private void intentLogin() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A new transaction is opened on every click and committed even when the tab was already
        // selected and nothing was replaced.
        transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.rbtn_home:
                if (!rbtn_home.isSelected()) {
                    selectBtn(rbtn_home);
                    transaction.replace(R.id.frl_content, new HomeFragment());
                }
                break;
            case R.id.rbtn_mine:
                if (!rbtn_mine.isSelected()) {
                    selectBtn(rbtn_mine);
                    transaction.replace(R.id.frl_content, new MineFragment());
                }
                break;
            case R.id.rbtn_news:
                if (!rbtn_news.isSelected()) {
                    selectBtn(rbtn_news);
                    transaction.replace(R.id.frl_content, new NewsFrament());
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("----key", keyCode + "");
        // Returning true consumes the key, so back or home never reaches the default handling
        // here.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            CommonUtil.showToast(this, "再按一次退出应用");
            // The timer clears the flag on its own background thread after 2000 ms, which ends the
            // double-press window.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }


    @Override
    protected void getData(Bundle savedInstanceState) {

    }
}
