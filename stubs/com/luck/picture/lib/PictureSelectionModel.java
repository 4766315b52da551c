// Stand-in for com.luck.picture.lib.PictureSelectionModel (PictureSelector v2): the chained options, then forResult starts the system picker or camera.
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector mSelector;
    private final boolean mCamera;
    private int maxSelectNum = 9, minSelectNum, imageSpanCount = 4, minimumCompressSize, selectionMode = PictureConfig.MULTIPLE;
    private int aspectRatioX, aspectRatioY;
    private boolean compress, enableCrop, circleDimmedLayer, freeStyleCropEnabled, showCropFrame = true, showCropGrid = true;
    private String imageFormat = ".jpg";

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        mSelector = selector;
        mCamera = camera;
    }

    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { minSelectNum = n; return this; }
    public PictureSelectionModel imageSpanCount(int n) { imageSpanCount = n; return this; }
    public PictureSelectionModel compress(boolean b) { compress = b; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }
    public PictureSelectionModel imageFormat(String s) { imageFormat = s; return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel enableCrop(boolean b) { enableCrop = b; return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { circleDimmedLayer = b; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { freeStyleCropEnabled = b; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { aspectRatioX = x; aspectRatioY = y; return this; }
    public PictureSelectionModel showCropFrame(boolean b) { showCropFrame = b; return this; }
    public PictureSelectionModel showCropGrid(boolean b) { showCropGrid = b; return this; }

    /** Compression and cropping options are kept but not applied: the picture is returned as picked. */
    public void forResult(int requestCode) {
        PictureSelector.sImageFormat = imageFormat;
        Intent intent;
        if (mCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // Only the choice between one and many pictures reaches the system picker.
            // maxSelectNum, minSelectNum and imageSpanCount have no effect, while the library's
            // own picker enforces the counts and lays out its grid by the span.
            if (selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mSelector.start(intent, requestCode);
    }
}
