// The shared static helpers.
package com.prinevan.jixiancourtandroidapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.MainActivity;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class CommonUtil {
    private static final String TAG = "CommonUtil";
    /** JMessage's answer to a login for an account it does not know. */
    private static final int JM_USER_NOT_EXIST = 801003;

    /** Picker lists: the 1-based position is the code the server uses. */
    private static final String[] CARD_TYPES = {"身份证", "中国护照", "外国护照", "港澳居民来往内地通行证", "其他"};
    private static final String[] GENDERS = {"男", "女"};
    private static final String[] PARTY_TYPES = {"自然人", "法人", "非法人组织"};
    /** Item n is recipient role n + 5 (6 委托诉讼代理人 … 10 翻译人员). */
    private static final String[] ROLE_TYPES = {"委托诉讼代理人", "证人", "鉴定人", "勘验", "翻译人员"};
    private static final String[] COURT_WAYS = {"线下开庭", "线上开庭"};
    private static final String[] NATIONS = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
            "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族",
            "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族",
            "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族",
            "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private CommonUtil() {
    }

    // ---- request signing and digests ----

    /** The string to sign: every entry of the map as key=value, sorted by key, joined with '&'. */
    public static String getParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Lowercase hex SHA-1 of the UTF-8 text. */
    public static String encryptToSHA(String text) {
        return digest("SHA-1", text);
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getRandomStr(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    // ---- session ----

    /**
     * Gate of the home entries: "1" court staff (clerks are stored as "1"), "2" lawyer, "3" party
     * (jurors are stored as "3"). Callers do nothing on false, so the refusal is shown here: a
     * sign-in prompt when nobody is signed in, otherwise "权限不足" when the stored role differs.
     */
    public static boolean checkPrivileges(Activity activity, String role) {
        JiXianCourt app = JiXianCourt.getInstance();
        if (TextUtils.isEmpty(app.getToken())) {
            new TipsDialog(activity, "", "您还未登录，是否前往登录？",
                    () -> activity.startActivity(new Intent(activity, LoginActivity.class)));
            return false;
        }
        if (role.equals(app.getRole())) {
            return true;
        }
        showToast(activity, "权限不足");
        return false;
    }

    /**
     * After sign-in or sign-up: stores the session when the caller has not (sign-up), signs in to
     * JMessage as phone + role (registering the account first if JMessage does not know it) and opens a
     * fresh MainActivity.
     */
    public static void jg_loading(Activity activity, String phone, Bean bean) {
        JiXianCourt app = JiXianCourt.getInstance();
        if (TextUtils.isEmpty(app.getToken()) && bean != null && bean.data != null) {
            saveSession(app, phone, bean.data);
        }
        // chat pages address staff as phone + "1" and parties as phone + "3": the user's role
        jgLogin(phone + app.getRole(), md5(phone), true);
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** The same fields and role mapping as LoginActivity (server role 4 is stored as 3, 5 as 1). */
    private static void saveSession(JiXianCourt app, String phone, Data data) {
        app.setToken(data.token);
        app.setRefreshToken(data.refreshToken);
        app.setNewRole(data.role);
        app.setRole("4".equals(data.role) ? "3" : "5".equals(data.role) ? "1" : data.role);
        app.setAdmin(data.admin);
        app.setJudge(data.judge);
        app.setName(data.name);
        app.setHeadImage(data.avatar);
        app.setChecked(data.isChecked);
        app.setId(data.id);
        app.setStatistics(data.statistics);
        app.setRoleName("5".equals(data.role) ? "书记员" : data.roleName);
        app.setPhone(phone);
    }

    private static void jgLogin(String user, String password, boolean registerIfMissing) {
        JMessageClient.login(user, password, new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                if (code == 0) {
                    JiXianCourt.getInstance().setLoadingJG(true);
                } else if (code == JM_USER_NOT_EXIST && registerIfMissing) {
                    JMessageClient.register(user, password, new BasicCallback() {
                        @Override
                        public void gotResult(int code, String desc) {
                            if (code == 0) {
                                jgLogin(user, password, false);
                            } else {
                                Log.e(TAG, "JMessage register failed: " + code + " " + desc);
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "JMessage login failed: " + code + " " + desc);
                }
            }
        });
    }

    /**
     * HTTP 444 (token expired). The app has no token-refresh endpoint, so the user is signed out
     * as on a 401 and signs in again; the failed request is not replayed.
     */
    public static void getRefreshToken(Activity activity, HttpClient.ResponseListener listener) {
        Set<String> tags = new HashSet<>();
        tags.add(JiXianCourt.getInstance().getRole());
        JiXianCourt.getInstance().deleteData();
        JMessageClient.logout();
        JPushInterface.deleteAlias(activity, 1);
        JPushInterface.deleteTags(activity, 1, tags);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    // ---- toasts and validation ----

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Note the sense: every caller treats true as "not a valid mobile number". */
    public static boolean isCellphone(String phone) {
        return phone == null || !phone.matches("1[3-9]\\d{9}");
    }

    /** Note the sense: the caller treats true as "not a valid e-mail address". */
    public static boolean isEmail(String email) {
        return email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** True for a valid 身份证 number: 15 digits, or 17 digits plus the ISO 7064 check character. */
    public static boolean personIdValidation(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- picker lists and code labels ----

    public static List<String> getCardType() {
        return Arrays.asList(CARD_TYPES);
    }

    public static List<String> getGenderType() {
        return Arrays.asList(GENDERS);
    }

    public static List<String> getNationList() {
        return Arrays.asList(NATIONS);
    }

    public static List<String> getSelectType() {
        return Arrays.asList(PARTY_TYPES);
    }

    public static List<String> getRoleType() {
        return Arrays.asList(ROLE_TYPES);
    }

    public static List<String> getCourtWay() {
        return Arrays.asList(COURT_WAYS);
    }

    public static String getCardTypeStr(String code) {
        return label(CARD_TYPES, code);
    }

    public static String getSexStr(String code) {
        return label(GENDERS, code);
    }

    public static String getTypeStr(String code) {
        return label(PARTY_TYPES, code);
    }

    /** The label of a 1-based code; anything else (e.g. a label already) comes back unchanged. */
    private static String label(String[] labels, String code) {
        int i = StrParseUtil.parseInt(code);
        if (i >= 1 && i <= labels.length) {
            return labels[i - 1];
        }
        return code == null ? "" : code;
    }

    /** The 12 months ("MM") ending with the current one, which is last (index 11). */
    public static List<String> getTimeList() {
        List<String> months = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -11);
        for (int i = 0; i < 12; i++) {
            months.add(String.format(Locale.CHINA, "%02d", c.get(Calendar.MONTH) + 1));
            c.add(Calendar.MONTH, 1);
        }
        return months;
    }

    // ---- time ----

    /** Formats epoch seconds (a decimal string); "" when there is no number. */
    public static String getStringTime(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String dateFormat(String pattern, String seconds) {
        return getStringTime(seconds, pattern);
    }

    /** The inverse of getStringTime: epoch seconds of text read with pattern; "" if it does not parse. */
    public static String getTimeStamp(String text, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getWeek(String seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(StrParseUtil.parseLong(seconds) * 1000);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** How long ago a post was made: 刚刚, n分钟前, n小时前, n天前, then the date. */
    public static String getUpdateTime(String seconds) {
        long ago = System.currentTimeMillis() / 1000 - StrParseUtil.parseLong(seconds);
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        } else if (ago < 7 * 86400) {
            return ago / 86400 + "天前";
        }
        return getStringTime(seconds, "yyyy-MM-dd HH:mm");
    }

    /** Time left until deadline (epoch seconds), e.g. "2天3小时5分"; starts with "-" once passed. */
    public static String getSurplusTime(String deadline) {
        long left = StrParseUtil.parseLong(deadline) - System.currentTimeMillis() / 1000;
        String sign = left < 0 ? "-" : "";
        left = Math.abs(left);
        return sign + left / 86400 + "天" + left % 86400 / 3600 + "小时" + left % 3600 / 60 + "分";
    }

    // ---- views ----

    /** plain, then colored in #hexColor (given without '#'); a null colored part adds nothing. */
    public static CharSequence setTextContent(String plain, String hexColor, String colored) {
        SpannableStringBuilder sb = new SpannableStringBuilder(plain == null ? "" : plain);
        if (colored != null) {
            int start = sb.length();
            sb.append(colored);
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#" + hexColor)), start, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** Splits comma-joined image paths into a mutable list; max > 0 caps it, -1 means no cap. */
    public static List<String> getImageList(String paths, int max) {
        List<String> list = new ArrayList<>();
        if (paths == null) {
            return list;
        }
        for (String path : paths.split(",")) {
            if (!path.trim().isEmpty() && (max <= 0 || list.size() < max)) {
                list.add(path.trim());
            }
        }
        return list;
    }

    public static void setEditViewLimit(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** The items of page whose id is not already in listed. Listed ids must not be null. */
    public static List<Datas> notListed(List<Datas> listed, List<Datas> page) {
        List<Datas> fresh = new ArrayList<>();
        for (Datas item : page) {
            boolean seen = false;
            for (Datas old : listed) {
                if (old.id.equals(item.id)) {
                    seen = true;
                    break;
                }
            }
            if (!seen) {
                fresh.add(item);
            }
        }
        return fresh;
    }

    /** Adds watcher to editText in place of the one added on an earlier bind of a reused row. */
    public static void replaceTextWatcher(EditText editText, TextWatcher watcher) {
        Object oldWatcher = editText.getTag(R.id.edt_name);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edt_name, watcher);
    }

    /** Enables or disables every EditText in view (itself, or inside it when it is a ViewGroup). */
    public static void setEditViewEnable(View view, boolean enable) {
        if (view instanceof EditText) {
            view.setEnabled(enable);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEditViewEnable(group.getChildAt(i), enable);
            }
        }
    }

    /**
     * Drops the required-field mark (the label's drawable) for court staff (role "1"), whose
     * filings skip those checks, as AddPlaintiffActivity.hideStar does.
     */
    public static void setNoNeed(TextView textView) {
        if ("1".equals(JiXianCourt.getInstance().getRole())) {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /** Empties every EditText inside the container. */
    public static void clearText(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText("");
            } else if (child instanceof ViewGroup) {
                clearText((ViewGroup) child);
            }
        }
    }

    public static void setTextViewHide(View view, boolean hide) {
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** Loads url in the WebView and reports the load progress (0–100) to the bar. */
    public static void loadPDFWebView(WebView webView, String url, ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClientProgress(progressBar));
        webView.loadUrl(url);
    }

    /** Downloads a document into the app's Download dir and tells the user where it went. */
    public static void download(Activity activity, String url, String title) {
        new AndroidDownloadManager(activity, url, title)
                .setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {
                    @Override
                    public void onPrepare() {
                        showToast(activity, "开始下载" + title);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        showToast(activity, "已下载至" + filePath);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        showToast(activity, "下载失败");
                    }
                })
                .download();
    }

    // ---- device state ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the activity with this class name is at the top of the app's task. */
    public static boolean isActivityForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
