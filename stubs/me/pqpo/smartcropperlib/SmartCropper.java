// Stand-in for me.pqpo.smartcropperlib.SmartCropper (SmartCropper): no edge-detection model here, so nothing to build.
package me.pqpo.smartcropperlib;

import android.content.Context;

public final class SmartCropper {
    public static void buildImageDetector(Context context) {
    }
}
