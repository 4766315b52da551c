// Stand-in for VolleyPlus com.android.volley.cache.DiskLruBasedCache: only its ImageCacheParams
// (memory cache size) is used; nothing is written to disk.
package com.android.volley.cache;

import android.content.Context;

public class DiskLruBasedCache {
    public static class ImageCacheParams {
        private float memCacheSizePercent = 0.1f;

        public ImageCacheParams(Context context, String uniqueName) {
        }

        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = percent;
        }

        /** Memory cache size in bytes. */
        public int getMemCacheSize() {
            return Math.round(memCacheSizePercent * Runtime.getRuntime().maxMemory());
        }
    }
}
