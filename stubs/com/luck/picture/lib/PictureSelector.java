// Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector v2): opens the system picker or camera and reads its result as local files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Where picked content is copied; set by create(), as obtainMultipleResult gets no Context. */
    static Context sContext;
    static String sImageFormat = ".jpg";
    final Activity mActivity;
    final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        sContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /**
     * mimeType is ignored and only images are offered; the library uses it to choose images, video
     * or audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    void start(Intent intent, int requestCode) {
        if (mFragment != null) mFragment.startActivityForResult(intent, requestCode);
        else mActivity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(list, clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            add(list, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The camera intent is sent without an output Uri, so Android returns only a small
            // thumbnail Bitmap in the data extra; the library saves the full-size photo.
            File f = newCacheFile(sImageFormat);
            try (OutputStream out = new FileOutputStream(f)) {
                ((Bitmap) data.getExtras().get("data")).compress(
                        sImageFormat.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                list.add(new LocalMedia(f.getPath()));
            } catch (IOException ignored) {
            }
        }
        return list;
    }

    private static void add(List<LocalMedia> list, Uri uri) {
        if (uri == null) return;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver resolver = sContext.getContentResolver();
            String mime = resolver.getType(uri);
            File f = newCacheFile(mime != null && mime.endsWith("png") ? ".png" : ".jpg");
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                list.add(new LocalMedia(f.getPath()));
            } catch (IOException ignored) {
            }
        } else {
            String path = uri.getScheme() == null ? uri.toString() : uri.getPath();
            list.add(new LocalMedia(path));
        }
    }

    private static File newCacheFile(String ext) {
        return new File(sContext.getCacheDir(), "picked_" + System.nanoTime() + ext);
    }
}
