// Stand-in for com.luck.picture.lib.config.PictureConfig (PictureSelector v2): selection constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
