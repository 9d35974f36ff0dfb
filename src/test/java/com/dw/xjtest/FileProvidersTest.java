/*
 * Checks both FileProvider authorities registered for the app: each resolves to its provider
 * class, turns a file under getFilesDir into a content URI with the expected path, and answers a
 * query on that URI with the file's display name and size.
 */
package com.dw.xjtest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;

/** Both registered FileProviders hand out content URIs that resolve to the app's file */
@RunWith(RobolectricTestRunner.class)
public class FileProvidersTest {

    @Test
    public void bothProvidersServeAnAppFile() throws Exception {
        AppTestBase.freshFileProviderRoots();
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photos/p1.jpg");
        photo.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(photo)) {
            // Four characters, so the reported SIZE is 4 bytes.
            out.write("jpeg");
        }
        String[][] providers = {
                {"com.dw.xjtest.cordova.plugin.camera.provider", "com.dw.xjtest.org.apache.cordova.camera.FileProvider"},
                {"com.dw.xjtest.fileOpener2.provider", "fileopener2.FileProvider"}};
        for (String[] provider : providers) {
            // The authority must be registered to the expected provider class.
            assertEquals(provider[1], context.getPackageManager().resolveContentProvider(provider[0], 0).name);
            Uri uri = FileProvider.getUriForFile(context, provider[0], photo);
            // The /files segment is the name the provider's path configuration gives the files
            // directory.
            assertEquals("content://" + provider[0] + "/files/photos/p1.jpg", uri.toString());
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // The query returns one row, holding the name and size columns.
                cursor.moveToFirst();
                assertEquals("p1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(4, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }
}
