// Stand-in for OkGo com.lzy.okgo.callback.StringCallback: the callbacks of an upload.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public abstract class StringCallback {
    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    /** Never called: the stand-in keeps no cache. */
    public void onCacheSuccess(Response<String> response) {
    }

    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
