/*
 * Tests the hidden-trouble upload list against a backend stub. saveHidden writes records straight
 * through HiddenDefectHelper in the order the entry screen uses; the tests then open the list
 * through OfflinePlugin, switch tabs and date range, and open the photo wall and its full-size
 * pager. They also upload with and without a token and delete rows. Each upload is checked by what
 * BackendStub received after a noted request count and by the status the helper reports
 * afterwards. The tall screen qualifier keeps every row laid out, so rowWithText can find it.
 */
package com.dw.xjtest;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dw.stub.BackendStub;
import com.dw.xjtest.bean.HiddenLineTowerBean;
import com.dw.xjtest.bean.HiddenPhotoBean;
import com.dw.xjtest.bean.HiddenUpBean;
import com.dw.xjtest.hiddentrouble.HiddenTroubleUploadActivity;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** HiddenTroubleUploadActivity, opened by OfflinePlugin "hiddenUpload"; a tall screen so that every row of the short lists is laid out */
@Config(qualifiers = "w400dp-h2000dp")
public class HiddenTroubleUploadActivityTest extends UploadTestBase {

    /** a hidden trouble saved as HiddenTroubleActivity saves it: photos, line/tower spans, then the record */
    static void saveHidden(String id, String time, int photos, String... spanLines) {
        HiddenDefectHelper helper = helper();
        // One photo row per count; 0 gives a record with nothing to send, which belongs on the
        // second tab.
        for (int i = 0; i < photos; i++) {
            HiddenPhotoBean photo = new HiddenPhotoBean();
            photo.setHidden_id(id);
            photo.setImg_id(id + "-img" + i);
            photo.setCreate_time(time);
            photo.setImg_url("base64-" + i);
            photo.setImg_status("0");
            photo.setImg_position("/sdcard/" + id + "-" + i + ".jpg");
            // Photos take the first span's line name, so a record with photos needs at least one
            // span line.
            photo.setLine_name(spanLines[0]);
            photo.setTower_name("#1-#2");
            photo.setSignInAddress("Here");
            helper.insertHiddenphoto(photo);
        }
        // One span per line name, each running from #1 (t1) to #2 (t2).
        for (String line : spanLines) {
            HiddenLineTowerBean span = new HiddenLineTowerBean();
            span.setHidden_id(id);
            span.setLine_id(line + "-id");
            span.setLine_name(line);
            span.setLine_start_tower("#1");
            span.setLine_start_tower_id("t1");
            span.setLine_end_tower("#2");
            span.setLine_end_tower_id("t2");
            helper.insertHiddenLineTower(span);
        }
        HiddenUpBean hidden = new HiddenUpBean();
        hidden.setHidden_id(id);
        hidden.setHidden_bigtype("Tree");
        hidden.setHidden_bigtype_code("b1");
        hidden.setHidden_smalltype("Tall tree");
        hidden.setHidden_smalltype_code("s1");
        hidden.setHidden_class("一般");
        hidden.setHidden_class_code("1");
        hidden.setHidden_flood("否");
        hidden.setHidden_flood_code("0");
        // The photo count is stored as text, matching the photo rows above.
        hidden.setHidden_pic_numone(String.valueOf(photos));
        hidden.setHidden_createtime(time);
        hidden.setHidden_dec("Note" + id);
        hidden.setHidden_status("0");
        hidden.setSignInAddress("Here");
        // These coordinates are checked later as the record's own gB_longitude and gB_latitude.
        hidden.setGbLongitude("113.1");
        hidden.setGbLatitude("23.1");
        // The record goes in last, after its photos and spans.
        helper.insertHidden(hidden);
    }

    static View row(HiddenTroubleUploadActivity screen, String id) {
        // Rows are found by the description saveHidden gives: "Note" plus the id; null when the
        // row is not shown.
        return rowWithText(screen.findViewById(R.id.hidden_explistview), "Note" + id);
    }

    @Test
    public void listsByTabAndDateShowsPhotosUploadsAndDeletes() throws Exception {
        MainActivity main = launch();
        // a: today, two photos, two spans; b: the other day, one photo; c: today, no photos.
        String a = "hA", b = "hB", c = "hC";
        saveHidden(a, TODAY + " 08:00:00", 2, "SpanOne", "SpanTwo");
        saveHidden(b, OTHER_DAY + " 09:00:00", 1, "SpanThree");
        saveHidden(c, TODAY + " 10:00:00", 0, "SpanFour");
        final HiddenTroubleUploadActivity screen = open(main, "hiddenUpload", HiddenTroubleUploadActivity.class);
        final ExpandableListView list = screen.findViewById(R.id.hidden_explistview);

        // today's hidden troubles with photos to send, their spans as children; the other tab has those with none left
        waitFor("today's hidden troubles", () -> row(screen, a) != null);
        // b is outside the default date and c has no photos, so neither is on the first tab.
        assertNull(row(screen, b));
        assertNull(row(screen, c));
        // Clicking the group expands it to show its spans as children.
        list.performItemClick(row(screen, a), list.getPositionForView(row(screen, a)), 0);
        waitFor("its spans", () -> withText(list, "SpanTwo") != null && withText(list, "SpanOne") != null);
        screen.findViewById(R.id.import_tab).performClick();
        waitFor("second tab", () -> row(screen, c) != null);
        assertNull(row(screen, a));
        screen.findViewById(R.id.normal_tab).performClick();
        pickRange(screen.findViewById(R.id.text_time_hidden), TODAY, OTHER_DAY);
        // The chosen range spans both days, so a and b appear together.
        waitFor("the chosen range", () -> row(screen, a) != null && row(screen, b) != null);

        // photo wall (two photos and the blank cell), then the full-size pager at the tapped photo
        row(screen, a).findViewById(R.id.linear_fail).performClick();
        waitFor("photo wall", () -> ShadowDialog.getLatestDialog().findViewById(R.id.photoRec) != null);
        RecyclerView wall = ShadowDialog.getLatestDialog().findViewById(R.id.photoRec);
        // Two photos plus the blank cell.
        assertEquals(3, wall.getAdapter().getItemCount());
        // The second photo opens the pager at index 1 of 2.
        wall.getChildAt(1).findViewById(R.id.ivDisPlayItemPhoto).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewPager pager = popup.getContentView().findViewById(R.id.popimageviewpager);
        assertTrue(popup.isShowing());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        popup.dismiss();
        ShadowDialog.getLatestDialog().dismiss();

        // without a token the back end refuses the record; with one, record, photos and photo list go up
        int from = BACKEND.received().size();
        row(screen, a).findViewById(R.id.hidden_upload).performClick();
        waitFor("refusal", () -> "隐患上报失败，请重新上传！！！".equals(ShadowToast.getTextOfLatestToast()));
        // Without setToken the record is sent with an empty token, and the refusal is shown.
        assertEquals("", received(from, BackendStub.HIDDEN_RECORD).get(0).token);
        exec(main, "VPNPlugins", "setToken", "tok", "Inspector", "u1", "City", "insp");
        from = BACKEND.received().size();
        row(screen, a).findViewById(R.id.hidden_upload).performClick();
        waitFor("upload", () -> "上传成功！！！".equals(ShadowToast.getTextOfLatestToast()));
        // An uploaded record leaves the list.
        assertNull(row(screen, a));
        BackendStub.Received record = received(from, BackendStub.HIDDEN_RECORD).get(0);
        assertEquals("tok", record.token);
        assertEquals(a, record.fields.get("id"));
        assertEquals("113.1|23.1", record.fields.get("gB_longitude") + "|" + record.fields.get("gB_latitude")); // the record's own
        JSONArray spans = JSON.parseArray(record.fields.get("lineTowerList"));
        assertEquals(2, spans.size());
        // Spans go up in insertion order: index 1 is SpanTwo, ending at t2.
        assertEquals("SpanTwo", spans.getJSONObject(1).getString("line_name"));
        assertEquals("t2", spans.getJSONObject(1).getString("end_tower_id"));
        assertPhotosSent(from, a, BackendStub.HIDDEN_PHOTO_LIST, "yhId");
        // Afterwards the record reads status 1 and no failed photos.
        Map<String, String> uploaded = byId(helper().queryHiddenTroubleByTimeAndPage("1", "", "", 1), "hidden_id", a);
        assertEquals("1", uploaded.get("hidden_status"));
        assertEquals("0", uploaded.get("failImg"));

        // the row's delete view drops the record
        row(screen, b).findViewById(R.id.llDelete).performClick();
        waitFor("deleted", () -> "删除成功！！！".equals(ShadowToast.getTextOfLatestToast()) && row(screen, b) == null);
        // A query over both days no longer returns b.
        assertNull(byId(helper().queryHiddenTroubleByTimeAndPage("1", OTHER_DAY + " 00:00:00", TODAY + " 23:59:59", 0), "hidden_id", b));
    }

    @Test
    public void aRecordWithoutPhotosGoesUpAFailedDeleteKeepsTheListAndBackAsksFirst() throws Exception {
        MainActivity main = launch();
        // Both records have no photos, so they are on the second tab.
        saveHidden("hC", TODAY + " 10:00:00", 0, "SpanC");
        saveHidden("hD", TODAY + " 11:00:00", 0, "SpanD");
        final HiddenTroubleUploadActivity screen = open(main, "hiddenUpload", HiddenTroubleUploadActivity.class);
        screen.findViewById(R.id.import_tab).performClick();
        waitFor("the hidden troubles", () -> row(screen, "hC") != null && row(screen, "hD") != null);
        exec(main, "VPNPlugins", "setToken", "tok", "Inspector", "u1", "City", "insp");
        row(screen, "hC").findViewById(R.id.hidden_upload).performClick();
        waitFor("upload", () -> "上传成功！！！".equals(ShadowToast.getTextOfLatestToast()) && row(screen, "hC") == null);

        // The helper no longer has hD, so the screen's delete fails and the list keeps its one
        // group; hC left it on upload.
        helper().deleteHiddenByhidid("hD"); // gone from the db under the list: its delete fails
        row(screen, "hD").findViewById(R.id.llDelete).performClick();
        waitFor("failure", () -> "删除失败！！！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ExpandableListView) screen.findViewById(R.id.hidden_explistview)).getExpandableListAdapter().getGroupCount());

        // The first back press only shows a prompt; the second finishes the screen.
        screen.onBackPressed();
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
