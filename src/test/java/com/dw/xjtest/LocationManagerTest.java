/*
 * Tests LocationManager by handing AMap location updates straight to the listener it registers
 * with the SDK. start() clears today's track file and launches MainActivity for the AMap privacy
 * consent. It then builds a bare FragmentActivity, creates a LocationManager whose callback adds
 * to received, sets saving, starts locating and finds the listener through
 * SmallPluginsTest.registeredListener. The tests check which updates reach the callback and which
 * are appended to the file named after today's date under files/track.
 */
package com.dw.xjtest;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dw.xjtest.utils.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.dw.xjtest.SmallPluginsTest.fix;
import static com.dw.xjtest.SmallPluginsTest.registeredListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LocationManager: fixes reach the callback; with saving on, each is appended to the day's track file */
public class LocationManagerTest extends AppTestBase {

    /**
     * Not cleared between start() calls in one test, so counts accumulate: 1 after the second
     * start and 2 after the third in the second test.
     */
    private final List<LocationManager.LocationBean> received = new ArrayList<>();
    private final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "track");
    /**
     * Named yyyyMMdd.txt from the date when the test instance is built.
     */
    private final File today = new File(folder, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");

    private AMapLocationListener start(boolean saving) throws Exception {
        return start(folder.getPath(), saving);
    }

    private AMapLocationListener start(String path, boolean saving) throws Exception {
        folder.mkdirs();
        // Deleting today's file makes every start begin with no track, so a file that exists
        // afterwards was written by that run.
        today.delete();
        launch(); // the start gives the AMap privacy consent
        // Taken before startLocation so registeredListener can pick out the service connection
        // that this manager's client binds.
        int before = SmallPluginsTest.bound();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocationManager manager = new LocationManager(activity, path, received::add);
        manager.isSaveOfflineLocation(saving);
        manager.startLocation();
        return registeredListener(before);
    }

    @Test
    public void fixesReachTheCallbackAndAreAppendedToTheDaysTrack() throws Exception {
        AMapLocationListener listener = start(true);
        listener.onLocationChanged(fix(AMapLocation.LOCATION_TYPE_GPS, 30.5, 114.3));
        listener.onLocationChanged(fix(AMapLocation.LOCATION_TYPE_WIFI, 30.6, 114.4));

        assertEquals(2, received.size());
        assertEquals(30.5, received.get(0).getLatitude(), 1e-9);
        assertEquals(114.4, received.get(1).getLongitude(), 1e-9);
        // Entries are separated by ';'. Only the ",lat,lon" tail of each entry is checked, and
        // anything in front of it is left unasserted.
        String[] track = new String(Files.readAllBytes(today.toPath()), "UTF-8").split(";");
        assertEquals(2, track.length);
        assertTrue(track[0], track[0].endsWith(",30.5,114.3"));
        assertTrue(track[1], track[1].endsWith(",30.6,114.4"));
    }

    @Test
    public void typesFourAndNineFailedFixesAndSavingOffLeaveNoTrace() throws Exception {
        AMapLocationListener listener = start(true);
        // Both cache location types are dropped, as is the GPS location carrying an error code
        // below: none reaches the callback and no file is created.
        listener.onLocationChanged(fix(AMapLocation.LOCATION_TYPE_FIX_CACHE, 30.5, 114.3));
        listener.onLocationChanged(fix(AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE, 30.5, 114.3));
        AMapLocation failed = fix(AMapLocation.LOCATION_TYPE_GPS, 30.5, 114.3);
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        listener.onLocationChanged(failed);
        assertTrue(received.isEmpty());
        assertFalse(today.exists());

        // With saving off the location still reaches the callback, but no track file is written.
        listener = start(false);
        listener.onLocationChanged(fix(AMapLocation.LOCATION_TYPE_GPS, 30.5, 114.3));
        assertEquals(1, received.size());
        assertFalse(today.exists());

        // A null path is accepted as long as saving is off.
        listener = start(null, false); // as the entry screens start it
        listener.onLocationChanged(fix(AMapLocation.LOCATION_TYPE_GPS, 30.5, 114.3));
        assertEquals(2, received.size());
    }
}
