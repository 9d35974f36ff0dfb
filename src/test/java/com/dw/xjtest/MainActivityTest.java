package com.dw.xjtest;

import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherStartsMainActivityWithEveryPluginReachable() throws Exception {
        MainActivity activity = launch();
        assertTrue(activity.getIntent().hasCategory("android.intent.category.LAUNCHER"));
        // Runs the main looper so the pending page load has happened before the last loaded URL is
        // read.
        idle();
        assertEquals("https://localhost/index.html",
                shadowOf((WebView) webView(activity).getView()).getLastLoadedUrl());
        for (String service : new String[]{"OfflinePlugin", "VPNPlugins", "ShowActivityPlugin", "YdxjPlugin", "AppVersion"}) {
            assertNotNull(service, webView(activity).getPluginManager().getPlugin(service));
        }
        assertEquals("com.dw.xjtest", exec(activity, "AppVersion", "getPackageName").message());
    }
}
