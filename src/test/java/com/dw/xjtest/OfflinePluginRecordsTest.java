/*
 * Tests the OfflinePlugin actions that list, change and delete inspection records and their
 * photos. The records and photos are written straight through PhotoNameDBHelper in the shape the
 * entry screen saves. Status "0" marks not uploaded and "1" uploaded. Each test uses its own day
 * and asks for that whole day, so its window holds only its own rows. The last test saves red and
 * land test plans through the plugin and reads each kind back.
 */
package com.dw.xjtest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dw.xjtest.offlineUpload.InspectionRecord;
import com.dw.xjtest.offlineUpload.PhotoInfo;
import com.dw.xjtest.offlineUpload.PhotoNameDBHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The records the entry screen (InspactionOffLine) saves, as OfflinePlugin lists and changes them. */
public class OfflinePluginRecordsTest extends AppTestBase {

    private MainActivity activity;

    @Before
    public void start() {
        activity = launch();
    }

    /** a record saved as InspactionOffLine saves it */
    private void record(String id, String time, String status) {
        InspectionRecord r = new InspectionRecord();
        r.setIns_id(id);
        r.setIns_line_name("line " + id);
        r.setIns_record_createtime(time);
        r.setIns_status(status);
        // The id is passed a second time alongside the record.
        helper().insertRecode(r, id);
    }

    /** a photo saved as InspactionOffLine saves it */
    private void photo(String id, String insId, String time, String status) {
        PhotoInfo p = new PhotoInfo();
        p.setPic_id(id);
        p.setPic_ins_id(insId);
        p.setCreate_time(time);
        p.setPic_status(status);
        p.setLine_id("L");
        p.setLine_name("line");
        p.setTower_id("T");
        p.setTower_name("tower");
        p.setPic_url("base64");
        p.setPic_position("/sdcard/" + id + ".jpg");
        p.setSignInAddress("address");
        helper().insert(p, id);
    }

    private PhotoNameDBHelper helper() {
        PhotoNameDBHelper helper = PhotoNameDBHelper.getInstance(activity, 1);
        // The write link is opened on every call, before each insert.
        helper.openWriteLink();
        return helper;
    }

    private List<String> ids(String key, String action, Object... args) throws Exception {
        JSONArray data = JSON.parseObject(exec(activity, "OfflinePlugin", action, args).message()).getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) ids.add(data.getJSONObject(i).getString(key));
        return ids;
    }

    /**
     * Appended to a "yyyy-MM-dd" day, these give the window from the day's first to its last
     * second.
     */
    private static final String FROM = " 00:00:00", TO = " 23:59:59";

    @Test
    public void recodeListGivesNotUploadedRecordsAndPhotoListTheirPhotos() throws Exception {
        String day = "2002-03-01";
        record("j2a", day + " 08:00:00", "0");
        record("j2up", day + " 09:00:00", "1");
        photo("p2a", "j2a", day + " 08:00:00", "0");
        photo("p2b", "j2a", day + " 08:00:00", "1");
        // Arguments: page offset, window start and window end. Only status-"0" records come back.
        // failImg counts the record's status-"0" photos (p2a) and sussessImg its status-"1" photos
        // (p2b), one each here.
        JSONArray records = JSON.parseObject(exec(activity, "OfflinePlugin", "recodeList", "0", day + FROM, day + TO)
                .message()).getJSONArray("data");
        assertEquals(1, records.size());
        assertEquals("j2a", records.getJSONObject(0).getString("ins_id"));
        assertEquals("line j2a", records.getJSONObject(0).getString("ins_line_name"));
        assertEquals("1", records.getJSONObject(0).getString("failImg"));
        assertEquals("1", records.getJSONObject(0).getString("sussessImg"));
        // photoList takes a JSON array of record ids and returns their photos in any status.
        List<String> photos = ids("pic_id", "photoList", "[\"j2a\"]", day + FROM, day + TO);
        assertEquals(2, photos.size());
        assertTrue(photos.containsAll(Arrays.asList("p2a", "p2b")));
    }

    @Test
    public void recodeListDownGivesUploadedRecordsAndPhotoListDownTheirPhotosNotYetUp() throws Exception {
        String day = "2002-04-01";
        record("j3up", day + " 08:00:00", "1");
        record("j3new", day + " 09:00:00", "0");
        photo("p3wait", "j3up", day + " 08:00:00", "0");
        photo("p3up", "j3up", day + " 08:00:00", "1");
        // recodeListDown gives the uploaded records, and photoListDown only their photos still at
        // status "0".
        assertEquals(Arrays.asList("j3up"), ids("ins_id", "recodeListDown", "0", day + FROM, day + TO));
        assertEquals(Arrays.asList("p3wait"), ids("pic_id", "photoListDown", "[\"j3up\"]", day + FROM, day + TO));
    }

    @Test
    public void statusChangesMoveARecordToTheUploadedListAndItsPhotoOutOfTheWaitingOnes() throws Exception {
        String day = "2002-05-01";
        record("j4", day + " 08:00:00", "0");
        photo("p4", "j4", day + " 08:00:00", "0");
        // Setting p4 to "1" drops it from photoListDown. j4 itself stays in recodeList until its
        // own status changes.
        assertEquals("{\"data\":1}", exec(activity, "OfflinePlugin", "updataImgStatus", "1", "[\"p4\"]").message());
        assertEquals(Arrays.asList(), ids("pic_id", "photoListDown", "[\"j4\"]", day + FROM, day + TO));
        assertEquals(Arrays.asList("j4"), ids("ins_id", "recodeList", "0", day + FROM, day + TO));
        assertEquals("{\"data\":1}", exec(activity, "OfflinePlugin", "updataRecodeStatus", "1", "j4").message());
        assertEquals(Arrays.asList(), ids("ins_id", "recodeList", "0", day + FROM, day + TO));
        assertEquals(Arrays.asList("j4"), ids("ins_id", "recodeListDown", "0", day + FROM, day + TO));
    }

    @Test
    public void deleteRecodeAndPhotoDropsRecordsAndPhotosUpToTheTime() throws Exception {
        String day = "2001-01-01";
        record("j5old", day + " 08:00:00", "0");
        record("j5new", day + " 12:00:00", "0");
        photo("p5old", "j5old", day + " 08:00:00", "0");
        photo("p5new", "j5new", day + " 12:00:00", "0");
        // Rows at or before 10:00 are removed, so the 08:00 record and photo go while the 12:00
        // pair stays.
        assertTrue(exec(activity, "OfflinePlugin", "deleteRecodeAndPhoto", day + " 10:00:00").handled);
        assertEquals(Arrays.asList("j5new"), ids("ins_id", "recodeList", "0", day + FROM, day + TO));
        assertEquals(Arrays.asList("p5new"), ids("pic_id", "photoList", "[\"j5old\",\"j5new\"]", day + FROM, day + TO));
    }

    @Test
    public void recodeListPagesTwentyNewestFirstWithinTheTimeWindow() throws Exception {
        String day = "2003-06-01";
        // 21 records, page10 to page30. Two-digit seconds keep the timestamps in the same order as
        // strings.
        for (int i = 10; i <= 30; i++) record("page" + i, day + " 08:00:" + i, "0");
        record("before", "2003-05-31 23:00:00", "0");
        record("after", "2003-06-02 01:00:00", "0");
        // The records just before and just after the day fall outside the window, leaving 21 in
        // it.
        List<String> first = ids("ins_id", "recodeList", "0", day + FROM, day + TO);
        assertEquals(20, first.size());
        assertEquals("page30", first.get(0));
        assertEquals("page11", first.get(19));
        // Offset "20" gives the one record left after the first page of 20, newest first: page30
        // down to page11.
        assertEquals(Arrays.asList("page10"), ids("ins_id", "recodeList", "20", day + FROM, day + TO));
    }

    @Test
    public void testPlansSavedAreListedByTheirKind() throws Exception {
        // %s becomes the lineName, so the two saved plans can be told apart.
        String plan = "{\"checkUserId\":\"u7\",\"lineId\":\"L7\",\"lineName\":\"%s\",\"towerIds\":\"T1,T2\","
                + "\"towerNames\":\"#1,#2\",\"startDate\":\"2024-01-01\",\"endDate\":\"2024-01-31\",\"volId\":\"32\",\"volName\":\"110kV\"}";
        // The red save is read at "code" and the land save at "data"; both must be positive.
        long red = JSON.parseObject(exec(activity, "OfflinePlugin", "redTestPlanSave", String.format(plan, "red line"))
                .message()).getLongValue("code");
        long land = JSON.parseObject(exec(activity, "OfflinePlugin", "landTestPlanSave", String.format(plan, "land line"))
                .message()).getLongValue("data");
        assertTrue(red > 0 && land > 0);
        // Arguments: table name, line id and date. The red list must hold the red plan only.
        List<String> reds = ids("name", "initRedOnlineData", "tb_bas_recode", "L7", "2024-01-01");
        assertTrue(reds.contains("red line"));
        assertTrue(!reds.contains("land line"));
        JSONArray lands = JSON.parseObject(exec(activity, "OfflinePlugin", "initLandOnlineData", "tb_bas_recode", "L7", "2024-01-01")
                .message()).getJSONArray("data");
        JSONObject landPlan = null;
        for (int i = 0; i < lands.size(); i++) {
            assertTrue(!"red line".equals(lands.getJSONObject(i).getString("ins_line_name")));
            if ("land line".equals(lands.getJSONObject(i).getString("ins_line_name"))) landPlan = lands.getJSONObject(i);
        }
        // In the land list the plan's tower ids come back as ins_tower_id, its start date as
        // longitude and its end date as latitude.
        assertEquals("T1,T2", landPlan.getString("ins_tower_id"));
        assertEquals("2024-01-01", landPlan.getString("longitude"));
        assertEquals("2024-01-31", landPlan.getString("latitude"));
    }
}
