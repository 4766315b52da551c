// Stand-in for VolleyPlus com.android.volley.toolbox.Volley.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        // Context is unused and no disk cache is set up, unlike Volley.
        return new RequestQueue();
    }
}
