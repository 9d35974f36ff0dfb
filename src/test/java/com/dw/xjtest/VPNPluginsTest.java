/*
 * Robolectric tests that send VPNPlugins actions through exec on a launched MainActivity. setToken
 * must leave the token and user in ShareUtils, and getProxyUrl must answer the channel state and
 * the back-end address. navitionNative opens CalculateRouteActivity, which hands a route to the
 * map app when it is installed and shows a toast when it is not.
 */
package com.dw.xjtest;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.dw.xjtest.activity.CalculateRouteActivity;
import com.dw.xjtest.activity.TowerGpsBean;
import com.dw.xjtest.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VPNPluginsTest extends AppTestBase {

    @Test
    public void setTokenKeepsTokenAndUserWhereTheUploadsReadThem() throws Exception {
        MainActivity activity = launch();
        ShareUtils share = ShareUtils.Companion.getInstance();
        // Clearing first keeps the checks below from passing on values an earlier test left;
        // afterwards the user name reads null.
        share.clearAll();
        assertNull("no user saved yet: an empty one", share.getUserInfo().getUserName());
        // The arguments are token, user name, "u7", "武汉" and login name; only the token, user name
        // and login name are checked.
        assertTrue(exec(activity, "VPNPlugins", "setToken", "tok-42", "张三", "u7", "武汉", "zhangsan").handled);
        assertEquals("tok-42", share.getToken());
        assertEquals("张三", share.getUserInfo().getUserName());
        assertEquals("zhangsan", share.getUserInfo().getLoginName());
    }

    @Test
    public void getProxyUrlAnswersTheChannelStateAndBackIp() throws Exception {
        MainActivity activity = launch();
        // Polls activity.success up to 100 times, 100 ms apart, so it waits about ten seconds
        // before the assertion fails.
        for (int i = 0; i < 100 && !activity.success; i++) Thread.sleep(100);
        assertTrue("ISCP channel connected at start", activity.success);
        // The answer is "true," followed by the xjtest.backend system property, the address the
        // app was started against.
        assertEquals("true," + System.getProperty("xjtest.backend"),
                exec(activity, "VPNPlugins", "getProxyUrl").message());
    }

    @Test
    public void navitionNativeRoutesToTheTowerInTheMapApp() throws Exception {
        MainActivity activity = launch();

        // the map app is installed: the route intent names the tower
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.Route");
        // A component answering ACTION_VIEW on the amapuri scheme makes the map app look installed
        // to the package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(amap, filter);
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being silently recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(exec(activity, "VPNPlugins", "navitionNative", "110kV", "江北线", "12号塔", "30.5", "114.3").handled);
        CalculateRouteActivity route = openOver(activity, CalculateRouteActivity.class);
        Intent started = route.getIntent();
        // The tower name arrives as the "station" extra of the intent that opened
        // CalculateRouteActivity.
        assertEquals("12号塔", ((TowerGpsBean) started.getSerializableExtra("station")).getTowerName());
        Uri uri = shadowOf(route).getNextStartedActivity().getData();
        // dlat and dlon come from the last two arguments; dname joins the line and tower names
        // ("江北线" + "12号塔").
        assertEquals("30.5", uri.getQueryParameter("dlat"));
        assertEquals("114.3", uri.getQueryParameter("dlon"));
        assertEquals("江北线12号塔", uri.getQueryParameter("dname"));
        // The route screen finishes itself once it has handed off to the map app.
        assertTrue(route.isFinishing());

        // no map app: says so
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(amap);
        // The screen is rebuilt from the same intent, so its start-up runs again, this time with
        // the map component removed.
        route = Robolectric.buildActivity(CalculateRouteActivity.class, started).setup().get();
        assertNull(shadowOf(route).getNextStartedActivity());
        assertEquals("未安装高德地图，无法导航", ShadowToast.getTextOfLatestToast());
    }
}
