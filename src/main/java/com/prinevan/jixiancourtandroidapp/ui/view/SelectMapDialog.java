/*
 * Bottom dialog that lets the user open a destination address in one of two navigation apps. Each
 * app button uses isAvilible to check that the app's package is installed, then launches it
 * through an intent whose URI carries the address. If the app is missing, it shows a toast
 * instead. The dialog closes after either app button is tapped, whether or not the launch
 * happened.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectMapDialog extends Dialog {

    private Context mContext;

    //构造函数
    public SelectMapDialog(Context context, String address) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.select_map_loading);
        this.setCancelable(true);
        // The back key cancels the dialog, but a touch outside it does not.
        this.setCanceledOnTouchOutside(false);
        mContext = context;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获取窗口属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        //获取屏幕宽度
        layoutParams.width = (int) (d.widthPixels * 0.9);
        window.setAttributes(layoutParams);

        findViewById(R.id.tv_gaoDeMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //高德地图
                startNaviGao(address);
                dismiss(); //点击事件完成后，自动关闭选择框的代码
            }
        });

        findViewById(R.id.tv_baiDuMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //百度地图
                startBaiDuMap(address);
                dismiss(); //点击事件完成后，自动关闭选择框的代码
            }
        });

        //取消
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

    }


    /**
     * Builds the URI by appending the address text directly. The intent is then limited to the
     * named package so that only that app handles it, and it is started from the context stored in
     * the constructor.
     */
    public void startNaviGao(String desAdress) {
        Uri parse = Uri.parse("androidamap://keywordNavi?sourceApplication=softname&keyword=" + desAdress + "&style=2");
        if (isAvilible(getContext(), "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            intent.setPackage("com.autonavi.minimap");
            mContext.startActivity(intent);
        } else {
            CommonUtil.showToast(mContext, "您尚未安装高德地图或地图版本过低");
        }
    }

    /**
     * This intent carries only data, with no action and no package. Which activity opens it is
     * left to the system's intent resolution on the URI.
     */
    public void startBaiDuMap(String desAdress) {
        if (isAvilible(getContext(), "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/geocoder?src=openApiDemo&address=" + desAdress));
            mContext.startActivity(intent);
        } else {
            CommonUtil.showToast(mContext, "您尚未安装百度地图或地图版本过低");
        }
    }


    // 判断是否安装了指定包名的应用
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //定义一个装packagename的list
        List<String> pName = new ArrayList<String>();
        //判断pinfo是否为null,null的话不往下执行
        if (pinfo != null) {
            // Collects every installed package name and then checks membership, so the cost grows
            // with the number of installed apps. A null package list gives false.
            for (int i = 0; i < pinfo.size(); i++) {
                //循环
                String pn = pinfo.get(i).packageName;
                //packagename
                pName.add(pn);
            }
        }
        //判断pName中是否有目标程序的包名，有true，没有false
        return pName.contains(packageName);
    }
}
