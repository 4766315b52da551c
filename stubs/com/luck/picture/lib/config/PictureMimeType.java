// Stand-in for com.luck.picture.lib.config.PictureMimeType (PictureSelector v2): media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
