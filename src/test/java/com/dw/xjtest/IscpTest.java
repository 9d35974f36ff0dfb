/*
 * Robolectric tests for the ISCP proxy channel that MainActivity opens at start, and for the
 * device id from DeviceIdUtils.getUDID. Before each test, storage() mounts external storage,
 * grants both storage permissions, sets ANDROID_ID and points two fields at the .emmid and
 * .sgri/udidcfg files that getUDID keeps its id and factors in. The first test waits for
 * MainActivity.success. It then feeds ACL items to the shared ProxySocketImplFactory, checks the
 * port lookups and the ACL string, and ends the channel. The other tests check that the id is
 * stable, that it is rebuilt from udidcfg and that nothing is written once the write permission is
 * denied.
 */
package com.dw.xjtest;

import android.Manifest;
import android.os.Environment;
import android.provider.Settings;

import com.evtevia.epri.iscp.DeviceIdUtils;
import com.evtevia.epri.iscp.ProxySocketImplFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ISCP channel through the native stand-in, and the stable device id */
public class IscpTest extends AppTestBase {

    /**
     * Both files sit in the shadow external storage directory. udidcfg is one level down, so a
     * test that writes it first has to create the parent.
     */
    private File emmid, udidcfg;

    @Before
    public void storage() {
        // The mounted state and both permissions are the conditions under which the udid tests
        // expect the two files to exist. The last test takes the write permission away to check
        // the opposite case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // udidIsStableAndKeptInEmmidAndUdidcfg reads this value back under the android_id key of
        // udidcfg.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4"); // a device has one
        File sdcard = Environment.getExternalStorageDirectory();
        emmid = new File(sdcard, ".emmid");
        udidcfg = new File(sdcard, ".sgri/udidcfg");
    }

    private static String read(File file) throws Exception {
        // The whole file content is compared with assertEquals, so a trailing newline in either
        // file would fail the udid checks.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void startConnectsAclItemsMapPortsAndStopEndsTheChannel() throws Exception {
        MainActivity activity = launch();
        // Polls up to 100 times, 100 ms apart, for about ten seconds in all, until MainActivity
        // reports the connection made at launch.
        for (int i = 0; i < 100 && !activity.success; i++) Thread.sleep(100);
        assertTrue("connected through the stand-in at start", activity.success);

        ProxySocketImplFactory factory = ProxySocketImplFactory.getInstance();
        InetAddress server = InetAddress.getByName("10.20.30.40");
        factory.onAclItem("10.20.30.40", 8080, "127.0.0.1", 18080);
        assertEquals(18080, factory.queryLocalPort(server, 8080));
        assertEquals("a port not in the ACL goes direct", -1, factory.queryLocalPort(server, 8081));
        factory.onAclItem("10.20.30.41", 443, "127.0.0.1", 18443);
        assertEquals("the ACL the proxy service is given", server + ":8080|18080;"
                + InetAddress.getByName("10.20.30.41") + ":443|18443;", factory.getmAcl());

        // Disconnecting both clears MainActivity.success and drops the mappings, so 8080 no longer
        // resolves.
        factory.disconnectIscpServer();
        assertFalse("the stop reaches MainActivity", activity.success);
        assertEquals(-1, factory.queryLocalPort(server, 8080));
    }

    @Test
    public void udidIsStableAndKeptInEmmidAndUdidcfg() throws Exception {
        String id = DeviceIdUtils.getUDID(RuntimeEnvironment.getApplication());
        // A second call must give the same id, whether it comes from .emmid or is derived again.
        assertEquals(id, DeviceIdUtils.getUDID(RuntimeEnvironment.getApplication()));
        assertEquals(id, read(emmid));
        assertEquals("a1b2c3d4", new JSONObject(read(udidcfg)).getString("android_id"));
    }

    @Test
    public void lostEmmidIsRebuiltFromTheKeptFactorsAndNothingIsWrittenWithoutPermission() throws Exception {
        emmid.delete();
        udidcfg.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(udidcfg)) {
            out.write("{\"model\":\"M1\",\"brand\":\"B1\",\"serial\":\"S1\",\"android_id\":\"A1\"}");
        }
        // Expected id: an MD5 name-based UUID of the udidcfg factors joined by dashes in the order
        // this string spells out, here M1, B1, S1 and A1 giving "M1-B1-S1--A1".
        String kept = UUID.nameUUIDFromBytes("M1-B1-S1--A1".getBytes()).toString();
        // With .emmid gone, getUDID derives the id from udidcfg and writes it back to .emmid.
        assertEquals(kept, DeviceIdUtils.getUDID(RuntimeEnvironment.getApplication()));
        assertEquals(kept, read(emmid));

        emmid.delete();
        udidcfg.delete();
        // Both files are gone and writing is denied. An id still has to come back, yet neither
        // file may be created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNotEquals("", DeviceIdUtils.getUDID(RuntimeEnvironment.getApplication()));
        assertFalse(emmid.exists() || udidcfg.exists());
    }
}
