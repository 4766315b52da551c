/*
 * Uploads one local file as a multipart POST through OkGo under the form field file, with the
 * session token and a device header. A loading dialog created for each call is shown when the
 * request starts and dismissed when it finishes, whether it succeeded or failed. A successful body
 * is parsed by Gson into Bean and handed to the ResponseListener, while errors reach the listener
 * unchanged. The two overloads differ only in taking a path or a File and in the second logging
 * the error message.
 */
package com.prinevan.jixiancourtandroidapp.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.ui.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class FileImageUpload {

    /**
     * Builds the File from path without checking that it exists; tagging the request with context
     * lets OkGo cancel it by that tag.
     */
    public static void upload(Context context, String path, String url,
                              final ResponseListener responseListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setText("上传中···");
        Gson gson = new Gson();
        File file = new File(path);
        // The token is read once, when the request is built, so a token refreshed later does not
        // change this upload.
        OkGo.<String>post(url)
                .tag(context)
                .headers("x-token-header", JiXianCourt.getInstance().getToken())
                .headers("x-device", "Android")
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        if (dialog != null) dialog.show();
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body makes fromJson return null, so the listener can receive
                        // null here.
                        Bean bean = gson.fromJson(response.body(), Bean.class);
                        responseListener.onResponse(bean);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        // Cached results go only to the default handler and never reach the
                        // listener.
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(final Response<String> response) {
                        responseListener.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after onSuccess or onError, so the dialog closes on both paths.
                        if (dialog != null) dialog.dismiss();
                        super.onFinish();
                    }
                });
    }

    /**
     * Same request as the path overload, for a File the caller already holds.
     */
    public static void upload(Context context, File file, String url,
                              final ResponseListener responseListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setText("上传中···");
        Gson gson = new Gson();
        OkGo.<String>post(url)
                .tag(context)
                .headers("x-token-header", JiXianCourt.getInstance().getToken())
                .headers("x-device", "Android")
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        if (dialog != null) dialog.show();
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Bean bean = gson.fromJson(response.body(), Bean.class);
                        responseListener.onResponse(bean);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(final Response<String> response) {
                        // Logs the error message before handing the response on; the path overload
                        // has no such log.
                        Log.e("okHttp-------", String.valueOf(response.message()));
                        responseListener.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) dialog.dismiss();
                        super.onFinish();
                    }
                });
    }

    /**
     * onResponse receives the parsed Bean on success; onError receives the raw OkGo response.
     */
    public interface ResponseListener {
        void onError(Response<String> response);

        void onResponse(Bean response);
    }
}
