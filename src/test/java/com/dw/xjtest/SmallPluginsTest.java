/*
 * Tests three small Cordova plugins. ShowActivityPlugin starts an AMap location and keeps the
 * result for getAddress. YdxjPlugin opens or looks for another app. AppVersion answers manifest
 * values. Location tests count the bound service connections with bound() before starting, and
 * registeredListener then reaches the listener the SDK client registered. Those tests call it
 * directly with a location built by fix(). LocationManagerTest reuses these three helpers.
 */
package com.dw.xjtest;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShowActivityPlugin, YdxjPlugin, AppVersion */
public class SmallPluginsTest extends AppTestBase {

    static int bound() {
        // The count of service connections bound on the application so far.
        return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
    }

    /**
     * The listener registered on the AMapLocationClient started after `before` service connections were bound. The
     * fix comes from the device, which is not here: the SDK gets as far as binding its location service, and that
     * connection leads back (reflection into the SDK) to the client's listeners.
     */
    static AMapLocationListener registeredListener(int before) throws Exception {
        // Up to 100 tries, idling first. The 50 ms sleep sits in the update part, so there is no
        // wait before the first try; giving up takes about five seconds.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            idle();
            List<ServiceConnection> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
            if (bound.size() <= before) continue;
            // The newest connection is taken as the one the new client bound.
            ServiceConnection connection = bound.get(bound.size() - 1);
            // The connection's first declared field is read as the object holding the listener
            // lists, which ties this to the SDK's class layout.
            Field outer = connection.getClass().getDeclaredFields()[0];
            outer.setAccessible(true);
            Object manager = outer.get(connection);
            // Returns the first element of the first non-empty List field; fields of other types
            // are skipped.
            for (Field field : manager.getClass().getDeclaredFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    List<?> listeners = (List<?>) field.get(manager);
                    if (!listeners.isEmpty()) return (AMapLocationListener) listeners.get(0);
                }
            }
        }
        throw new AssertionError("no location listener registered");
    }

    static AMapLocation fix(int type, double lat, double lon) {
        // The error code is left at its default; the tests of failures set it themselves.
        AMapLocation location = new AMapLocation("gps");
        location.setLocationType(type);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void dingweiKeepsTheFixWithItsAddressAndGetAddressHandsItBack() throws Exception {
        MainActivity activity = launch();
        // MainActivity.object is static, so it is reset to keep a location from an earlier test
        // from answering getAddress.
        MainActivity.object = null;
        int before = bound();
        exec(activity, "ShowActivityPlugin", "dingwei");
        // getStatus gives an int, hence the comparison with the ordinal.
        assertEquals("nothing before the fix", PluginResult.Status.ERROR.ordinal(),
                exec(activity, "ShowActivityPlugin", "getAddress").result.getStatus());

        AMapLocation location = fix(AMapLocation.LOCATION_TYPE_GPS, 30.5, 114.3);
        location.setAddress("湖北省武汉市江岸区");
        registeredListener(before).onLocationChanged(location);

        JSONObject answer = new JSONObject(exec(activity, "ShowActivityPlugin", "getAddress").message());
        assertEquals("湖北省武汉市江岸区", answer.getString("address"));
        assertEquals(30.5, answer.getDouble("lat"), 1e-9);
        assertEquals(114.3, answer.getDouble("lon"), 1e-9);
        assertEquals(AMapLocation.LOCATION_TYPE_GPS, answer.getInt("type"));
    }

    @Test
    public void aFailedFixIsNotKept() throws Exception {
        MainActivity activity = launch();
        MainActivity.object = null;
        int before = bound();
        exec(activity, "ShowActivityPlugin", "dingwei");
        AMapLocation failed = fix(AMapLocation.LOCATION_TYPE_GPS, 0, 0);
        // Even with an address set, a location that carries an error code is not kept.
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        failed.setAddress("湖北省武汉市江岸区");
        registeredListener(before).onLocationChanged(failed);
        assertEquals(PluginResult.Status.ERROR.ordinal(), exec(activity, "ShowActivityPlugin", "getAddress").result.getStatus());
    }

    @Test
    public void dingweiWithoutThePrivacyConsentAnswersAnError() throws Exception {
        MainActivity activity = launch();
        // Consent is set through a static call, so the finally block restores it for the tests
        // that follow.
        AMapLocationClient.updatePrivacyAgree(activity, false);
        try {
            assertEquals(PluginResult.Status.ERROR.ordinal(), exec(activity, "ShowActivityPlugin", "dingwei").result.getStatus());
        } finally {
            AMapLocationClient.updatePrivacyAgree(activity, true);
        }
    }

    @Test
    public void moveInspectionOpensTheYdxjAppWithTheMobileNumber() throws Exception {
        MainActivity activity = launch();
        // The number must reach the other app as the "mobile" extra.
        assertTrue(exec(activity, "YdxjPlugin", "moveInspection", "13800000000").handled);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.semdo.app.ydxj/.MainActivity", started.getComponent().flattenToShortString());
        assertEquals("13800000000", started.getStringExtra("mobile"));
    }

    @Test
    public void checkAppInstalledTellsInstalledFromMissing() throws Exception {
        MainActivity activity = launch();
        PackageInfo ydxj = new PackageInfo();
        ydxj.packageName = "com.semdo.app.ydxj";
        // Registers the package with the shadow package manager so the first check finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ydxj);
        assertEquals("true", exec(activity, "YdxjPlugin", "checkAppInstalled", "com.semdo.app.ydxj").message());

        Answer missing = exec(activity, "YdxjPlugin", "checkAppInstalled", "com.example.absent");
        // A missing app is still a handled call; it answers "false" rather than an error.
        assertTrue(missing.handled);
        assertEquals("false", missing.message());
    }

    @Test
    public void appVersionAnswersFromTheManifest() throws Exception {
        MainActivity activity = launch();
        // All four values come from the app's manifest.
        assertEquals("移动巡检", exec(activity, "AppVersion", "getAppName").message());
        assertEquals("com.dw.xjtest", exec(activity, "AppVersion", "getPackageName").message());
        assertEquals("1.0.0", exec(activity, "AppVersion", "getVersionNumber").message());
        assertEquals("10000", exec(activity, "AppVersion", "getVersionCode").message());
    }
}
