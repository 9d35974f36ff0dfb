/*
 * Hosts the Cordova web app and sets up three things around it. It records privacy consent for the
 * AMap location and search SDKs, opens an ISCP proxy connection on a worker thread, and listens on
 * EventBus for the end messages of the offline downloads. showDialog opens a progress dialog and
 * forgets earlier finished downloads; onMessageEvent closes the dialog once each of the nine
 * expected messages has arrived. EventBus registration lasts from onCreate to onDestroy.
 */
package com.dw.xjtest;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.dw.play.HttpConfig;
import com.dw.xjtest.utils.MessageEvent;
import com.dw.xjtest.utils.ShareUtils;
import com.evtevia.epri.iscp.ProxySocketImplFactory;
import com.evtevia.epri.iscp.ProxySocketImplFactoryCallback;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends CordovaActivity {

    /** the ISCP gateway; a setting, so no run names a fixed address */
    public static final String ISCP_HOST = System.getProperty("xjtest.iscp.host", "127.0.0.1");
    /**
     * Integer.getInteger falls back to 8000 when the property is missing or isn't a number.
     */
    public static final int ISCP_PORT = Integer.getInteger("xjtest.iscp.port", 8000);
    /** the messages each offline download posts when its dictionary is in */
    private static final Set<String> DOWNLOADS = new HashSet<>(Arrays.asList("insertVolEnd", "insertLineEnd",
            "insertTowerEnd", "insertHiddenDlEnd", "insertHiddenXlEnd", "insertDefectBjEnd", "insertDefectBwEnd",
            "insertDefectMsEnd", "insertUserEnd"));

    public static JSONObject object;
    /**
     * Volatile because the worker thread and the ISCP stop callback write it while other threads
     * may read it. It is true only after connectIscpServer returned 0, and onIscpStop sets it back
     * to false.
     */
    public volatile boolean success;
    /**
     * Read once when the activity object is built, so a later change to xjtest.backend reaches
     * only new instances.
     */
    public String backip = HttpConfig.Companion.getBackip();

    private ProgressDialog progress;
    /**
     * Names of the downloads finished since the last showDialog. A set, so a repeated message
     * counts once.
     */
    private final Set<String> downloaded = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtils.Companion.getInstance().initShare(this, "xjtest");
        // Consent is recorded before loadUrl, so any AMap use started from the page comes after
        // it; a failure is only logged and startup goes on.
        try {
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
        } catch (Exception e) {
            Log.e(TAG, "AMap privacy", e);
        }
        // Registered before the page loads, so end messages from work the page starts can't arrive
        // unheard.
        EventBus.getDefault().register(this);
        // The connection runs on a plain thread, so onCreate doesn't wait for it; success stays
        // false until the call returns 0.
        new Thread(this::connectIscp).start();
        loadUrl(launchUrl);
    }

    private void connectIscp() {
        ProxySocketImplFactory factory = ProxySocketImplFactory.getInstance();
        factory.init(this, new ProxySocketImplFactoryCallback() {
            @Override
            public void onIscpStop() {
                success = false;
            }

            @Override
            public void onIscpLog(String log) {
                Log.d(TAG, log);
            }
        });
        success = factory.connectIscpServer(ISCP_HOST, ISCP_PORT, this, getPackageName()) == 0;
    }

    public void showDialog() {
        // Cleared first so messages from an earlier run don't count toward this dialog.
        downloaded.clear();
        progress = ProgressDialog.show(this, null, "正在缓存离线数据...");
    }

    /**
     * MAIN delivers on the UI thread, which both the dialog and the unsynchronized HashSet need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Dismisses only when the message is one of the nine, new since showDialog (add returns
        // false for a repeat), and brings the set to nine. After eight distinct messages a second
        // insertLineEnd changes nothing, and the ninth distinct one closes the dialog.
        if (DOWNLOADS.contains(event.getMessage()) && downloaded.add(event.getMessage())
                && downloaded.size() == DOWNLOADS.size() && progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity while it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
