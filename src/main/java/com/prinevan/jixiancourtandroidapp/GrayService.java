/*
 * Reacts to package install, removal and replacement broadcasts by logging the event and showing a
 * toast with the affected package name. The package name comes from the broadcast's data URI. When
 * the removed package is this app itself, it also clears stored app data and drops JPush
 * registrations before the toast.
 */
package com.prinevan.jixiancourtandroidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.HashSet;
import java.util.Set;

public class GrayService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        String action = intent.getAction();
        // The action is read once and compared with equals on it, so the intent must carry a
        // non-null action. These first checks only log; the toasts are handled by the separate
        // checks below.
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            Log.e("tag------", " 安装成功 app installed ");
        } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            Log.e("tag------", "卸载成功   app uninstalled");
        }
        // The three checks below are independent ifs, not an else chain, so each action triggers
        // only its own block.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            Uri data = intent.getData();
            // Package broadcasts carry a package URI, so the scheme-specific part is the bare
            // package name.
            String pakName = data.getSchemeSpecificPart();
            CommonUtil.showToast(context, "安装成功" + pakName);
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            Uri data = intent.getData();
            String pakName = data.getSchemeSpecificPart();
            // When this app's own package is removed it also clears stored app data and drops
            // the JPush alias and the tag equal to the current role, both calls with sequence 1.
            if (context.getPackageName().equals(pakName)) {
                // The role is read into the one-element tag set before deleteData is called, so
                // the tag removed is the role held before the clear.
                Set<String> set = new HashSet<>();
                set.add(JiXianCourt.getInstance().getRole());
                JiXianCourt.getInstance().deleteData();
                JPushInterface.deleteAlias(context, 1);
                JPushInterface.deleteTags(context, 1, set);
            }

            CommonUtil.showToast(context, "卸载成功" + pakName);
        }
        // A replacement toasts only its own message here; the earlier log checks ignore this
        // action.
        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            Uri data = intent.getData();
            String pakName = data.getSchemeSpecificPart();
            CommonUtil.showToast(context, "替换成功" + pakName);
        }
    }
}
