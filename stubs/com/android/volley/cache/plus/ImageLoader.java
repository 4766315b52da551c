// Stand-in for VolleyPlus com.android.volley.cache.plus.ImageLoader: loads images over HTTP into
// ImageViews, with a memory cache.
package com.android.volley.cache.plus;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.request.ImageRequest;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    private final RequestQueue queue;
    private final LruCache<String, Bitmap> cache;
    /** The URL each view was last asked to show, so a late answer for an older URL is dropped. */
    private final Map<ImageView, String> wanted = new WeakHashMap<>();
    private int maxImageSize;
    private int defaultDrawable;

    public ImageLoader(RequestQueue queue, int memCacheSize) {
        this.queue = queue;
        this.cache = new LruCache<String, Bitmap>(Math.max(1, memCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public void setDefaultDrawable(int resId) {
        defaultDrawable = resId;
    }

    /** Shows the cached image, or the default drawable until the image has loaded. */
    public ImageContainer get(String url, ImageView view) {
        wanted.put(view, url);
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return new ImageContainer();
        }
        view.setImageResource(defaultDrawable);
        if (!TextUtils.isEmpty(url)) {
            queue.add(new ImageRequest(url, null, null, bitmap -> {
                cache.put(url, bitmap);
                if (url.equals(wanted.get(view))) view.setImageBitmap(bitmap);
            }, maxImageSize, maxImageSize, Bitmap.Config.ARGB_8888, error -> { }));
        }
        return new ImageContainer();
    }

    public static class ImageContainer {
    }
}
