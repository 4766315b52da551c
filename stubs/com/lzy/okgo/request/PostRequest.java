// Stand-in for OkGo com.lzy.okgo.request.PostRequest: a multipart POST over OkHttp on a worker
// thread, callbacks on the main looper.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /** Cancelling by tag is not offered, so the tag is not kept. */
    public PostRequest<T> tag(Object tag) {
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public PostRequest<T> params(String name, File file) {
        files.put(name, file);
        return this;
    }

    /** The body is always multipart/form-data. */
    public PostRequest<T> isMultipart(boolean isMultipart) {
        return this;
    }

    /** onStart runs now; onSuccess (2xx) or onError, then onFinish, run later on the main looper. */
    @SuppressWarnings("unchecked")
    public void execute(StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) (Request<?, ?>) this);
        Thread worker = new Thread(() -> {
            Response<String> result;
            boolean ok = false;
            try (okhttp3.Response r = HTTP.newCall(build()).execute()) {
                ok = r.isSuccessful();
                result = new Response<>(r.body().string(), r.message());
            } catch (Exception e) {
                result = new Response<>(null, String.valueOf(e));
            }
            Response<String> response = result;
            boolean success = ok;
            HttpUtils.runOnUiThread(() -> {
                if (success) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            });
        }, "okgo-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private okhttp3.Request build() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> f : files.entrySet()) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(f.getValue().getName());
            body.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(
                    MediaType.parse(type != null ? type : "application/octet-stream"), f.getValue()));
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(body.build());
        // A header without a value (e.g. no token yet) is not sent.
        headers.forEach((k, v) -> { if (v != null) builder.header(k, v); });
        return builder.build();
    }
}
