/*
 * Drives the three offline entry screens end to end under Robolectric. setUp resets both database
 * helpers and their files, registers a fake camera app, and seeds the dictionaries the choosers
 * read: two voltage levels, one line with two towers, one hidden-trouble type pair and one defect
 * part/position/description chain. Each test opens a screen through the page's VPNPlugins action
 * and fills its choosers by clicking through popup lists. It feeds the screen camera results
 * written to real files, submits, and reads the saved rows back through OfflinePlugin queries or
 * HiddenDefectHelper. The photos list ties each stored photo path to a file the fake camera
 * actually wrote.
 */
package com.dw.xjtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dw.xjtest.bean.DefectBjBean;
import com.dw.xjtest.bean.DefectBwBean;
import com.dw.xjtest.bean.DefectMsBean;
import com.dw.xjtest.bean.HiddenDlBean;
import com.dw.xjtest.bean.HiddenXlBean;
import com.dw.xjtest.defect.DefectActivity;
import com.dw.xjtest.hiddentrouble.HiddenTroubleActivity;
import com.dw.xjtest.inspection.InspactionOffLine;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;
import com.dw.xjtest.offlineUpload.PhotoNameDBHelper;
import com.dw.xjtest.offlineUpload.VolgradeInfo;
import com.dw.xjtest.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three offline entry screens, opened by their VPNPlugins actions, save what the user enters. */
@Config(shadows = EntryScreensTest.TextToastShadow.class)
public class EntryScreensTest extends AppTestBase {

    /** a device's text toast holds a LinearLayout with a TextView, which the screens restyle */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        /**
         * ShadowToast.makeText runs first, so the toast is still recorded for
         * getTextOfLatestToast; only then is the one-TextView layout attached as its view.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout layout = new LinearLayout(context);
            layout.addView(new TextView(context));
            toast.setView(layout);
            return toast;
        }
    }

    /**
     * The launched page; open and data send every plugin call through it.
     */
    private MainActivity main;
    /**
     * Files written by takePhoto, in order; tests remove each stored photo path from it, so an
     * unknown path fails its assertTrue and an unsaved photo fails isEmpty.
     */
    private final List<File> photos = new ArrayList<>();
    /**
     * Released once by onEvent; setUp blocks on it because insertLine reports its end through an
     * event rather than by returning.
     */
    private final CountDownLatch linesIn = new CountDownLatch(1);

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Other MessageEvents arriving while this test is registered are ignored.
        if ("insertLineEnd".equals(event.getMessage())) linesIn.countDown();
    }

    @Before
    public void setUp() throws Exception {
        // the JVM keeps the db singletons and the db paths (fixed at first use) of earlier tests: start as a fresh install
        PhotoNameDBHelper.photoNameDBHelper = null;
        // Both static instances are cleared before their files are deleted, so the next
        // getInstance opens a new, empty database.
        HiddenDefectHelper.hiddenDefectHelper = null;
        freshFileProviderRoots();
        // Deleted by their DB_NAME paths, so rows from an earlier test never reach the choosers or
        // the queries.
        SQLiteDatabase.deleteDatabase(new File(PhotoNameDBHelper.DB_NAME));
        SQLiteDatabase.deleteDatabase(new File(HiddenDefectHelper.DB_NAME));
        Context app = RuntimeEnvironment.getApplication();
        main = launch(); // gives the AMap privacy consent the screens' LocationManager needs
        // A resolvable activity for ACTION_IMAGE_CAPTURE lets the screens find a camera; the photo
        // wall test removes it again to reach the no-camera branch.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "com.camera.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // the offline dictionaries, through the app's own inserts
        PhotoNameDBHelper lines = PhotoNameDBHelper.getInstance(app, 1);
        // The write link has to be open before any insert on this helper.
        lines.openWriteLink();
        // Two levels, but only 35 gets a line, so switching to 110kV leaves nothing for the line
        // and tower to hang on.
        lines.insertVol(JSON.parseObject("{vol_code:'35',vol_name:'35kV'}", VolgradeInfo.class));
        lines.insertVol(JSON.parseObject("{vol_code:'110',vol_name:'110kV'}", VolgradeInfo.class));
        // Registered only around insertLine, so the latch catches that insert's end event and
        // later events do not reach this test.
        EventBus.getDefault().register(this);
        lines.insertLine(JSONArray.parseArray("[{lineId:'L1',lineName:'一号线',dydj_code:'35'}]"));
        // setUp fails if the end event does not arrive within 10 seconds.
        assertTrue(linesIn.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(this);
        // Towers are inserted after the line is in; 001 (T1) and 002 (T2) give the span checks a
        // start and an end to order.
        lines.insertTower(JSONArray.parseArray("[{towerId:'T1',towerName:'001',lineId:'L1'},{towerId:'T2',towerName:'002',lineId:'L1'}]"));
        HiddenDefectHelper library = HiddenDefectHelper.getInstance(app, 2);
        library.openWriteLink();
        // Big type B1; the small type S1 below names it through ptypeValue and pName.
        library.insertHiddenDl(JSON.parseObject("{name:'施工',typeValue:'B1'}", HiddenDlBean.class));
        library.insertHiddenXl(JSON.parseObject("{name:'吊车',typeValue:'S1',ptypeValue:'B1',pName:'施工'}", HiddenXlBean.class));
        // Part P1 sits at the root (parentId 0), position Q1 names P1 as parent and description D1
        // names Q1, matching the order the defect choosers demand.
        library.insertDefectBj(JSON.parseObject("{id:'P1',name:'绝缘子',level:'1',parentId:'0',del_flag:'0'}", DefectBjBean.class));
        library.insertDefectBw(JSON.parseObject("{id:'Q1',name:'伞裙',level:'2',parentId:'P1',del_flag:'0'}", DefectBwBean.class));
        library.insertDefectMs(JSON.parseObject("{id:'D1',name:'破损',level:'3',parentId:'Q1',del_flag:'0'}", DefectMsBean.class));
    }

    /** the page has read the offline data, then runs the VPNPlugins action; the screen it started opened over the page */
    private <T extends Activity> T open(String action, Class<T> screen) throws Exception {
        exec(main, "OfflinePlugin", "dydjInfoCommon");
        // A false handled means the page did not recognise the action; openOver then returns the
        // started screen as the requested class.
        assertTrue(exec(main, "VPNPlugins", action).handled);
        return openOver(main, screen);
    }

    /**
     * RecyclerView only creates item views during layout, so this measures and lays out at an
     * exact 800 × 3000 px before any getChildAt; 3000 px is tall enough for every short list used
     * here.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 3000);
    }

    /** clicks `view`, then the item named `name` in the chooser it opens */
    private static void choose(View view, String name) {
        view.performClick();
        // The chooser is built in posted work, so the looper must run before the popup can be
        // read.
        idle();
        // The latest popup window is the chooser the click just opened.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(content);
        RecyclerView items = content.findViewById(R.id.search_recyclerView);
        // Only laid-out children are searched; an item beyond the laid-out height would not be
        // found.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.id_tv_test)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        // Reached when the name is not offered, e.g. a line of a level that has none.
        throw new AssertionError(name + " not offered");
    }

    /** the add cell of the photo wall, "camera", and the camera writing a picture to the file it was given */
    private void takePhoto(Activity screen) throws Exception {
        // The wall's cells exist only after layout.
        layout(screen.getWindow().getDecorView());
        RecyclerView wall = screen.findViewById(R.id.inspection_item);
        // The add cell is always last: with two photos it is child 2.
        wall.getChildAt(wall.getChildCount() - 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_camera).performClick();
        // The intent the screen started for a result; its EXTRA_OUTPUT is the file the screen will
        // read back.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("the camera app is handed a content uri", "content", output.getScheme());
        // The file is written where the screen reads it: the app's external pictures directory
        // plus the URI's last segment.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 × 30 JPEG, so width can later show that the stored image is this photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photos.add(file);
        // RESULT_OK with no data, as a camera that wrote to EXTRA_OUTPUT answers.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** submits, and waits for the toast the save answers with */
    private static void submit(Activity screen, String answer) throws Exception {
        // Cleared so a toast shown before the click cannot satisfy the wait.
        ShadowToast.reset();
        screen.findViewById(R.id.submit_btn).performClick();
        // Polls up to 500 × 20 ms, about 10 s, running the main looper each round so a save
        // finishing on another thread can post its toast.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // If no toast came, the latest text is null and the assertion fails.
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
    }

    private static int width(String base64) {
        // pic_url holds the photo as Base64 JPEG bytes; decoding them back gives a bitmap whose
        // width can be compared.
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
    }

    /** the only row, its values under `keys` joined by | */
    private static String fields(List<? extends Map<String, ?>> rows, String... keys) {
        // Exactly one row is required; String.valueOf turns a missing key into "null", so the
        // mismatch shows which column was absent.
        assertEquals(1, rows.size());
        List<String> values = new ArrayList<>();
        for (String key : keys) values.add(String.valueOf(rows.get(0).get(key)));
        return String.join("|", values);
    }

    /** an OfflinePlugin answer's data, as the page reads it */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> data(String action, Object... args) throws Exception {
        // The plugin answers with a JSON string whose "data" array holds the rows; the raw List
        // cast lets them be read as maps.
        return (List) JSON.parseObject(exec(main, "OfflinePlugin", action, args).message()).getJSONArray("data");
    }

    @Test
    public void offlineUploadSavesAnInspectionRecordThatRecodeListAndPhotoListReturn() throws Exception {
        InspactionOffLine screen = open("OfflineUpload", InspactionOffLine.class);
        // With nothing chosen, the voltage-level check fails first.
        submit(screen, "请选择电压等级！！！");
        choose(screen.findViewById(R.id.choose_level), "35kV");
        choose(screen.findViewById(R.id.choose_linename), "一号线");
        choose(screen.findViewById(R.id.choose_towername), "002");
        choose(screen.findViewById(R.id.choose_recordtype), "特殊巡视");
        takePhoto(screen);
        // Two photos, so the record should count two unsent photos (failImg 2) and photoList
        // should return two rows.
        takePhoto(screen);
        ((EditText) screen.findViewById(R.id.record_txt)).setText("塔基积水");
        submit(screen, "数据缓存成功");

        // A window wide enough to hold any record this test saves.
        String from = "2000-01-01 00:00:00", to = "2999-12-31 23:59:59";
        List<Map<String, Object>> records = data("recodeList", "0", from, to);
        // Tower 002 is stored as T2, the chosen record type as code 2, failImg as 2 for the two
        // photos, and the status as 0.
        assertEquals("35|L1|一号线|T2|002|2|塔基积水|2|0", fields(records, "ins_vol", "ins_line_id", "ins_line_name",
                "ins_tower_id", "ins_tower_name", "ins_recode_type", "ins_recode_dec", "failImg", "ins_status"));
        // photoList takes a JSON array of record ids, here the one record's ins_id.
        List<Map<String, Object>> pics = data("photoList", "[\"" + records.get(0).get("ins_id") + "\"]", from, to);
        assertEquals(2, pics.size());
        for (Map<String, Object> pic : pics) {
            // Each stored path must be one of the written files; remove also fails a path listed
            // twice.
            assertTrue(photos.remove(new File((String) pic.get("pic_position"))));
            assertEquals("T2|0", pic.get("tower_id") + "|" + pic.get("pic_status"));
            // Width 40 shows the stored Base64 image is the test's own photo.
            assertEquals(40, width((String) pic.get("pic_url")));
        }
    }

    @Test
    public void offLineDefectSavesADefectThatTheDefectUploadQueryReturns() throws Exception {
        DefectActivity screen = open("offLineDefect", DefectActivity.class);
        submit(screen, "请选择电压等级！！！");
        choose(screen.findViewById(R.id.choose_level), "35kV");
        choose(screen.findViewById(R.id.choose_linename), "一号线");
        choose(screen.findViewById(R.id.choose_towername), "001");
        choose(screen.findViewById(R.id.choose_defectbj), "绝缘子");
        choose(screen.findViewById(R.id.choose_defectbw), "伞裙");
        choose(screen.findViewById(R.id.choose_defectdes), "破损");
        // Severity is stored as defectGradeId; the expected 2 pairs with this choice.
        choose(screen.findViewById(R.id.choose_defectlevel), "严重");
        takePhoto(screen);
        takePhoto(screen);
        ((EditText) screen.findViewById(R.id.defect_txt)).setText("伞裙破损");
        submit(screen, "数据缓存成功");

        HiddenDefectHelper helper = HiddenDefectHelper.getInstance(RuntimeEnvironment.getApplication(), 1);
        List<Map<String, String>> defects = helper.queryDefectByTimeAndPage("1", "", "", 0); // as DefectUploadModel asks
        // The chosen ids, not the names, are stored: 35, L1, T1 and the P1/Q1/D1 chain.
        assertEquals("35|L1|T1|P1|Q1|D1|2|伞裙破损|2", fields(defects, "defect_vol_id", "defect_line_id", "defect_tower_id",
                "defect_parts_id", "defect_position_id", "defect_dec_id", "defectGradeId", "defect_content", "failImg"));
        // Every stored photo path matches a taken file, and isEmpty then shows none was left out.
        for (String path : helper.queryDefectPhotoBydefid(defects.get(0).get("defect_id"))) assertTrue(photos.remove(new File(path)));
        assertTrue(photos.isEmpty());
    }

    @Test
    public void offLineHiddenSavesAHiddenTroubleWithItsSpanThatTheHiddenUploadQueriesReturn() throws Exception {
        HiddenTroubleActivity screen = open("offLineHidden", HiddenTroubleActivity.class);
        // With no span row, the span check fails first.
        submit(screen, "请选择完成线路杆塔！！！");
        screen.findViewById(R.id.addLine).performClick();
        RecyclerView spans = screen.findViewById(R.id.slideRecyclerView);
        int[] cells = {R.id.tv_xlmctx, R.id.tv_qd, R.id.tv_zd};
        String[] names = {"一号线", "001", "002"};
        // The layout is redone each round because each choice rebinds the row; line, start and end
        // are filled in that order because each needs the one before.
        for (int i = 0; i < 3; i++) {
            layout(screen.getWindow().getDecorView());
            choose(spans.getChildAt(0).findViewById(cells[i]), names[i]);
        }
        choose(screen.findViewById(R.id.choose_bigtype), "施工");
        choose(screen.findViewById(R.id.choose_smalltype), "吊车");
        // Stored as hidden_class_code 3 and the flood answer below as 0.
        choose(screen.findViewById(R.id.choose_level), "危急");
        choose(screen.findViewById(R.id.choose_fxyh), "否");
        takePhoto(screen);
        takePhoto(screen);
        ((EditText) screen.findViewById(R.id.remark_txt)).setText("吊车施工");
        submit(screen, "数据缓存成功");

        HiddenDefectHelper helper = HiddenDefectHelper.getInstance(RuntimeEnvironment.getApplication(), 1);
        List<Map<String, String>> hidden = helper.queryHiddenTroubleByTimeAndPage("1", "", "", 0); // as HiddenTroubleUploadModel asks
        String id = hidden.get(0).get("hidden_id");
        assertEquals("B1|S1|3|0|吊车施工|2", fields(hidden, "hidden_bigtype_code", "hidden_smalltype_code", "hidden_class_code",
                "hidden_flood_code", "hidden_dec", "failImg"));
        // The span row carries the same hidden_id, start T1/001 and end T2/002.
        assertEquals(id + "|L1|一号线|T1|001|T2|002", fields(helper.queryHiddenTroubleLineTower(), "hidden_id", "line_id", "line_name",
                "line_start_tower_id", "line_start_tower", "line_end_tower_id", "line_end_tower"));
        for (String path : helper.queryHiddenPhotoByhidid(id)) assertTrue(photos.remove(new File(path)));
        assertTrue(photos.isEmpty());
    }

    @Test
    public void inspectionEntryAsksForEachFieldInTurnAndClearsWhatHangsOnAChangedChoice() throws Exception {
        InspactionOffLine screen = open("OfflineUpload", InspactionOffLine.class);
        TextView level = screen.findViewById(R.id.choose_level), line = screen.findViewById(R.id.choose_linename),
                tower = screen.findViewById(R.id.choose_towername);
        // Clicking a chooser whose parent is empty shows a prompt instead of a list.
        line.performClick();
        assertEquals("请先选择电压等级！", ShadowToast.getTextOfLatestToast());
        choose(level, "35kV");
        tower.performClick();
        assertEquals("请先选择线路名称！", ShadowToast.getTextOfLatestToast());
        choose(line, "一号线");
        choose(tower, "001");
        // Changing the level clears the line and tower; the concatenation is empty only if both
        // are blank.
        choose(level, "110kV");
        assertEquals("", line.getText().toString() + tower.getText());
        // Each submit stops at the first missing field: line, tower, record type, photo, then
        // description.
        submit(screen, "请选择线路名称！！！");
        choose(level, "35kV");
        choose(line, "一号线");
        submit(screen, "请选择杆塔名称！！！");
        choose(tower, "001");
        submit(screen, "请选择记录类别！！！");
        choose(screen.findViewById(R.id.choose_recordtype), "正常巡视");
        submit(screen, "请上传图片！！！");
        takePhoto(screen);
        submit(screen, "请填写记录描述！！！");
    }

    @Test
    public void photoWallDropsAPhotoAfterALongPressAndKeepsNoneFromACancelledOrMissingCamera() throws Exception {
        InspactionOffLine screen = open("OfflineUpload", InspactionOffLine.class);
        RecyclerView wall = screen.findViewById(R.id.inspection_item);
        // A fresh wall holds only the add cell.
        assertEquals(1, wall.getAdapter().getItemCount()); // the add cell alone
        takePhoto(screen);
        takePhoto(screen);
        // Two photos plus the add cell.
        assertEquals(3, wall.getAdapter().getItemCount());
        layout(screen.getWindow().getDecorView());
        // After the long press, a click on the first cell leaves one photo and the add cell.
        wall.getChildAt(0).performLongClick();
        layout(screen.getWindow().getDecorView());
        wall.getChildAt(0).performClick();
        assertEquals(2, wall.getAdapter().getItemCount());

        layout(screen.getWindow().getDecorView());
        // Child 1 is now the add cell.
        wall.getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        // A cancelled camera result adds no cell.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, wall.getAdapter().getItemCount());

        // With no activity left for the capture intent, the camera choice answers with a toast
        // instead of starting one.
        shadowOf(screen.getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.camera");
        layout(screen.getWindow().getDecorView());
        wall.getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        assertEquals("没有找到系统相机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defectEntryAsksForWhatAChoiceHangsOnAndClearsLineAndTowerWhenTheLevelChanges() throws Exception {
        DefectActivity screen = open("offLineDefect", DefectActivity.class);
        TextView level = screen.findViewById(R.id.choose_level), line = screen.findViewById(R.id.choose_linename),
                tower = screen.findViewById(R.id.choose_towername);
        line.performClick();
        assertEquals("请先选择电压等级！", ShadowToast.getTextOfLatestToast());
        // Position needs a part and description needs a position; each is refused before its
        // parent is chosen.
        screen.findViewById(R.id.choose_defectbw).performClick();
        assertEquals("请先选择缺陷部件！", ShadowToast.getTextOfLatestToast());
        choose(screen.findViewById(R.id.choose_defectbj), "绝缘子");
        screen.findViewById(R.id.choose_defectdes).performClick();
        assertEquals("请先选择缺陷部位！", ShadowToast.getTextOfLatestToast());
        choose(level, "35kV");
        tower.performClick();
        assertEquals("请先选择线路名称！", ShadowToast.getTextOfLatestToast());
        choose(line, "一号线");
        choose(tower, "002");
        // As on the inspection screen, a new level clears line and tower, and submit then stops at
        // the line.
        choose(level, "110kV");
        assertEquals("", line.getText().toString() + tower.getText());
        submit(screen, "请选择线路名称！！！");
    }

    @Test
    public void hiddenSpansNeedALineFirstAnEndNotBeforeTheStartAndACompleteRowBeforeANewOne() throws Exception {
        HiddenTroubleActivity screen = open("offLineHidden", HiddenTroubleActivity.class);
        RecyclerView spans = screen.findViewById(R.id.slideRecyclerView);
        screen.findViewById(R.id.addLine).performClick();
        layout(screen.getWindow().getDecorView());
        View row = spans.getChildAt(0);
        // The start tower is refused before a line is chosen.
        row.findViewById(R.id.tv_qd).performClick();
        assertEquals("请先选择线路名称", ShadowToast.getTextOfLatestToast());
        // A second row is refused while the first is incomplete, so the count stays 1.
        screen.findViewById(R.id.addLine).performClick();
        assertEquals("请先完成已有线路杆塔再新增！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, spans.getAdapter().getItemCount());
        choose(row.findViewById(R.id.tv_xlmctx), "一号线");
        // The row is rebound after the choice, so it is laid out and fetched again.
        layout(screen.getWindow().getDecorView());
        row = spans.getChildAt(0);
        row.findViewById(R.id.tv_zd).performClick();
        assertEquals("请先选择杆塔起点", ShadowToast.getTextOfLatestToast());
        // Start 002 with end 001 is rejected and the end is cleared; end 002, equal to the start,
        // is accepted.
        choose(row.findViewById(R.id.tv_qd), "002");
        choose(row.findViewById(R.id.tv_zd), "001");
        assertEquals("杆塔终点不能小于起点！！！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_zd)).getText().toString());
        choose(row.findViewById(R.id.tv_zd), "002");
        // With a complete row, adding succeeds and gives two rows.
        screen.findViewById(R.id.addLine).performClick();
        assertEquals(2, spans.getAdapter().getItemCount());
    }

    /** the add cell of the photo wall, "album", and the picker cancelled: the screen stays with what was entered */
    private static void cancelAlbum(Activity screen) {
        layout(screen.getWindow().getDecorView());
        RecyclerView wall = screen.findViewById(R.id.inspection_item);
        // The add cell is last, as in takePhoto.
        wall.getChildAt(wall.getChildCount() - 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_album).performClick();
        // A cancelled pick with null data must not finish the screen.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCancelledAlbumPickKeepsTheDefectEntryOpen() throws Exception {
        DefectActivity screen = open("offLineDefect", DefectActivity.class);
        choose(screen.findViewById(R.id.choose_level), "35kV");
        cancelAlbum(screen);
        // The earlier choice survives the cancelled pick.
        assertEquals("35kV", ((TextView) screen.findViewById(R.id.choose_level)).getText().toString());
    }

    @Test
    public void aCancelledAlbumPickKeepsTheHiddenTroubleEntryOpen() throws Exception {
        cancelAlbum(open("offLineHidden", HiddenTroubleActivity.class));
    }
}
