/*
 * Sends POST requests through one shared OkHttpClient and delivers each result to an HttpCallback.
 * postJson and postForm build the request, call onStart on the caller's thread and then enqueue
 * it. On the OkHttp worker thread the outcome is sorted into success, timeout or error, and the
 * notify methods repost each one to the main thread through mainHandler. Only postForm tags its
 * requests, and cancelRequests matches those tags to cancel queued or running calls.
 */
package com.sollavio.unity.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.sollavio.unity.sdk.utils.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    public static boolean debugEnabled = true;
    public static String DEBUG_TAG = "debug-okhttp";

    /**
     * 主线程的handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all instances and built by the first constructor. Every request through any
     * HttpClient uses the same 60-second read, write and connect limits.
     */
    private static OkHttpClient client;
    public static final MediaType jsonType;
    public static final MediaType formType;
    private int requestCount = 0;

    static {
        jsonType = MediaType.parse("application/json; charset=utf-8");
        formType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    }

    public HttpClient() {
        initClient();
    }

    /**
     * The inner check stops a thread that waited on the lock from replacing a client that another
     * thread has just built.
     */
    private void initClient() {
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    //创建okhttpbuilder时就设置了超时时间
                    client = new OkHttpClient.Builder()
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            // 连接超时
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * Only onSuccess is required; by default start and error are ignored, and a timeout goes to
     * onError, so a caller that only handles errors still gets an answer.
     */
    public abstract static class HttpCallback {
        public void onStart() {
        }

        public abstract void onSuccess(String content);

        public void onError(String errorMsg) {
        }

        public void onTimeOut(String errorMsg) {
            onError(errorMsg);
        }
    }

    /**
     * Runs synchronously on the calling thread, unlike the other notify methods, so onStart fires
     * before the request is queued.
     */
    private void notifyStart(final HttpCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * The body is logged on the OkHttp thread before the callback is posted; with a null callback
     * the body is still logged but nothing is delivered.
     */
    final void notifySuccess(final HttpCallback callback, final String content) {
        logResponse(content);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(content);
                }
            });
        }
    }

    final void notifyError(final HttpCallback callback, final String errorMsg) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorMsg);
                }
            });
        }
    }

    final void notifyTimeOut(final HttpCallback callback, final String errorMsg) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTimeOut(errorMsg);
                }
            });
        }
    }

    /**
     * Cancels each queued and running call whose tag equals the given string. Holding the
     * dispatcher's lock stops calls from moving between the queued and running lists while the two
     * loops walk them.
     */
    public void cancelRequests(String tag) {
        Dispatcher dispatcher = client.dispatcher();
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag()))
                    call.cancel();
            }
            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag()))
                    call.cancel();
            }
        }
    }

    /**
     * The request body is logged through LogUtils.qlog whatever debugEnabled says, because that
     * flag gates only response logging.
     */
    public void postJson(String url, String params, final HttpCallback callback) {
        LogUtils.qlog("req=" + params);
        RequestBody body = RequestBody.create(jsonType, params);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        notifyStart(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A SocketTimeoutException goes to onTimeOut, which forwards to onError by
                // default. A ConnectException gets a fixed network-check message instead of the
                // exception text.
                if (e instanceof SocketTimeoutException) {
                    notifyTimeOut(callback, e.getMessage());
                } else if (e instanceof ConnectException) {
                    notifyError(callback, "请检查网络链接");
                } else {
                    e.printStackTrace();
                    notifyError(callback, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes the response.
                    notifySuccess(callback, response.body().string());
                } else {
                    // A non-2xx reply is closed unread and reported with its HTTP reason phrase,
                    // so a 500 reaches onError with the status message, not the body.
                    response.close();
                    notifyError(callback, response.message());
                }
            }
        });
    }

    /**
     * Follows the same flow as postJson, but the body is form-encoded, the request carries a tag
     * for cancelRequests, and the request is not logged.
     */
    public void postForm(String url, String form, final HttpCallback callback, String tag) {
        RequestBody body = RequestBody.create(formType, form);
        Request request = new Request.Builder()
                .tag(tag)
                .url(url)
                .post(body)
                .build();
        notifyStart(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {
                    notifyTimeOut(callback, e.getMessage());
                } else if (e instanceof SocketException) {
                    e.printStackTrace();
                    notifyError(callback, "请检查网络链接");
                } else {
                    e.printStackTrace();
                    notifyError(callback, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    notifySuccess(callback, response.body().string());
                } else {
                    response.close();
                    notifyError(callback, response.message());
                }
            }
        });
    }

    /**
     * Gated by the static debugEnabled flag; a null body logs a fixed note in its place.
     */
    public void logResponse(String content) {
        if (!debugEnabled)
            return;
        if (content == null) {
            LogUtils.log("params is null");
        } else {
            LogUtils.plog("response=" + content);
        }
    }
}
