/*
 * Central Volley client: each endpoint method appends a path to JiXianCourt.HOST and calls
 * startRequest. startRequest may show a loading dialog, records the url and body in the
 * application object, and signs any body map with timestamp, nonce and sign fields before
 * executeRequest queues a GsonRequest. Replies are parsed into the caller's class for a
 * ResponseListener. Errors are toasted, and HTTP 401, 403 and 444 lead to logout, a return to
 * MainActivity or a token refresh before the error callback. A lazily created singleton owns the
 * one RequestQueue, and every call overwrites the loadingDialog and request fields.
 */
package com.prinevan.jixiancourtandroidapp.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.MainActivity;
import com.prinevan.jixiancourtandroidapp.model.ErrDto;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.LoadingDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetClient {

    /**
     * Created on the first getInstance call together with requestQueue, which takes the
     * application object as its Context so the queue does not hold an activity.
     */
    private static NetClient httpClient;
    private static RequestQueue requestQueue;
    /**
     * Dialog of the most recent startRequest call, or null when that call had loading off.
     */
    private LoadingDialog loadingDialog;

    /**
     * Last request built by executeRequest and returned by getRequest; each call replaces it.
     */
    private Request<?> request;

    /**
     * The client and its queue are built together, so requestQueue is set whenever an instance
     * exists.
     */
    public static NetClient getInstance() {
        if (httpClient == null) {
            httpClient = new NetClient();
            requestQueue = Volley.newRequestQueue(JiXianCourt.getInstance());
        }
        return httpClient;
    }

    public Request<?> getRequest() {
        return request;
    }

    /**
     * loadingText falls back to a default title when empty. The timestamp must be stored before
     * the map is signed, because the map reads it back from the application object.
     */
    private <T> void startRequest(final Activity activity, final String url, String loadingText,
                                  final boolean showLoading, int method, final Map<String, String> mapBody,
                                  final Class<T> clazz, ResponseListener<T> response) {
        // Each request gets its own dialog, bound to this activity.
        loadingDialog = null;
        if (showLoading) {
            loadingDialog = new LoadingDialog(activity);
            if (TextUtils.isEmpty(loadingText)) {
                loadingDialog.setTitle("加载中");
            } else {
                loadingDialog.setTitle(loadingText);
            }
            // A missing or finishing activity gets a dialog that is never shown; the callbacks
            // still call dismiss on it, which does nothing for an unshown dialog.
            if (null == activity || activity.isFinishing()) {
                //如果Activity已经关闭
            } else {
                loadingDialog.show();
            }
        }
        // 获取到时间戳
        JiXianCourt.getInstance().setTimestamp(System.currentTimeMillis() / 1000 + "");
        // Empties the whole Volley cache before every request, so no reply is served from an
        // earlier cached entry.
        getRequestQueue().getCache().clear();
        // The map is reset to null first so a call without a body does not leave the previous
        // call's map recorded alongside the new url.
        JiXianCourt.getInstance().setMap(null);
        JiXianCourt.getInstance().setUrl(url);

        // Only calls with a body map are signed, and the caller's own map gains the timestamp,
        // nonstr and sign entries, so a reused map arrives with them already present.
        if (mapBody != null) {
            JiXianCourt.getInstance().setMap(mapBody);
            mapBody.put("timestamp", JiXianCourt.getInstance().getTimestamp());
            mapBody.put("nonstr", "qwertyuiop");
            // The sign value is computed from the map after timestamp and nonstr are added, then
            // put in last.
            mapBody.put("sign", CommonUtil.encryptToSHA(CommonUtil.getParams(mapBody)));
        }

        executeRequest(activity, method, url, mapBody, clazz, response);
    }

    /**
     * Headers carry the token as read at this moment and the device name; the request then joins
     * the shared queue.
     */
    private <T> void executeRequest(final Activity context, int method, String url,
                                    final Map<String, String> mapBody, final Class<T> clazz, final ResponseListener<T> response) {
        Map<String, String> header = new HashMap<>();
        header.put("x-token-header", JiXianCourt.getInstance().getToken());
        header.put("x-device", "Android");

        // Copied into a local so this request's callbacks dismiss their own dialog even after a
        // later call replaces the field.
        final LoadingDialog dialog = loadingDialog;
        request = new GsonRequest<T>(method, url, clazz, header, mapBody, listener -> {
            // The application-wide refresh flag is set on every success before the dialog closes
            // and the listener runs.
            JiXianCourt.isRefresh = true;
            if (dialog != null)
                dialog.dismiss();
            response.onResponse(listener);
        }, error -> {
            if (dialog != null)
                dialog.dismiss();
            // Volley leaves networkResponse null when no HTTP reply arrived, such as on a timeout
            // or lost connection; then nothing is toasted or routed and only onErrorResponse runs.
            if (error.networkResponse != null) {
                if (error.networkResponse.data != null && error.networkResponse.data.length != 0) {
                    // The raw body bytes become the message of a new VolleyError so they can be
                    // parsed as JSON; the listener still gets the original error.
                    VolleyError error1 = new VolleyError(new String(error.networkResponse.data));

                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(error1.getMessage())) {
                        ErrDto errDto = null;
                        try {
                            // A body that is not valid ErrDto JSON leaves errDto null, and the
                            // toast falls back to a generic data error text.
                            errDto = gson.fromJson(error1.getMessage(), ErrDto.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtil.showToast(context, errDto == null ? "数据异常" : errDto.getMessage());
                    }

                    // For MineCaseActivity, an error body other than 401 is parsed as the success
                    // type and, when it parses, delivered through onResponse. The status switch and
                    // onErrorResponse are then skipped.
                    if (context instanceof MineCaseActivity && error.networkResponse.statusCode != 401) {
                        T success = null;
                        try {
                            // Gson fills any JSON object into clazz: a body {"message":"x"} parsed
                            // as Success yields an object with code null that still goes to
                            // onResponse, while invalid JSON leaves success null and falls
                            // through.
                            success = new Gson().fromJson(error1.getMessage(), clazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (success != null) {
                            response.onResponse(success);
                            return;
                        }
                    }
                }

                switch (error.networkResponse.statusCode) {
                    // Clears the local session, chat login, push alias and role tag before going
                    // to login. The role is read before deleteData clears it.
                    case 401: {//无法鉴定的用户
                        Set<String> sets = new HashSet<>();
                        sets.add(JiXianCourt.getInstance().getRole());
                        JiXianCourt.getInstance().deleteData();
                        JMessageClient.logout();
                        JPushInterface.deleteAlias(context, 1);
                        JPushInterface.deleteTags(context, 1, sets);
                        // After login opens and this activity finishes, execution still leaves the
                        // switch and reaches onErrorResponse.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        context.finish();
                        break;
                    }
                    case 403: {//无权限
                        // The new, cleared task removes every activity in the current stack, this
                        // one included.
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        break;
                    }
                    case 444: {
                        // Asks CommonUtil to refresh the token with no follow-up callback; the
                        // failed request is not retried here.
                        CommonUtil.getRefreshToken(context, null);
                        break;
                    }
                    default:
                        // Any other status, including 5xx codes and 4xx codes outside the cases
                        // above, gets a generic network error toast.
                        CommonUtil.showToast(context, "网络错误，请检查网络");
                        break;
                }
            }
            // Reached on every error except when the MineCaseActivity branch delivered a parsed
            // body and returned.
            response.onErrorResponse(error);
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Supplies the signed map as the request parameters when one was given.
                return null != mapBody ? mapBody : super.getParams();
            }
        };

        // With a null activity the request stays untagged, so cancelling by an activity tag cannot
        // reach it.
        if (context != null) {
            request.setTag(context);
        }

        getRequestQueue().add(request);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * onResponse runs on success, or for MineCaseActivity when an error body parses;
     * onErrorResponse gets the original VolleyError.
     */
    public interface ResponseListener<T> {
        void onResponse(T response1);

        void onErrorResponse(VolleyError error);
    }

    //提交资料
    public <T> void getCaseDelivery(int isChild, Map<String, String> map, Activity activity, boolean loading, final Class<T> clazz,
                                    final ResponseListener<T> response) {
        // isChild equal to exactly 1 keeps the case-level path; any other value, such as 0,
        // selects /v1/own/case/delivery?. The trailing ? stays part of the URL.
        String url = "/v1/case/delivery?";
        if (isChild != 1) {
            url = "/v1/own/case/delivery?";
        }
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + url, "",
                loading, Request.Method.GET, map, clazz, response);
    }

    //选择法官
    public <T> void getJudgeList(Activity activity, boolean showLoading, final Class<T> clazz,
                                 final ResponseListener<T> response) {
        // Passing null for the map skips signing; the same holds for every endpoint below that
        // passes null.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/judge", "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    public <T> void getJurorList(String caseId, Activity activity, boolean showLoading, final Class<T> clazz,
                                 final ResponseListener<T> response) {
        // caseId goes into the path as given, with no encoding, so it must already be URL-safe.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/case/" + caseId + "/collegial_panel", "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    //添加陪审员
    public <T> void getAddJurors(String caseId, Activity activity, boolean showLoading, final Class<T> clazz,
                                 final ResponseListener<T> response) {
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/case/" + caseId + "/jury", "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    //获取判决书
    public <T> void getJudgement(String caseId, Activity activity, boolean showLoading, final Class<T> clazz,
                                 final ResponseListener<T> response) {
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/judgement/" + caseId, "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    //案件信息
    public <T> void getJudgementInfo(String caseId, Activity activity, boolean showLoading, final Class<T> clazz,
                                     final ResponseListener<T> response) {
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/case/judgement/" + caseId, "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    public <T> void taskDocument(String caseId, Activity activity, boolean showLoading, final Class<T> clazz,
                                 final ResponseListener<T> response) {
        // Here caseId is a raw query value, likewise unencoded.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/task/document?caseId=" + caseId, "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    public <T> void document(String caseId, Map<String, String> map, Activity activity, boolean showLoading, final Class<T> clazz,
                             final ResponseListener<T> response) {
        // A PUT with the caller's map, which startRequest signs and extends in place.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/own/judgement/" + caseId, "",
                showLoading, Request.Method.PUT, map, clazz, response);
    }

    //考勤
    public <T> void attendanceStatistics(Map<String, String> map, Activity activity, boolean showLoading, final Class<T> clazz,
                                         final ResponseListener<T> response) {
        // A GET that still carries a map, so the map is signed and handed to GsonRequest as
        // parameters.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/daily/statistics", "",
                showLoading, Request.Method.GET, map, clazz, response);
    }

    //用户列表
    public <T> void userAuth(Map<String, String> map, Activity activity, boolean showLoading, final Class<T> clazz,
                             final ResponseListener<T> response) {
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/account/identification", "",
                showLoading, Request.Method.GET, map, clazz, response);
    }

    //提交用户身份认证
    public <T> void identification(String caseId, Map<String, String> map, Activity activity, boolean showLoading, final Class<T> clazz,
                                   final ResponseListener<T> response) {
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/account/identification/" + caseId, "",
                showLoading, Request.Method.PUT, map, clazz, response);
    }

    //通知列表
    public <T> void notification(int page, Activity activity, boolean showLoading, final Class<T> clazz,
                                 final ResponseListener<T> response) {
        // page is appended as a query value: page 2 gives /v1/own/notification?page=2.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/own/notification?page=" + page, "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

    //全部通知已读
    public <T> void notificationAll(Activity activity, boolean showLoading, final Class<T> clazz,
                                    final ResponseListener<T> response) {
        // A PUT with no map, so no signature fields are sent.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/own/notification", "",
                showLoading, Request.Method.PUT, null, clazz, response);
    }

    //通知详情，已读
    public <T> void notificationInfo(String caseId, Activity activity, boolean showLoading, final Class<T> clazz,
                                     final ResponseListener<T> response) {
        // A plain GET by id, with no map and no signature.
        NetClient.getInstance().startRequest(activity, JiXianCourt.HOST + "/v1/own/notification/" + caseId, "",
                showLoading, Request.Method.GET, null, clazz, response);
    }

}
