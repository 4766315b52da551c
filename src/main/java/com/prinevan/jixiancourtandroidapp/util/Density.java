// Screen-density adaptation to a 360dp-wide design.
package com.prinevan.jixiancourtandroidapp.util;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class Density {
    private static final float DESIGN_WIDTH_DP = 360f;

    private Density() {
    }

    public static void setDensity(Application application) {
        apply(application.getResources());
    }

    /** Called before setContentView and on resume, so every screen lays out at the same scale. */
    public static void setDefault(Activity activity) {
        apply(activity.getResources());
    }

    private static void apply(Resources res) {
        DisplayMetrics m = res.getDisplayMetrics();
        float density = m.widthPixels / DESIGN_WIDTH_DP;
        m.density = density;
        m.scaledDensity = density * res.getConfiguration().fontScale;
        m.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
