package com.prinevan.jixiancourtandroidapp.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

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
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.ErrDto;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.LoadingDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.RSA2Test;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HttpClient {

    private static HttpClient httpClient;
    private static RequestQueue requestQueue;
    private LoadingDialog loadingDialog;
    private Request<?> request;

    /**
     * 单例模式
     */
    public static HttpClient getInstance() {
        if (httpClient == null) {
            httpClient = new HttpClient();
            requestQueue = Volley.newRequestQueue(JiXianCourt.getInstance());
        }
        return httpClient;
    }

    public Request<?> getRequest() {
        return request;
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    /**
     * GsonRequest网络请求
     *
     * @param headers     请求头
     * @param act         上下文
     * @param url         请求地址
     * @param tips        加载提示语
     * @param isLoading   是否加载状态
     * @param requestType 请求类型(Request.Method.GET:0或者Request.Method.POST:1或者Request.Method.PUT:2或者Request.Method.DELETE:3)
     * @param params      请求参数
     */
    public void startRequest(Map<String, String> headers, Activity act, String url, String tips,
                             boolean isLoading, int requestType, Map<String, String> params, ResponseListener responseListener) {
        //初始化加载动画
        loadingDialog = null;
        if (isLoading) {
            loadingDialog = new LoadingDialog(act);
            if (TextUtils.isEmpty(tips)) {
                loadingDialog.setTitle("加载中");
            } else {
                loadingDialog.setTitle(tips);
            }
            loadingDialog.show();
        }
        Log.e("log----", url + "正在请求");
        JiXianCourt.getInstance().setTimestamp(System.currentTimeMillis() / 1000 + "");
        getRequestQueue().getCache().clear();
        JiXianCourt.getInstance().setMap(null);
        JiXianCourt.getInstance().setUrl(url);
        if (params != null) {
            JiXianCourt.getInstance().setMap(params);
            params.put("timestamp", JiXianCourt.getInstance().getTimestamp());
            params.put("nonstr", "qwertyuiop");
            params.put("sign", CommonUtil.encryptToSHA(CommonUtil.getParams(params)));
        }
        executeRequest(headers, act, requestType, url, params, responseListener);
    }

    /**
     * 发送网络请求
     *
     * @param act
     * @param url
     * @param requestType
     * @param params
     */
    public void executeRequest(Map<String, String> headers, Activity act, int requestType, String url, Map<String, String> params, ResponseListener responseListener) {
        //添加请求头
        Map<String, String> requestHeaders = new HashMap<>();
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        requestHeaders.put("x-token-header", JiXianCourt.getInstance().getToken());
        requestHeaders.put("x-device", "Android");

        final LoadingDialog dialog = loadingDialog;
        request = new GsonRequest<>(requestType, url, Bean.class, requestHeaders, params, response -> {
            JiXianCourt.isRefresh = true;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!TextUtils.isEmpty(response.message)) {
                CommonUtil.showToast(act, response.message);
            }
            responseListener.onResponse(response);
        }, error -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (error.networkResponse != null) {
                if (error.networkResponse.data != null && error.networkResponse.data.length != 0) {
                    VolleyError volleyError = new VolleyError(new String(error.networkResponse.data));
                    Gson gson = new Gson();
                    ErrDto errInfo = null;
                    if (!TextUtils.isEmpty(volleyError.getMessage())) {
                        try {
                            errInfo = gson.fromJson(volleyError.getMessage(), ErrDto.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CommonUtil.showToast(act, errInfo == null ? "数据异常" : errInfo.getMessage());
                        Log.e("------errorInfo", errInfo == null ? "数据异常" : String.valueOf(errInfo.getMessage()));
                    }
                }
                int errorCode = error.networkResponse.statusCode;
                Log.e("------errorCode", errorCode + "");
                switch (errorCode) {
                    case 401:
                        // 未授权：清除登录信息并回到登录页
                        Set<String> ts = new HashSet<>();
                        ts.add(JiXianCourt.getInstance().getRole());
                        JiXianCourt.getInstance().deleteData();
                        JMessageClient.logout();
                        JPushInterface.deleteAlias(act, 1);
                        JPushInterface.deleteTags(act, 1, ts);
                        act.startActivity(new Intent(act, LoginActivity.class));
                        act.finish();
                        break;
                    case 403:
                        act.startActivity(new Intent(act, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        break;
                    case 444:
                        // token失效，刷新token
                        CommonUtil.getRefreshToken(act, responseListener);
                        break;
                    default:
                        break;
                }
            }
            responseListener.onErrorResponse(error);
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (params != null) {
                    return params;
                }
                return super.getParams();
            }
        };
        if (act != null) {
            request.setTag(act);
        }
        getRequestQueue().add(request);
    }

    /**
     * 请求网络队列
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * 注册
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postRegister(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/sign_up", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postLogin(String phone, String password, int role, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", CommonUtil.md5(password));
        params.put("key", RSA2Test.test2(JiXianCourt.getInstance().getKey()));
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/sign_in", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取法院类型
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCourtType(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/court", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取争议类型
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getDisputeType(String type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", type);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/dispute", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取起诉状模板
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getLitigationGuide(int page, String type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/template", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取新闻列表
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getNewsList(int page, int type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/news", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取首页置顶新闻
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getTopNewsList(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/news?top=1", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取新闻详情
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getNewsDetails(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/news/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 添加原告、上诉人
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddPlaintiff(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/accuser", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 修改原告、上诉人
     *
     * @param id
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putAddPlaintiff(String id, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/user/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 删除原告、上诉人
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void delInfo(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/user/" + id, "", isLoading, Request.Method.DELETE, null, responseListener);
    }

    /**
     * 获取原告、被告、上诉人信息
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getInfo(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/user/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 添加被告、被上诉人
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddDefendant(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/accused", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 申请立案
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postApplyFiling(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 再次申请/修改申请
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putAgainFiling(String id, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 获取用户我的案件
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getUserMineCase(int page, String status, String type, String keywords, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("type", type);
        params.put("keywords", keywords);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/case", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取法官我的案件
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeCase(int page, String type, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("keywords", type);
        params.put("page", page + "");
        if ("Counts".equals(type)) {
            params.put("isCount", String.valueOf(0X7fffffff));
        }
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judge/case", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取配置文书
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getDocument(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/document", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取附件内容
     *
     * @param csId
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getAccessoryDetail(String csId, String id, String names, String address, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("csId", csId);
        params.put("names", names);
        params.put("address", address);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/document/" + id, "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 新增送达
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddDocument(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task/document", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 送达详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getDocumentDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task/document/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 编辑送达片
     *
     * @param id
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putDocument(String id, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task/document/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 删除送达片
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void delDocument(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task/document/" + id, "", isLoading, Request.Method.DELETE, null, responseListener);
    }

    /**
     * 用户确认送达
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postSendingTask(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 用户案件详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaseDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/case/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取绑定案件信息
     *
     * @param code
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getBindingCaseDetail(String code, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/lawyer/case?code=" + code, "", isLoading, Request.Method.GET, null, responseListener);

    }

    /**
     * 绑定代理律师
     *
     * @param code
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putAgentCase(String code, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/lawyer", "", isLoading, Request.Method.PUT, params, responseListener);

    }

    /**
     * 获取陪审员列表
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJurors(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury?page=" + page, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 添加陪审员
     *
     * @param id
     * @param juryId
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddJurors(String id, String juryId, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", juryId);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/jury", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取陪审员详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJurorsDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 用户获取送达记录
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getSendingDocumentRecords(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取待审核案件
     *
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getApproveCase(String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case", "", isLoading, Request.Method.GET, params, responseListener);
    }

    public void getJudgeList(String name, String type, String courtId, int isCourt, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", name);
        params.put("type", type);
        params.put("order", courtId);
        params.put("job", String.valueOf(isCourt));
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judge", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 审核案件
     *
     * @param status
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putAuditCaseAdopt(Map<String, String> status, String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/status", "", isLoading, Request.Method.PUT, status, responseListener);
    }

    /**
     * 获取我的文书
     *
     * @param status
     * @param role
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getUserMineDocument(String status, String role, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/document/?status=" + status + "&role=" + role, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取我的文书详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getUserDocumentDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/document/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 律师获取我的文书
     *
     * @param page
     * @param type
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getLawyerMineDocument(int page, String type, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page + "");
        params.put("status", status);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/lawyer/document/", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 律师获取我的文书详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getLawyerDocumentDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/lawyer/document/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取文书配置
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getDocumentTemplate(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/document", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取文书配置详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getDocumentTemplateDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/document/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 线上付款
     *
     * @param page
     * @param keywords
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getOnlinePayment(int page, String keywords, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/fee", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取通用模板详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCommonTemplateDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/template/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 类案推送列表
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getClassCasePush(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/reacord?type=" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 类案推送详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postClassCaseDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/reacord/" + URLEncoder.encode(id), "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取失信人列表
     *
     * @param page
     * @param keywords
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getBreakFaithPeo(int page, String keywords, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/dishonest", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 提交建议
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postSuggestion(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/suggestion", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取开庭公告
     *
     * @param page
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getOpenCourtNotice(int page, String type, String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("caseId", id);
        params.put("keywords", type);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/notice", "", isLoading, Request.Method.GET, params, responseListener);

    }

    /**
     * 获取选择的陪审员
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getSelectJurorList(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/jury", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 修改陪审员
     *
     * @param id
     * @param juryId
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putSelectJuror(String id, String juryId, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("jId", juryId);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/jury", "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 审核案件详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getAuditCaseDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 法官已接案件详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeCaseDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judge/case/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取免费申请通道详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaseDetailFree(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/free/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 案件增加缴费
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddPayment(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/fee", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取法官案件缴费列表
     *
     * @param csId
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getFeeList(String csId, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judge/fee?csId=" + csId, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取案件下的相关文书列表
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaseDocument(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/document/", "", isLoading, Request.Method.GET, params, responseListener);

    }

    /**
     * 法官端文书列表
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeCaseDocument(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("caseId", id);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/delivery/document/", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取律师案件相关文书
     *
     * @param csId
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getLawyerCaseDocument(String csId, String type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("csId", csId);
        params.put("type", type);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/lawyer/document/", "", isLoading, Request.Method.GET, params, responseListener);

    }

    /**
     * 获取法官案件相关文书详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeDocumentDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/delivery/document/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取法官已送达文书
     *
     * @param caseId
     * @param taskId
     * @param role
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeSendingDocumentList(String caseId, String taskId, String role, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("caseId", caseId);
        params.put("taskId", taskId);
        params.put("role", role);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/delivery/document/", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 修改已送达文书
     *
     * @param id
     * @param title
     * @param text
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putEditSendingDocument(String id, String title, String text, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("text", text);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/delivery/document/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 再次送达
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postSendAgainDocument(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("dId", id);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/delivery/document/notice", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 法官获取已送达详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCourtNotice(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/delivery/document/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 结案
     *
     * @param caseId
     * @param title
     * @param text
     * @param type
     * @param isSms
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putCloseCase(String caseId, String title, String text, int type, boolean isSms, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("text", text);
        params.put("type", type + "");
        if (isSms) {
            params.put("isSms", String.valueOf(true));
        }
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/state/" + caseId, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 获取判决书
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgmentDocument(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judgement/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取forum列表
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getForumList(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/forum?id=" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 庭审公告发布
     *
     * @param csId
     * @param time
     * @param fId
     * @param isSms
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postCourtNotice(String csId, String time, String fId, boolean isSms, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("fId", fId);
        if (isSms) {
            params.put("isSms", String.valueOf(true));
        }
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + csId + "/notice", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 修改庭审公告
     *
     * @param noticeId
     * @param time
     * @param fId
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putCourtNotice(String noticeId, String time, String fId, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("fId", fId);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/notice/" + noticeId, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 获取支付宝信息
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAlipay(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "A");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/order/ali/" + id, "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取用户陪审员评价列表
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getUserJuryEvaluation(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury/user?page=" + page, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取法官陪审员评价列表
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeJuryEvaluation(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury/judge?page=" + page, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 陪审员评价
     *
     * @param id
     * @param evaluate
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putEvaluationJury(String id, String evaluate, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("evaluate", evaluate);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury/judge", "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 裁判文书
     *
     * @param page
     * @param keywords
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudicialDocuments(int page, String keywords, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judgement", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 线下立案
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postLineDownFiling(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/offline/case", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取消息列表
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getMineNews(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/message?page=" + page, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取消息详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getMineNewsDetail(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/message/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 设置已读
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putAddSignRead(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/message", "", isLoading, Request.Method.PUT, null, responseListener);
    }

    /**
     * 法官获取我的文书
     *
     * @param page
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeMineDocument(int page, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/delivery/document/", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 编辑缴费通知
     *
     * @param id
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putAddPayment(String id, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/fee/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 获取陪审员案件信息
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJuryInfo(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury/case?page=" + page, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取用户选择陪审员案件列表
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getSelectJurorCaseList(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/case/jury/?page=" + page, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 补发文书
     *
     * @param taskId
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postReissueInstrument(String taskId, String type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", type);
        params.put("taskId", taskId);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/task/user", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取完善资料
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getAuthentication(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/account/identify", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 添加完善资料
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postIdentity(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/account/identify", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 编辑完善资料
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putIdentity(String id, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/account/identify/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 线下支付
     *
     * @param noticeId
     * @param img
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postLineDownPay(String noticeId, String img, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("img", img);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/order/offline/" + noticeId, "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 再次提交线下支付证明
     *
     * @param noticeId
     * @param img
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putLineDownPay(String noticeId, String img, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("img", img);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/order/offline/" + noticeId, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 下载证明
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postDownloadDocument(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/signature", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取首页轮播图
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getHomeTopList(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/image", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取新闻通知数量
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getNewsNum(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/message/count", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取验证码
     *
     * @param headers
     * @param id
     * @param code
     * @param isRegister
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getSmsCode(Map<String, String> headers, String id, String code, int isRegister, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", id);
        params.put("captcha", code);
        params.put("type", isRegister + "");
        HttpClient.getInstance().startRequest(headers, act, JiXianCourt.HOST + "/v1/sms", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 更改密码
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putChangePassword(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/sign_up", "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 获取图形验证码
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaptcha(String time, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.IMAGE + "v1/captcha?time=" + time, "", isLoading, Request.Method.GET, null, responseListener);
    }


    /**
     * 获取版本更新信息
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getUpdateVersion(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/version", "", isLoading, Request.Method.GET, null, responseListener);

    }

    /**
     * 获取公文管理列表
     *
     * @param page
     * @param type
     * @param status
     * @param keywords
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getFileManageList(int page, String type, String status, String keywords, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", type);
        params.put("status", status);
        params.put("keywords", keywords);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/offical", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取公文详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getFileDetails(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/offical/" + id, "", isLoading, Request.Method.GET, null, responseListener);

    }

    /**
     * 获取内部需求
     *
     * @param page
     * @param type
     * @param status
     * @param keywords
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getInternalRequestList(int page, String type, String status, String keywords, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", type);
        params.put("status", status);
        params.put("keywords", keywords);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/request", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取会议管理列表
     *
     * @param page
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getMeetingManageList(int page, String type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", type);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/meeting", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 添加会议
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddMeeting(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/meeting", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取会议详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getMeetingDetails(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/meeting/" + id, "", isLoading, Request.Method.GET, null, responseListener);

    }

    /**
     * 参加会议
     *
     * @param id
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putJoinMeeting(String id, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/meeting/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 获取会议参加情况
     *
     * @param id
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJoinMeetingSituation(String id, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/meeting/" + id + "/partner", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取部门
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getDepartment(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/department", "", isLoading, Request.Method.GET, null, responseListener);
    }


    /**
     * 获取工作流程类型
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getRequestType(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/workflow", "", isLoading, Request.Method.GET, params, responseListener);

    }

    /**
     * 获取工作流程
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getWorkflow(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/workflow/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 添加内部请求
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddInternalRequest(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/request", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 内部请求详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getInternalRequestDetails(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/request/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }


    /**
     * 审核内部请求
     *
     * @param id
     * @param status
     * @param reason
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putInternalRequest(String id, String status, String reason, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("reason", reason);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/request/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 审核收文
     *
     * @param id
     * @param status
     * @param reason
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putFile(String id, String status, String reason, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("reason", reason);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/offical/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 撤销会议
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putCancelMeeting(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/meeting/" + id + "/status", "", isLoading, Request.Method.PUT, null, responseListener);
    }


    /**
     * 获取学习心得列表
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getExperienceList(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/study", "", isLoading, Request.Method.GET, params, responseListener);
    }


    /**
     * 获取党组织规章制度
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getPartyRulesList(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/constitution", "", isLoading, Request.Method.GET, params, responseListener);

    }


    /**
     * 获取党组织规章制度详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getPartyRulesDetails(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/constitution/" + id, "", isLoading, Request.Method.GET, null, responseListener);

    }

    /**
     * 添加学习心得
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddExperience(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/study", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取学习平台板块列表
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getPlateList(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/board", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取学习平台帖子列表
     *
     * @param page
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getInternalForumList(int page, String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", id);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/postings", "", isLoading, Request.Method.GET, params, responseListener);
    }


    /**
     * 获取法院介绍
     *
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCourtIntroduce(String type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/abstract", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取今日考勤
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getAttendanceTime(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/daily/status", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 考勤打卡
     *
     * @param location
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAttendanceTime(String location, int type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("point", location);
        if (type == 1) {
            params.put("leave", 1 + "");
        }
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/daily", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 提交请假
     *
     * @param days
     * @param time
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAttendanceLeave(String days, String time, int type, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("days", String.valueOf(days));
        params.put("date", time);
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1//daily/leave", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 发布帖子
     *
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postAddPostings(Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/Postings", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取当月统计
     *
     * @param year
     * @param month
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getAttendanceStatistics(String year, String month, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/daily", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取帖子详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getInternalForumDetails(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/postings/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取帖子留言
     *
     * @param page
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getInternalForumComment(int page, String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/comment", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 帖子添加评论
     *
     * @param id
     * @param message
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postInternalForumComment(String id, String message, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("text", message);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/comment", "", isLoading, Request.Method.POST, params, responseListener);
    }


    /**
     * 支付微信支付接口
     *
     * @param noticeId
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postWeChatPay(String noticeId, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "A");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/order/wechat/" + noticeId, "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取特色服务列表
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getService(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/service", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取用户庭审直播列表
     *
     * @param page
     * @param type
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getLiveList(int page, String type, String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", type);
        params.put("id", id);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/live/reacord", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 获取庭审直播详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getLive(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/live/reacord/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }


    /**
     * 发起庭审直播
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postOpenCourtNotice(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/live", "", isLoading, Request.Method.POST, null, responseListener);
    }


    /**
     * 获取庭审直播状态
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getOpenCourtNotice(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/live", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 结束庭审直播
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putOpenCourtNotice(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/live", "", isLoading, Request.Method.PUT, null, responseListener);
    }

    /**
     * 录制服务开始录制
     *
     * @param channel
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postStartRecording(String channel, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.RECORDING + "recorder/v1/start", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 结束录制
     *
     * @param fid
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postEndRecording(String fid, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", fid);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.RECORDING + "recorder/v1/stop", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 查询录制记录
     *
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaseRecordingList(String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.RECORDING + "/recorder/v1/catalog/" + status, "", isLoading, Request.Method.POST, null, responseListener);
    }

    /**
     * 获取案件调解相关人员
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaseStaff(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/adjust/" + id + "/member", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 进入调解直播
     *
     * @param id
     * @param member
     * @param names
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void postMediateNotice(String id, String member, String names, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("member", member);
        params.put("names", names);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/adjust/" + id + "/live", "", isLoading, Request.Method.POST, params, responseListener);
    }

    /**
     * 获取直播状态
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getMediateStatus(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/adjust/" + id + "/live", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 结束直播
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putEndLive(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/adjust/" + id + "/live", "", isLoading, Request.Method.PUT, null, responseListener);
    }

    /**
     * 获取群信息
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getGroupInfo(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/group/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 法官获取调解记录
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeMediateRecord(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jduge/case/adjust", "", isLoading, Request.Method.GET, params, responseListener);
    }

    /**
     * 用户获取调解记录
     *
     * @param page
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getUserMediateRecord(int page, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/user/case/adjust", "", isLoading, Request.Method.GET, params, responseListener);

    }


    /**
     * 获取调解详情
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getMediateRecordStatus(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/adjust/" + id, "", isLoading, Request.Method.GET, null, responseListener);
    }


    /**
     * 上传签字图片
     *
     * @param id
     * @param path
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void uploadAutograph(String id, String path, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("pic", JiXianCourt.IMAGE + path);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/adjust/" + id, "", isLoading, Request.Method.POST, params, responseListener);
    }


    /**
     * 获取用户所关联案件的陪审员
     *
     * @param id
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJurorList(String id, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/collegial_panel", "", isLoading, Request.Method.GET, null, responseListener);

    }


    /**
     * 获取用户管理的陪审员
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJuryList(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1//jury", "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 法官分页、条件查询人员
     *
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJudgeList(String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/judge?job=" + status, "", isLoading, Request.Method.GET, null, responseListener);
    }

    /**
     * 获取书记员
     *
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getClerkList(Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/clerk", "", isLoading, Request.Method.GET, null, responseListener);
    }


    /**
     * 法官选择陪审员
     *
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void judgeSelectJury(String caseId, Map<String, String> status, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + caseId + "/jury", "", isLoading, Request.Method.PUT, status, responseListener);
    }

    /**
     * 法官答复是否合格
     *
     * @param id
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void judgeAppeal(String id, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + id + "/appeal", "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 陪审员获取我的案件
     *
     * @param page
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getJuryMineCase(int page, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/jury/case?page=" + page, "", isLoading, Request.Method.GET, params, responseListener);
    }


    /**
     * 修改我的文书
     *
     * @param id
     * @param params
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void document(String id, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/own/document/" + id, "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 陪审员反馈
     *
     * @param caseId
     * @param status
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void putJurSure(String caseId, String status, Activity act, boolean isLoading, ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + "/v1/case/" + caseId + "/jury/status", "", isLoading, Request.Method.PUT, params, responseListener);
    }

    /**
     * 1:法官 2：用户 获取案件送达记录
     *
     * @param type
     * @param act
     * @param isLoading
     * @param responseListener
     */
    public void getCaseDelivery(int type, int page, Map<String, String> params, Activity act, boolean isLoading, ResponseListener responseListener) {
        HttpClient.getInstance().startRequest(null, act, JiXianCourt.HOST + (type == 1 ? "/v1/case/delivery" : "/v1/own/case/delivery") + "?page=" + page, "", isLoading, Request.Method.GET, params, responseListener);
    }

    public interface ResponseListener {
        /**
         * 成功回调接口
         *
         * @param response
         */
        void onResponse(Bean response);

        /**
         * 失败回调接口
         *
         * @param error
         */
        void onErrorResponse(VolleyError error);
    }
}
