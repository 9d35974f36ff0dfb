/*
 * Keeps one process-wide object that tracks the state of a native local proxy loaded from the
 * ProxyService library, and passes ACL and stop requests to native methods. Stopping calls the
 * native stop routine, then sends a GET to the proxy's config page on localhost port 8123, logs
 * the HTTP status and marks the service stopped. The status constants are plain ints compared
 * against the private status field.
 */
package com.evtevia.epri.iscp;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 代理服务管理对象.
 *
 */
public class WebViewProxyService {
    /**
     * 状态：已停止.
     */
    public static int psStoped = 0;

    /**
     * 状态：开启中.
     */
    public static int psStart = 1;

    /**
     * 状态：运行中.
     */
    public static int psRunning = 2;

    /**
     * 实例对象.
     */
    private static WebViewProxyService instance = new WebViewProxyService();

    /**
     * 代理服务当前状态.
     */
    private int psStatus = psStoped;

    /**
     * 获取实例对象.
     * @return 实例对象
     */
    public static synchronized WebViewProxyService getInstance() {
        // The instance is built once when the class initializes, so every call returns that same
        // object.
        return instance;
    }

    /**
     * 构造函数.
     *
     */
    private WebViewProxyService() {
    }

    /**
     * 获取当前运行状态.
     * @return 当前状态
     */
    public int getProxyServiceStatus() {
        return psStatus;
    }

    /**
     * 启动代理服务.
     * @param factory
     *        ProxySocketImplFactory
     * @return 0
     */
    public synchronized int webViewProxyServiceStart(
            ProxySocketImplFactory factory) {
        return 0;
    }

    /**
     * 设置代理服务ACL.
     * @param acl
     *        acl值
     */
    public void webViewProxySetAcl(String acl) {
        // The ACL string goes straight to the native library with no check on the Java side.
        polipoproxySetAcl(acl);
    }

    /**
     * 代理服务停止.
     */
    public void webViewProxyServiceStop() {
        // When already stopped, this returns before the native stop call and the HTTP request.
        if (psStatus == psStoped) {
            return;
        }
        // 停止Polipo代理
        this.polipoproxyStop();

        java.net.URL realUrl = null;
        try {
            // The address is fixed to localhost port 8123; the request is made after the native
            // stop has been called.
            realUrl =
                    new java.net.URL("http://localhost:8123/polipo/config?");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) realUrl
                    .openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 设置连接方式类型
        try {
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        // 设置连接输入流
        connection.setDoInput(true);
        try {
            connection.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays 0 in the log when getResponseCode throws, since the exception is only printed.
        int responseStatus = 0;
        try {
            responseStatus = connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Releases the connection before the status is updated.
        connection.disconnect();

        Log.d("WebViewPeoxyService", "response code: " + responseStatus);

        // The status becomes stopped whatever the response code, and even when the steps above
        // printed an exception.
        psStatus = psStoped;
    }

    /**
     * 启动原生代理函数.
     * @return 成功 ret == 0 成功
     */
    private native int polipoproxyStart();

    /**
     * 设置ACL.
     * @param acl
     *        acl字符串
     */
    private native void polipoproxySetAcl(String acl);

    /**
     * 启动原生停止函数.
     */
    private native void polipoproxyStop();

    static {
        // Runs after the static instance field is set, which works because the constructor makes
        // no native calls; the native methods need this library to resolve.
        System.loadLibrary("ProxyService");
    }
}
