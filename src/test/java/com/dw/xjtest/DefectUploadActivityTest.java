/*
 * Drives the defect upload screen against the back end the test base starts. Defects are written
 * straight into HiddenDefectHelper, the screen is opened through the "defectUpload" action, and
 * assertions read both the rows on screen and the requests the back end received. The tests cover
 * tab and date filtering, the photo wall and pager, uploads with and without a token, deletes that
 * succeed or fail, and the result each network step posts when the back-end address points to a
 * closed port.
 */
package com.dw.xjtest;

import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dw.stub.BackendStub;
import com.dw.xjtest.bean.DefectPhotoBean;
import com.dw.xjtest.bean.DefectUpBean;
import com.dw.xjtest.defect.DefectUploadActivity;
import com.dw.xjtest.defect.DefectUploadModel;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** DefectUploadActivity, opened by OfflinePlugin "defectUpload"; a tall screen so that every row of the short lists is laid out */
@Config(qualifiers = "w400dp-h2000dp")
public class DefectUploadActivityTest extends UploadTestBase {

    /** a defect saved as DefectActivity saves it: its photos (not uploaded), then the record */
    static void saveDefect(String id, String line, String time, int photos) {
        // Photos go in first, keyed by the defect id, and the record's picnum equals their count,
        // so a defect saved with 0 photos has none to send.
        HiddenDefectHelper helper = helper();
        for (int i = 0; i < photos; i++) {
            DefectPhotoBean photo = new DefectPhotoBean();
            photo.setImg_id(id + "-img" + i);
            photo.setDefect_id(id);
            photo.setCreate_time(time);
            photo.setImg_url("base64-" + i);
            photo.setImg_status("0");
            photo.setImg_position("/sdcard/" + id + "-" + i + ".jpg");
            photo.setLine_name(line);
            photo.setTower_name("#7");
            photo.setSignInAddress("Here");
            helper.insertdefectphoto(photo);
        }
        DefectUpBean defect = new DefectUpBean();
        defect.setDefect_id(id);
        defect.setDefect_vol("220kV");
        defect.setDefect_vol_id("v220");
        defect.setDefect_line_id("L1");
        defect.setDefect_line_name(line);
        defect.setDefect_tower_id("T7");
        defect.setDefect_tower_name("#7");
        defect.setDefect_parts("Insulator");
        defect.setDefect_parts_id("p1");
        defect.setDefect_position("String");
        defect.setDefect_position_id("s1");
        defect.setDefect_dec("Cracked");
        defect.setDefect_dec_id("d1");
        defect.setDefect_createtime(time);
        defect.setDefectType("1");
        defect.setDefect_status("0");
        defect.setSignInAddress("Here");
        defect.setDefect_content("note");
        defect.setGbLongitude("113.1");
        defect.setGbLatitude("23.1");
        defect.setDefectGradeId("2");
        defect.setDefectrGradeName("严重");
        defect.setDefect_picnum(String.valueOf(photos));
        helper.insertDefect(defect);
    }

    /**
     * Looks for the list row whose text matches the line name; the tests treat null as the row
     * being absent.
     */
    static View row(DefectUploadActivity screen, String line) {
        return rowWithText(screen.findViewById(R.id.equipment_recy), line);
    }

    @Test
    public void listsByTabAndDateShowsPhotosUploadsAndDeletes() throws Exception {
        MainActivity main = launch();
        // A is today with 2 photos, B another day with 1, C today with none; so the first tab
        // shows only A, C shows on the second tab, and widening the range to OTHER_DAY..TODAY
        // brings B in beside A.
        String a = "dA", b = "dB", c = "dC";
        saveDefect(a, "LineA", TODAY + " 08:00:00", 2);
        saveDefect(b, "LineB", OTHER_DAY + " 09:00:00", 1);
        saveDefect(c, "LineC", TODAY + " 10:00:00", 0);
        final DefectUploadActivity screen = open(main, "defectUpload", DefectUploadActivity.class);

        // today's defects with photos to send; the other tab has those with none left
        waitFor("today's defects", () -> row(screen, "LineA") != null);
        assertNull(row(screen, "LineB"));
        assertNull(row(screen, "LineC"));
        screen.findViewById(R.id.import_tab).performClick();
        waitFor("second tab", () -> row(screen, "LineC") != null);
        assertNull(row(screen, "LineA"));
        screen.findViewById(R.id.normal_tab).performClick();
        waitFor("first tab", () -> row(screen, "LineA") != null);
        pickRange(screen.findViewById(R.id.text_time), OTHER_DAY, TODAY);
        waitFor("the chosen range", () -> row(screen, "LineB") != null && row(screen, "LineA") != null);

        // photo wall (two photos and the blank cell), then the full-size pager
        row(screen, "LineA").findViewById(R.id.defectuploadpicunsuc).performClick();
        waitFor("photo wall", () -> ShadowDialog.getLatestDialog().findViewById(R.id.photoRec) != null);
        RecyclerView wall = ShadowDialog.getLatestDialog().findViewById(R.id.photoRec);
        assertEquals(3, wall.getAdapter().getItemCount());
        wall.getChildAt(0).findViewById(R.id.ivDisPlayItemPhoto).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The pager holds only the 2 photos, not the blank cell.
        assertEquals(2, ((ViewPager) popup.getContentView().findViewById(R.id.popimageviewpager)).getAdapter().getCount());
        popup.dismiss();
        ShadowDialog.getLatestDialog().dismiss();

        // without a token the back end refuses the record; with one, record, photos and photo list go up
        row(screen, "LineA").findViewById(R.id.defect_upload).performClick();
        // No setToken has run in this test yet, so this first click ends in the refusal toast.
        waitFor("refusal", () -> "缺陷上报失败，请重新上传！！！".equals(ShadowToast.getTextOfLatestToast()));
        exec(main, "VPNPlugins", "setToken", "tok", "Inspector", "u1", "City", "insp");
        // Marks how many requests had arrived, so received(from, …) looks only at this upload's
        // requests.
        int from = BACKEND.received().size();
        row(screen, "LineA").findViewById(R.id.defect_upload).performClick();
        waitFor("upload", () -> "上传成功！！！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload takes the row off the first tab.
        assertNull(row(screen, "LineA"));
        BackendStub.Received record = received(from, BackendStub.DEFECT_RECORD).get(0);
        assertEquals("tok", record.token);
        assertEquals(a, record.fields.get("id"));
        assertEquals("Cracked", record.fields.get("defectDescribeName"));
        assertPhotosSent(from, a, BackendStub.DEFECT_PHOTO_LIST, "qxId");
        // The db row itself is checked: defect_status turns "1" and failImg "0".
        Map<String, String> uploaded = byId(helper().queryDefectByTimeAndPage("1", "", "", 1), "defect_id", a);
        assertEquals("1", uploaded.get("defect_status"));
        assertEquals("0", uploaded.get("failImg"));

        // the row's delete view drops the record
        row(screen, "LineB").findViewById(R.id.llDelete).performClick();
        waitFor("deleted", () -> "删除成功！！！".equals(ShadowToast.getTextOfLatestToast()) && row(screen, "LineB") == null);
        // The record is gone from the db across the whole range, not just from the list.
        assertNull(byId(helper().queryDefectByTimeAndPage("1", OTHER_DAY + " 00:00:00", TODAY + " 23:59:59", 0), "defect_id", b));
    }

    @Test
    public void aRecordWithoutPhotosGoesUpAFailedDeleteKeepsTheListAndBackAsksFirst() throws Exception {
        MainActivity main = launch();
        // Both have no photos, so they list on the second tab: C tests an upload of the record
        // alone, D a delete that fails.
        saveDefect("dC", "LineC", TODAY + " 10:00:00", 0);
        saveDefect("dD", "LineD", TODAY + " 11:00:00", 0);
        final DefectUploadActivity screen = open(main, "defectUpload", DefectUploadActivity.class);
        screen.findViewById(R.id.import_tab).performClick();
        waitFor("the defects", () -> row(screen, "LineC") != null && row(screen, "LineD") != null);
        exec(main, "VPNPlugins", "setToken", "tok", "Inspector", "u1", "City", "insp");
        row(screen, "LineC").findViewById(R.id.defect_upload).performClick();
        waitFor("upload", () -> "上传成功！！！".equals(ShadowToast.getTextOfLatestToast()) && row(screen, "LineC") == null);

        helper().deleteDefectBydefid("dD"); // gone from the db under the list: its delete fails
        row(screen, "LineD").findViewById(R.id.llDelete).performClick();
        waitFor("failure", () -> "删除失败！！！".equals(ShadowToast.getTextOfLatestToast()));
        // After C left, only D remains, and the failed delete keeps it listed.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.equipment_recy)).getAdapter().getItemCount());

        // Back does not leave at once: the first press only shows the press-again toast.
        screen.onBackPressed();
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A loopback port the tests point the back end at to make requests fail on the network.
     */
    static final String CLOSED = "http://127.0.0.1:1/";

    /** from the next value `data` takes on, the back end is a closed port (observeForever hands over the current value at once) */
    static void offlineFrom(LiveData<?> data, String backend) {
        // Trace: the observer fires at once with the current value and sets CLOSED, then the next
        // line puts the live back end back; the next value the model posts fires it again, so
        // every request after that step goes to the closed port.
        data.observeForever(value -> System.setProperty("xjtest.backend", CLOSED));
        System.setProperty("xjtest.backend", backend);
    }

    @Test
    public void eachStepThatFailsOnTheNetworkPostsItsOwnResult() throws Exception {
        MainActivity main = launch();
        saveDefect("dN", "LineN", TODAY + " 08:00:00", 1);
        final DefectUploadActivity screen = open(main, "defectUpload", DefectUploadActivity.class);
        // Built with the screen as owner, so this is the screen's own model and its LiveData.
        final DefectUploadModel model = new ViewModelProvider(screen).get(DefectUploadModel.class);
        exec(main, "VPNPlugins", "setToken", "tok", "Inspector", "u1", "City", "insp");
        waitFor("the defect", () -> row(screen, "LineN") != null);
        // Saved so that the finally block can restore the live back end for later tests.
        String backend = System.getProperty("xjtest.backend");
        try {
            System.setProperty("xjtest.backend", CLOSED); // the record fails
            row(screen, "LineN").findViewById(R.id.defect_upload).performClick();
            waitFor("record failure", () -> model.getDefectupdataresult().getValue() != null);
            // The record request that failed on the network is posted as code 501.
            assertEquals(501, model.getDefectupdataresult().getValue().getCode());
            // The record now goes through; its result is a new value, which switches to CLOSED
            // before the photo request runs.
            offlineFrom(model.getDefectupdataresult(), backend); // the record goes up, its photo fails
            row(screen, "LineN").findViewById(R.id.defect_upload).performClick();
            waitFor("photo failure", () -> model.getUpdataphotoresult().getValue() != null);
            assertEquals(501, model.getUpdataphotoresult().getValue().getCode());
            offlineFrom(model.getFinddefectphotoList(), backend); // the photo goes up, its list fails
            // This step's failure is checked through the toast, reset first so that an earlier
            // identical toast cannot satisfy the wait.
            ShadowToast.reset();
            row(screen, "LineN").findViewById(R.id.defect_continue).performClick();
            waitFor("list failure", () -> "网络请求失败！！！请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("xjtest.backend", backend);
        }
    }
}
