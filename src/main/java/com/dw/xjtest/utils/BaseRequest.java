/*
 * Fetches the lookup data used offline. Four GET calls differ only in the URL they are given. Five
 * POSTs send a form body that is empty for the two hidden-trouble types and carries level 1, 2 or
 * 3 for the defect library. Every call funnels into send, which runs the request on a new thread
 * with one shared client.
 */
package com.dw.xjtest.utils;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The dictionary downloads. Each call runs on its own thread, sends the Token header and hands
 * the answer body (a JSON string) to the handler as msg.obj, with msg.what = what.
 */
public class BaseRequest {
    private static final String TAG = "BaseRequest";
    /**
     * One client for all calls, so they share its connection pool and threads instead of each
     * building its own.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** voltage levels */
    public static void getDataForWeiPai(String url, Handler handler, int what, String token) {
        send(new Request.Builder().url(url).get(), handler, what, token);
    }

    /** lines */
    public static void getDataForWeiPai1(String url, Handler handler, int what, String token) {
        send(new Request.Builder().url(url).get(), handler, what, token);
    }

    /** towers */
    public static void getDataForWeiPai2(String url, Handler handler, int what, String token) {
        send(new Request.Builder().url(url).get(), handler, what, token);
    }

    /** inspectors */
    public static void getInspectionInfo(String url, Handler handler, int what, String token) {
        send(new Request.Builder().url(url).get(), handler, what, token);
    }

    /** hidden-trouble big types */
    public static void sendPostRequest_hdl(String url, Handler handler, int what, String token) {
        // An empty FormBody still makes a POST, just with no fields.
        post(url, new FormBody.Builder().build(), handler, what, token);
    }

    /** hidden-trouble small types */
    public static void sendPostRequest_hxl(String url, Handler handler, int what, String token) {
        post(url, new FormBody.Builder().build(), handler, what, token);
    }

    /** defect library, level 1: parts */
    public static void sendPostRequest_dbj(String url, Handler handler, int what, String token) {
        // The three defect-library calls differ only in this level value.
        post(url, new FormBody.Builder().add("level", "1").build(), handler, what, token);
    }

    /** defect library, level 2: positions */
    public static void sendPostRequest_dbw(String url, Handler handler, int what, String token) {
        post(url, new FormBody.Builder().add("level", "2").build(), handler, what, token);
    }

    /** defect library, level 3: descriptions */
    public static void sendPostRequest_dms(String url, Handler handler, int what, String token) {
        post(url, new FormBody.Builder().add("level", "3").build(), handler, what, token);
    }

    private static void post(String url, RequestBody body, Handler handler, int what, String token) {
        send(new Request.Builder().url(url).post(body), handler, what, token);
    }

    private static void send(final Request.Builder builder, final Handler handler, final int what,
                             final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Token header is added on the worker thread, just before the request is built
                // and run.
                Request request = builder.header("Token", token).build();
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Handler delivers the body on the thread of its own Looper, so the
                        // receiver can touch the UI if that is the main thread. The body is read
                        // whole into memory.
                        handler.sendMessage(handler.obtainMessage(what, response.body().string()));
                    } else {
                        // A non-2xx status or an IOException is only logged: the handler gets no
                        // message at all, so code waiting on what hears nothing.
                        Log.e(TAG, request.url() + ": " + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, request.url() + ": " + e);
                }
            }
        }).start();
    }
}
