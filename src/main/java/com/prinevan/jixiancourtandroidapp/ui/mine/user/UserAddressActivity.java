/*
 * Shows a bundled HTML page titled as an address confirmation. Its tv_sure button opens
 * UserSendActivity with the same id this screen received. A bus subscription lets another screen
 * close this one by posting code 1010. The subscription and the WebView are released in onDestroy.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ScrollWebView;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBus;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBusBaseMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserAddressActivity extends BaseActivity {
    private Disposable disposable;
    private String id;
    private ScrollWebView mWebView;

    public UserAddressActivity() {
        super(R.layout.activity_user_address);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("送达地址确认书");
        mWebView = (ScrollWebView) findViewById(R.id.web_view);
        mWebView.getSettings().setSupportZoom(false);//不支持放大缩小
        mWebView.loadUrl("file:///android_asset/address.html");
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            Intent intent = new Intent(UserAddressActivity.this, UserSendActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        });

        mWebView.setOnCustomScroolChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
        });

        // Two seconds after setup, tv_sure is enabled and given the bg_t109eff_raduis_5
        // background.
        new Handler().postDelayed(() -> {
            findViewById(R.id.tv_sure).setEnabled(true);
            findViewById(R.id.tv_sure).setBackgroundResource(R.drawable.bg_t109eff_raduis_5);
        }, 2000);

        initRxBus();
    }

    private void initRxBus() {
        // Every RxBusBaseMessage posted on the bus reaches this consumer. Only code 1010 closes
        // the screen, and other codes are ignored.
        disposable = RxBus.getInstanceBus().doSubscribe(RxBusBaseMessage.class, new Consumer<RxBusBaseMessage>() {
            @Override
            public void accept(RxBusBaseMessage rxBusBaseMessage) {
                if (rxBusBaseMessage.getCode() == 1010) {
                    finish();
                }
            }
        });
        // The disposable is also registered with the bus under this activity.
        RxBus.getInstanceBus().addSubscription(this, disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed once the activity goes away. Disposing the subscription stops
        // the bus callback from calling finish on a destroyed screen.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
