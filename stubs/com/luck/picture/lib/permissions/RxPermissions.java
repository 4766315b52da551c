// Stand-in for com.luck.picture.lib.permissions.RxPermissions (PictureSelector v2): asks for missing permissions, emits whether all are granted now.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) return true;
            // Emits false without waiting for the user's answer; the library emits once the dialog
            // is answered.
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), 0);
            return false;
        });
    }
}
