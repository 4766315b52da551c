// Stand-in for VolleyPlus com.android.volley.cache.plus.SimpleImageLoader.
package com.android.volley.cache.plus;

import android.content.Context;

import com.android.volley.cache.DiskLruBasedCache;
import com.android.volley.toolbox.Volley;

public class SimpleImageLoader extends ImageLoader {
    public SimpleImageLoader(Context context, DiskLruBasedCache.ImageCacheParams params) {
        // Only the memory size is taken from params, whereas VolleyPlus also keeps a disk cache.
        super(Volley.newRequestQueue(context), params.getMemCacheSize());
    }
}
