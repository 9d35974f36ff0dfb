/*
 * Tests the OfflinePlugin dictionary actions against the local databases and BACKEND, the back-end
 * object that records each request it receives. The dictionary inserts and downloads run on their
 * own threads and report completion through EventBus "...End" messages. This class subscribes to
 * those messages for the length of each test and waits on them with awaitEnds. values() calls a
 * plugin action and pulls one key out of each row of its "data" array. The last tests check the
 * confirm dialog around the full download and the two upload screens.
 */
package com.dw.xjtest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dw.stub.BackendStub;
import com.dw.xjtest.defect.DefectUploadActivity;
import com.dw.xjtest.hiddentrouble.HiddenTroubleUploadActivity;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;
import com.dw.xjtest.offlineUpload.PhotoNameDBHelper;
import com.dw.xjtest.offlineUpload.VolgradeInfo;
import com.dw.xjtest.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline dictionaries, their downloads from the back-end stand-in, the upload screens. */
public class OfflinePluginDictionariesTest extends AppTestBase {

    /**
     * Set fresh in start() for each test.
     */
    private MainActivity activity;
    /** the "...End" messages the app posts when a dictionary is in */
    public final Set<String> ends = ConcurrentHashMap.newKeySet();

    /**
     * EventBus delivers on the posting thread by default, so this can run on a download thread;
     * that is why ends is a concurrent set.
     */
    @Subscribe
    public void onEnd(MessageEvent event) {
        ends.add(event.getMessage());
    }

    @Before
    public void start() {
        activity = launch();
        // Registered after launch; stop() has to unregister, because the default EventBus outlives
        // the test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** runs the main looper until the messages are in (the downloads and the line insert run on their own threads) */
    private void awaitEnds(String... messages) throws InterruptedException {
        // Up to 200 rounds of idle plus a 50 ms sleep, about ten seconds. A final idle runs any
        // main-thread work the last message queued.
        for (int i = 0; i < 200 && !ends.containsAll(Arrays.asList(messages)); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(ends.toString(), ends.containsAll(Arrays.asList(messages)));
    }

    private List<String> values(String key, String action, Object... args) throws Exception {
        // The plugin answers a JSON object whose "data" array holds one object per row.
        JSONArray data = JSON.parseObject(exec(activity, "OfflinePlugin", action, args).message()).getJSONArray("data");
        List<String> values = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) values.add(data.getJSONObject(i).getString(key));
        return values;
    }

    private static List<String> names(List<Map<String, String>> rows, String key) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : rows) names.add(row.get(key));
        return names;
    }

    private void login() throws Exception {
        // Token "tok-1" is what every later dropDownNew request is expected to carry.
        exec(activity, "VPNPlugins", "setToken", "tok-1", "张三", "U001", "city", "zhangsan");
    }

    @Test
    public void infoCommonListsVoltagesLinesWithTowersTowersAndInspectors() throws Exception {
        exec(activity, "OfflinePlugin", "dydjInfoCommon");   // opens the local db as the web page's first call does
        PhotoNameDBHelper helper = PhotoNameDBHelper.getInstance(activity, 1);
        VolgradeInfo vol = new VolgradeInfo();
        vol.setVol_code("61");
        vol.setVol_name("交流500kV");
        helper.insertVol(vol);
        // Two lines have voltage 61, but only L61 gets towers below. lineInfoCommon "61" answering
        // only L61 shows that lines with no towers are left out.
        helper.insertLine(JSON.parseArray("[{lineId:'L61',lineName:'有塔线',dydj_code:'61'},"
                + "{lineId:'L62',lineName:'无塔线',dydj_code:'61'},{lineId:'L71',lineName:'他压线',dydj_code:'71'}]"));
        // Towers are inserted only after the line insert has reported its end message.
        awaitEnds("insertLineEnd");
        // T2 has towerName but no GTBH, yet the listing gives "#2" under GTBH, so towerInfoCommon
        // falls back to the tower name. T3 belongs to L71 and is not listed for L61.
        helper.insertTower(JSON.parseArray("[{towerId:'T1',GTBH:'#1',lineId:'L61'},{towerId:'T2',towerName:'#2',lineId:'L61'},"
                + "{towerId:'T3',GTBH:'#3',lineId:'L71'}]"));
        helper.insertUser(JSON.parseArray("[{id:'U61',NAME:'王五'}]"));

        assertTrue(values("voltageGradeName", "dydjInfoCommon").contains("交流500kV"));
        assertEquals(Arrays.asList("L61"), values("id", "lineInfoCommon", "61"));
        assertEquals(Arrays.asList("#1", "#2"), values("GTBH", "towerInfoCommon", "L61"));
        assertEquals(Arrays.asList("T1", "T2"), values("OBJ_ID", "towerInfoCommon", "L61"));
        assertEquals(Arrays.asList("王五"), values("name", "userInfoCommon"));
    }

    @Test
    public void saveLineAndTowerFetchesVoltagesLinesAndTowersAgain() throws Exception {
        login();
        exec(activity, "OfflinePlugin", "dydjInfoCommon");
        VolgradeInfo stale = new VolgradeInfo();
        stale.setVol_code("99");
        stale.setVol_name("stale");
        // The stale voltage "99" is gone after the download, which shows the voltage table is
        // replaced rather than added to.
        PhotoNameDBHelper.getInstance(activity, 1).insertVol(stale);

        // Only the requests made after this index count toward the token check below.
        int before = BACKEND.received().size();
        exec(activity, "OfflinePlugin", "saveLineAndTower");
        awaitEnds("insertVolEnd", "insertLineEnd", "insertTowerEnd");

        assertEquals(Arrays.asList("32", "33"), values("voltageGrade", "dydjInfoCommon"));
        assertEquals(Arrays.asList("L001", "L002"), values("id", "lineInfoCommon", "32"));
        assertEquals(Arrays.asList("西城线#1", "西城线#2"), values("GTBH", "towerInfoCommon", "L002"));
        List<String> tokens = new ArrayList<>();
        for (BackendStub.Received r : BACKEND.received().subList(before, BACKEND.received().size())) {
            // The three dictionary downloads (voltages, lines, towers) are the requests under
            // /dropDownNew/.
            if (r.path.contains("/dropDownNew/")) tokens.add(r.token);
        }
        assertEquals(Arrays.asList("tok-1", "tok-1", "tok-1"), tokens);
    }

    @Test
    public void offLineDataSaveAsksThenFetchesEveryDictionaryWhileShowingProgress() throws Exception {
        login();
        exec(activity, "OfflinePlugin", "offLineDataSave");
        // offLineDataSave first asks for confirmation. Only the positive button leads to the
        // download and the ProgressDialog.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog closing, within about ten seconds, marks the end of the whole
        // download.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse("progress still open " + ends, progress.isShowing());

        assertEquals(Arrays.asList("32", "33"), values("voltageGrade", "dydjInfoCommon"));
        assertEquals(Arrays.asList("L003"), values("id", "lineInfoCommon", "33"));
        assertEquals(Arrays.asList("南山线#1", "南山线#2"), values("GTBH", "towerInfoCommon", "L003"));
        assertEquals(Arrays.asList("U001", "U002"), values("id", "userInfoCommon"));
        assertEquals(Arrays.asList("张三", "李四"), values("name", "userInfoCommon"));

        // The hidden-trouble and defect dictionaries go to HiddenDefectHelper. Its write link is
        // opened before the selects.
        HiddenDefectHelper hidden = HiddenDefectHelper.getInstance(activity, 2);
        hidden.openWriteLink();
        assertEquals(Arrays.asList("树障隐患", "施工隐患"), names(hidden.selectAllDl(), "big_name"));
        assertEquals(Arrays.asList("树木超高", "基础开挖", "吊车施工"), names(hidden.selectAllXl(), "small_name"));
        assertEquals(Arrays.asList("杆塔", "导地线"), names(hidden.selectBjMap(), "name"));
        // Compared as sets because the order of the position and description lists is not
        // asserted.
        assertEquals(new HashSet<>(Arrays.asList("塔材", "基础")), new HashSet<>(names(hidden.selectPositionListByPartid("100"), "name")));
        assertEquals(new HashSet<>(Arrays.asList("塔材缺失", "塔材变形")), new HashSet<>(names(hidden.selectDesListByPositionid("110"), "name")));
    }

    @Test
    public void offLineDataSaveDeclinedFetchesNothing() throws Exception {
        login();
        int before = BACKEND.received().size();
        exec(activity, "OfflinePlugin", "offLineDataSave");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Gives any background work 300 ms to start. The latest dialog still being the question
        // and the request count being unchanged show that nothing was fetched.
        Thread.sleep(300);
        idle();
        assertEquals(ask, ShadowDialog.getLatestDialog());
        assertEquals(before, BACKEND.received().size());
    }

    @Test
    public void hiddenUploadAndDefectUploadOpenTheUploadScreens() throws Exception {
        // Each pair is a plugin action and the screen it must start. The started Intent is then
        // used to build that screen, which must not finish during setup.
        for (Object[] job : new Object[][]{{"hiddenUpload", HiddenTroubleUploadActivity.class},
                {"defectUpload", DefectUploadActivity.class}}) {
            exec(activity, "OfflinePlugin", (String) job[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) job[1];
            assertEquals(screen.getName(), started.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(screen, started).setup().get().isFinishing());
        }
    }
}
