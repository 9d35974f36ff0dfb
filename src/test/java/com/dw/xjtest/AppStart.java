/*
 * Starts the app once and prints what a user would reach: the back-end address, the started
 * component, the page the web view loaded, and whether each plugin in config.xml resolves. It then
 * calls three plugin actions and prints, as a view tree, the screen the offline-defect action
 * opens.
 */
package com.dw.xjtest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dw.xjtest.defect.DefectActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.PluginEntry;
import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn test -Dtest=AppStart), not part of the test run: launches the app as the
 * launcher does, with the back-end stand-in running, and prints what the user gets.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        idle();
        System.out.println("Back end (stand-in): " + activity.backip);
        System.out.println("Started: " + activity.getComponentName().flattenToShortString());
        System.out.println("Launch page: " + shadowOf((WebView) webView(activity).getView()).getLastLoadedUrl());
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        for (PluginEntry entry : parser.getPluginEntries()) {
            Object plugin = webView(activity).getPluginManager().getPlugin(entry.service);
            System.out.println("Plugin " + entry.service + ": " + (plugin == null ? "NOT reachable" : plugin.getClass().getName()));
        }
        // Waits up to 100 × 50 ms, five seconds, for the activity to set success before asking for
        // the proxy URL.
        for (int i = 0; i < 100 && !activity.success; i++) Thread.sleep(50);
        System.out.println("VPNPlugins getProxyUrl: " + exec(activity, "VPNPlugins", "getProxyUrl").message());

        System.out.println("OfflinePlugin dydjInfoCommon: " + exec(activity, "OfflinePlugin", "dydjInfoCommon").message());
        exec(activity, "VPNPlugins", "offLineDefect");
        // openOver asserts that the last started intent targets DefectActivity before building
        // that screen.
        Activity defect = openOver(activity, DefectActivity.class);
        System.out.println("VPNPlugins offLineDefect opened " + defect.getClass().getName() + ":");
        dump(defect.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints each view on its own line, two more spaces per level, with its id entry name when the
     * id is positive and its text when it is a TextView.
     */
    private static void dump(View view, String indent) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
