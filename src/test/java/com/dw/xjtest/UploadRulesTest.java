/*
 * Robolectric tests of the rules behind the upload screens. The first two cover the offline
 * database helper: how it pages defect and hidden-trouble records by time and by whether photos
 * are still left, and whether a new instance can insert or read straight away. The last one covers
 * the CalendarList date picker's range reports. Every test starts from an empty database, because
 * UploadTestBase clears the helper's single instance and deletes its file before each test. The
 * query test seeds records through the other test classes' save helpers and compares only the id
 * column of each returned row, in order.
 */
package com.dw.xjtest;

import android.app.Activity;

import com.dw.xjtest.bean.DefectUpBean;
import com.dw.xjtest.bean.HiddenUpBean;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;
import com.dw.xjtest.view.CalendarList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the upload screens rest on: the helpers' list queries and the date-range picker. */
public class UploadRulesTest extends UploadTestBase {

    /**
     * Keeps the rows' order and adds null for a row without the key, so comparing the string form
     * checks both membership and newest-first order.
     */
    static List<String> ids(List<Map<String, String>> rows, String key) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> row : rows) ids.add(row.get(key));
        return ids;
    }

    @Test
    public void listsPageTenNewestFirstWithinWholeDaysAndSplitByPhotosLeft() {
        // These bounds are the first and last second of two whole days; records stamped exactly at
        // them (d0 and d10) are expected inside the range.
        String start = "2001-03-05 00:00:00", end = "2001-03-06 23:59:59";
        // With i = 0 the time is start, with i = 10 it is end, and in between it is 2001-03-05
        // 01:00 to 09:00. That gives eleven records of each kind, all saved with the same last
        // argument 1.
        for (int i = 0; i <= 10; i++) {
            String time = i == 0 ? start : i == 10 ? end : String.format("2001-03-05 %02d:00:00", i);
            DefectUploadActivityTest.saveDefect("d" + i, "L", time, 1);
            HiddenTroubleUploadActivityTest.saveHidden("h" + i, time, 1, "L");
        }
        // One second before start and one second after end; dOut and hOut appear in no expected
        // list, so any query that lets them in fails.
        for (String time : new String[]{"2001-03-04 23:59:59", "2001-03-07 00:00:00"}) {
            DefectUploadActivityTest.saveDefect("dOut", "L", time, 1);
            HiddenTroubleUploadActivityTest.saveHidden("hOut", time, 1, "L");
        }
        // all photos sent, or none taken: the second tab
        DefectUploadActivityTest.saveDefect("dSent", "L", "2001-03-05 12:30:00", 1);
        helper().updataDefectPhoto("dSent");
        DefectUploadActivityTest.saveDefect("dNone", "L", "2001-03-05 12:40:00", 0);
        HiddenTroubleUploadActivityTest.saveHidden("hSent", "2001-03-05 12:30:00", 1, "L");
        helper().updataHiddenPhoto("hSent");
        HiddenTroubleUploadActivityTest.saveHidden("hNone", "2001-03-05 12:40:00", 0, "L");

        List<String> newest = new ArrayList<>();
        // Builds "[#10, #9, ..., #1]". Replacing "#" with the kind turns it into "[d10, ..., d1]",
        // the ten newest records on tab 0.
        for (int i = 10; i > 0; i--) newest.add("#" + i);
        for (String kind : new String[]{"d", "h"}) {
            // Each table names its id column differently.
            String key = kind.equals("d") ? "defect_id" : "hidden_id";
            String expected = newest.toString().replace("#", kind);
            // Page 1 holds exactly ten rows. d10 (end of the second day) comes first and d1 last;
            // the 12:30 and 12:40 records are newer than d9 but sit on the other tab.
            assertEquals(expected, ids(query(kind, "1", start, end, 0), key).toString());
            // The oldest record, d0 at start, is the only one pushed onto page 2.
            assertEquals("[" + kind + "0]", ids(query(kind, "2", start, end, 0), key).toString());
            // On tab 1, dNone (12:40) comes before dSent (12:30), again newest first.
            assertEquals("[" + kind + "None, " + kind + "Sent]", ids(query(kind, "1", start, end, 1), key).toString());
        }
    }

    /**
     * Setting the shared instance to null before each call makes getInstance build a new helper.
     * That makes insertDefect, insertHidden and selectAllDl each the first call on a fresh helper,
     * with no openWriteLink call as helper() would make. A result above zero from an insert means
     * a row was written.
     */
    @Test
    public void aFreshHelperOpensItsDatabaseOnItsFirstInsertOrLookup() {
        assertTrue(HiddenDefectHelper.getInstance(RuntimeEnvironment.getApplication(), 2).insertDefect(new DefectUpBean()) > 0);
        HiddenDefectHelper.hiddenDefectHelper = null;
        assertTrue(HiddenDefectHelper.getInstance(RuntimeEnvironment.getApplication(), 2).insertHidden(new HiddenUpBean()) > 0);
        HiddenDefectHelper.hiddenDefectHelper = null;
        assertEquals(0, HiddenDefectHelper.getInstance(RuntimeEnvironment.getApplication(), 2).selectAllDl().size());
    }

    /**
     * Any kind other than "d" goes to the hidden-trouble query; page is passed as a string ("1",
     * "2") and tab as 0 or 1.
     */
    static List<Map<String, String>> query(String kind, String page, String start, String end, int tab) {
        return kind.equals("d") ? helper().queryDefectByTimeAndPage(page, start, end, tab)
                : helper().queryHiddenTroubleByTimeAndPage(page, start, end, tab);
    }

    @Test
    public void pickerReportsWholeDaysInEitherOrderAcrossMonths() {
        // The view needs a host activity so clicks on its day cells work; a plain Activity is
        // enough.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarList picker = new CalendarList(activity);
        activity.setContentView(picker);
        final List<String> ranges = new ArrayList<>();
        picker.setOnDateSelected((from, to) -> ranges.add(from + "|" + to));
        // TODAY is "yyyy-MM-dd", so the first eight characters are "yyyy-MM-". Adding "10" gives
        // the tag of day 10 of the month the picker shows first.
        String month = TODAY.substring(0, 8);
        Calendar next = Calendar.getInstance();
        // The day is set to 1 before a month is added. Adding a month to day 31 would clamp to the
        // last day of a shorter month rather than give the first of the next.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        String nextFirst = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(next.getTime());

        picker.findViewWithTag(month + "10").performClick();
        // A single tap only opens a range, so nothing is reported yet.
        assertEquals(0, ranges.size());
        // The second tap is an earlier day, yet the report below reads 03 to 10, so tap order does
        // not matter.
        picker.findViewWithTag(month + "03").performClick();
        picker.findViewWithTag(month + "20").performClick();
        // ">" moves the picker to the next month, where the day-1 cell's tag is nextFirst.
        withText(picker, ">").performClick();
        picker.findViewWithTag(nextFirst).performClick();
        // Each range starts at 00:00:00 and ends at 23:59:59 of the picked days, and the second
        // one spans two months.
        assertEquals(Arrays.asList(month + "03 00:00:00|" + month + "10 23:59:59",
                month + "20 00:00:00|" + nextFirst + " 23:59:59"), ranges);
    }
}
