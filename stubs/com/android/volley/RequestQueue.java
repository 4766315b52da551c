// Stand-in for VolleyPlus com.android.volley.RequestQueue: real HTTP over OkHttp on a small worker
// pool, results delivered on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RequestQueue {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-worker");
        t.setDaemon(true);
        return t;
    });
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    /** Nothing is cached, so clearing has nothing to do. */
    private final Cache cache = () -> { };

    /**
     * Nothing is ever cached and clear does nothing, unlike Volley, which caches responses.
     */
    public Cache getCache() {
        return cache;
    }

    /** The workers are shared by every queue, so there is nothing to stop. */
    public void stop() {
    }

    /**
     * Runs at once on a shared four-thread pool, with no cache lookup or cancelling, unlike
     * Volley's dispatchers.
     */
    public <T> Request<T> add(Request<T> request) {
        WORKERS.execute(() -> {
            Response<T> response;
            try {
                NetworkResponse network = perform(request);
                response = network.statusCode / 100 == 2
                        ? request.parseNetworkResponse(network)
                        : Response.error(new VolleyError(network));
            } catch (VolleyError e) {
                response = Response.error(e);
            } catch (Exception e) {
                response = Response.error(new VolleyError(e));
            }
            Response<T> result = response;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result.isSuccess()) request.deliverResponse(result.result);
                else request.deliverError(result.error);
            });
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws Exception {
        String params = encode(request.getParams());
        String url = request.getUrl();
        int method = request.getMethod();
        boolean hasBody = method == Request.Method.POST || method == Request.Method.PUT;
        // GET and DELETE parameters go into the query string here, whereas Volley sends getParams
        // only as a POST or PUT body.
        if (!hasBody && !params.isEmpty()) url += (url.contains("?") ? "&" : "?") + params;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            // A header without a value (e.g. no token yet) is not sent.
            if (h.getValue() != null) builder.header(h.getKey(), h.getValue());
        }
        String name = method == Request.Method.POST ? "POST" : method == Request.Method.PUT ? "PUT"
                : method == Request.Method.DELETE ? "DELETE" : "GET";
        builder.method(name, hasBody ? RequestBody.create(FORM, params) : null);
        try (okhttp3.Response r = HTTP.newCall(builder.build()).execute()) {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h : r.headers().names()) headers.put(h, r.headers(h).get(0));
            return new NetworkResponse(r.code(), r.body().bytes(), headers);
        }
    }

    /** name=value pairs joined with '&', UTF-8 URL-encoded; a null value is sent empty. */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
