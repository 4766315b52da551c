// Stand-in for VolleyPlus com.android.volley.Cache: the stand-in queue keeps no response cache.
package com.android.volley;

public interface Cache {
    void clear();
}
