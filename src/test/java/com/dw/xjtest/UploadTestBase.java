package com.dw.xjtest;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.stub.BackendStub;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the two upload screens' tests share: the db helper, the screen opened as the web page does, waiting. */
public abstract class UploadTestBase extends AppTestBase {
    /** today and another day of this month (the month the date picker shows first), "yyyy-MM-dd" */
    protected static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    /**
     * The 1st, or the 2nd when today is the 1st, so it is always in this month and never today.
     */
    protected static final String OTHER_DAY = TODAY.substring(0, 8)
            + (TODAY.endsWith("-01") ? "02" : "01");

    /** the db file and the helper's single instance outlive a test: start each from none */
    @Before
    public void freshDb() {
        // Dropping the single instance makes the next getInstance build a helper over the new
        // file.
        HiddenDefectHelper.hiddenDefectHelper = null;
        // deleteDatabase also removes the journal files kept beside the file.
        SQLiteDatabase.deleteDatabase(new File(HiddenDefectHelper.DB_NAME));
    }

    protected static HiddenDefectHelper helper() {
        HiddenDefectHelper helper = HiddenDefectHelper.getInstance(RuntimeEnvironment.getApplication(), 2);
        // Called on every use, so each caller gets a helper with its write link open.
        helper.openWriteLink();
        return helper;
    }

    /** the screen the OfflinePlugin action starts, opened over the page */
    protected static <T extends Activity> T open(MainActivity main, String action, Class<T> cls) throws Exception {
        exec(main, "OfflinePlugin", action);
        return openOver(main, cls);
    }

    /** runs the main looper until the condition holds (RxJava and OkHttp answer on other threads) */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 20 ms, about six seconds of sleeping plus idle time, before failing.
        // A condition that already holds returns after one idle, without sleeping.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** what the stand-in received at a path since `from` */
    protected static List<BackendStub.Received> received(int from, String path) {
        // received() answers a copy, so requests arriving meanwhile don't shift the sublist. A
        // from above the count throws.
        List<BackendStub.Received> all = BACKEND.received(), some = new ArrayList<>();
        for (BackendStub.Received r : all.subList(from, all.size())) {
            if (r.path.equals(path)) some.add(r);
        }
        return some;
    }

    /** the row of the list with this id, or null */
    protected static Map<String, String> byId(List<Map<String, String>> rows, String key, String id) {
        for (Map<String, String> row : rows) {
            // Rows lacking the key are skipped; a null id throws.
            if (id.equals(row.get(key))) return row;
        }
        return null;
    }

    /** each not-uploaded photo of the record went up, then the list of their stored names under the record's id */
    protected static void assertPhotosSent(int from, String id, String listPath, String idField) {
        List<BackendStub.Received> photos = received(from, BackendStub.PHOTO);
        // Exactly two photos must have gone up since from, and only the first request at listPath
        // is checked.
        assertEquals(2, photos.size());
        BackendStub.Received list = received(from, listPath).get(0);
        assertEquals(id, list.fields.get(idField));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ids.add(photos.get(i).fields.get("id"));
            assertEquals("Inspector", photos.get(i).fields.get("rightTop"));
            // The list names each file as FILE_PREFIX plus the name the photo request sent, the
            // form the photo answer returns.
            assertTrue(list.fields.get("fileLists").contains(BackendStub.FILE_PREFIX + photos.get(i).fields.get("fileName")));
        }
        assertEquals(new HashSet<>(Arrays.asList(id + "-img0", id + "-img1")), ids); // sent in parallel, in any order
    }

    /** taps the day cells of the date picker the view's click shows */
    protected static void pickRange(View dateText, String first, String last) {
        dateText.performClick();
        // Lets the dialog show before it is looked up.
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View calendar = picker.findViewById(R.id.calendarList);
        calendar.findViewWithTag(first).performClick();
        calendar.findViewWithTag(last).performClick();
        // The second tap reports the range; idling lets the screen act on it.
        idle();
    }

    /** the list's row (its direct child) that holds this text, or null */
    protected static View rowWithText(ViewGroup list, String text) {
        View view = withText(list, text);
        if (view == null) return null;
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** the shown view under root holding this text, or null */
    protected static View withText(View root, String text) {
        // isShown is false for a detached view or one under a hidden parent, so text on a hidden
        // page is never matched.
        if (!root.isShown()) return null;
        // The whole text must match, and the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
