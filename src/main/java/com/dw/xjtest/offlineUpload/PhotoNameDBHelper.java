/*
 * Stores offline inspection data in one SQLite file and returns query results as lists of string
 * maps keyed for the callers. The file holds reference tables for voltage grades, lines, towers
 * and users, plus inspection records and their photos. Callers get the shared helper through
 * getInstance. Each data method then opens the shared db link if it is closed, does its work
 * (usually inside a transaction) and closes the link before returning, so no connection is kept
 * between calls. Photos point to records through pic_ins_id matching ins_id, lines point to grades
 * through vol_code, and towers point to lines through line_id.
 */
package com.dw.xjtest.offlineUpload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dw.xjtest.Util.FileUti;
import com.dw.xjtest.utils.MessageEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * None of the tables declares a primary key or unique constraint, so inserting the same id twice
 * adds a second row. deleteAll empties the grade, line and tower tables, and insertUser empties
 * the user table, before they are loaded again.
 */
public class PhotoNameDBHelper extends SQLiteOpenHelper {
    private static final String TAG = PhotoNameDBHelper.class.getSimpleName();
    /**
     * This is an absolute path, so SQLiteOpenHelper opens the file at the root of external storage
     * rather than in the app's private database folder.
     */
    public static final String DB_NAME =
            Environment.getExternalStorageDirectory().toString() + "/" + "OffRecord" + ".db";
    /**
     * The schema version passed by the two short constructors. Raising it makes the next open call
     * onUpgrade, with the version stored in the file as oldVersion.
     */
    public static int DB_VERSION = 2;
    private static final String MISSION_NAME =
            FileUti.MISSIONFOLDER + "/" + "Mission" + ".db";

    /**
     * Table names used by every statement below. queryRecodeByTimeAndPage also spells tb_bas_photo
     * out inside its subqueries, so renaming PHOTO_NAME means editing that SQL as well.
     */
    public static final String PHOTO_NAME = "tb_bas_photo";
    public static final String RECODE_NAME = "tb_bas_recode";
    public static final String LINE_NAME = "tb_bas_line";
    public static final String TOWER_NAME = "tb_bas_tower";
    public static final String VOLGREAD_NAME = "tb_bas_vol";
    public static final String USER_NAME = "tb_bas_user";
    /**
     * The one link shared by all methods. Each method reopens it on demand and closes it when
     * done, so no method may assume it is still open after another call.
     */
    private SQLiteDatabase db = null;

    /**
     * Built on DB_NAME and DB_VERSION, so every instance made here uses the same file and schema
     * version.
     */
    public PhotoNameDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public PhotoNameDBHelper(Context context, int dbVersion) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lets the caller pick the file name, cursor factory and version instead of DB_NAME and
     * DB_VERSION.
     */
    public PhotoNameDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                             int version) {
        super(context, name, factory, version);
    }

    private Context context;
    /**
     * Set by getInstance. openWriteLink and openReadLink open through this static reference, so
     * getInstance must have run before any data method is called.
     */
    public static PhotoNameDBHelper photoNameDBHelper;

    /**
     * Builds the helper only on the first call; both branches use DB_VERSION, and dbVersion only
     * selects which constructor runs. Later calls return the existing helper whatever they pass.
     * For example, getInstance(a, 0) followed by getInstance(b, 5) returns the helper built with
     * context a both times.
     */
    public static PhotoNameDBHelper getInstance(Context context, int dbVersion) {
        if (photoNameDBHelper == null && dbVersion > 0) {
            photoNameDBHelper = new PhotoNameDBHelper(context, DB_VERSION);
        } else if (photoNameDBHelper == null) {
            photoNameDBHelper = new PhotoNameDBHelper(context);
        }
        return photoNameDBHelper;
    }

    public SQLiteDatabase openWriteLink() {
        // The open link is reused. Once any method has closed it, getWritableDatabase opens a new
        // one, creating the file or running onCreate/onUpgrade on the first open.
        if (db == null || !db.isOpen()) {
            db = photoNameDBHelper.getWritableDatabase();
        }
        return db;
    }

    public SQLiteDatabase openReadLink() {
        // Follows the same reuse rule as openWriteLink. getReadableDatabase can still return a
        // writable link, and either way the result replaces the shared db.
        if (db == null || !db.isOpen()) {
            db = photoNameDBHelper.getReadableDatabase();
        }
        return db;
    }

    public void closeLink() {
        // The check makes a repeated call, or a call before any open, do nothing.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    //创建数据库
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no stored version yet; IF NOT EXISTS leaves any table
        // already in the file untouched. Every column is VARCHAR, giving text affinity, so status
        // and type codes are kept as text such as "0" or "6".
        String createrecodeSql = "CREATE TABLE IF NOT EXISTS " + RECODE_NAME + "("
                + "ins_id VARCHAR,"
                + "ins_vol VARCHAR,"
                + "ins_plan_id VARCHAR,"
                + "ins_line_id VARCHAR,"
                + "ins_line_name VARCHAR,"
                + "ins_tower_id VARCHAR,"
                + "ins_tower_name VARCHAR,"
                + "ins_record_type VARCHAR,"
                + "ins_record_dec VARCHAR,"
                + "ins_pic_numone VARCHAR,"
                + "ins_record_createtime VARCHAR,"
                + "ins_status VARCHAR,"
                + "longitude VARCHAR,"
                + "latitude VARCHAR,"
                + "signInAddress VARCHAR"
                + ");";
        db.execSQL(createrecodeSql);

        // line_id links a line to its towers in tb_bas_tower, and vol_code links it to a grade in
        // tb_bas_vol.
        String createLineSql = "CREATE TABLE IF NOT EXISTS " + LINE_NAME + "("
                + "line_id VARCHAR,"
                + "line_name VARCHAR,"
                + "vol_code VARCHAR"
                + ");";
        db.execSQL(createLineSql);

        // line_id ties each tower to a row in the line table; the line queries join on it.
        String createTowerSql = "CREATE TABLE IF NOT EXISTS " + TOWER_NAME + "("
                + "tower_id VARCHAR,"
                + "tower_name VARCHAR,"
                + "line_id VARCHAR"
                + ");";
        db.execSQL(createTowerSql);

        // Of these six columns, insertUser fills only user_id and user_name; the rest stay null.
        String createUserSql = "CREATE TABLE IF NOT EXISTS " + USER_NAME + "("
                + "user_id VARCHAR,"
                + "user_name VARCHAR,"
                + "user_login_time VARCHAR,"
                + "user_company_name VARCHAR,"
                + "user_company_id VARCHAR,"
                + "user_company_pmsid VARCHAR"
                + ");";
        db.execSQL(createUserSql);

        String createVolSql = "CREATE TABLE IF NOT EXISTS " + VOLGREAD_NAME + "("
                + "vol_code VARCHAR,"
                + "vol_name VARCHAR"
                + ");";
        db.execSQL(createVolSql);

        // pic_ins_id holds the ins_id of the record a photo belongs to. pic_status values 0 and 1
        // are the two states counted separately by queryRecodeByTimeAndPage.
        String createPhotoSql = "CREATE TABLE IF NOT EXISTS " + PHOTO_NAME + "("
                + "pic_id VARCHAR,"
                + "line_id VARCHAR,"
                + "line_name VARCHAR,"
                + "tower_id VARCHAR,"
                + "tower_name VARCHAR,"
                + "pic_url VARCHAR,"
                + "create_time VARCHAR,"
                + "pic_position VARCHAR,"
                + "pic_ins_id VARCHAR,"
                + "pic_status VARCHAR,"
                + "signInAddress VARCHAR"
                + ");";
        db.execSQL(createPhotoSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The cases fall through on purpose. An upgrade from version 1 logs the old version and
        // then runs the version 2 step. For example, a file at version 1 opened with DB_VERSION 2
        // logs "1" and then adds ins_plan_id.
        switch (oldVersion) {
            case 1:
                Log.e("oldVersion", String.valueOf(oldVersion));
            case 2:
                // 巡视记录表补充 ins_plan_id 列，列已存在时忽略异常
                try {
                    // Kept as an array so further ALTER statements can be added to this step.
                    // Because the catch wraps the whole loop, a failure in one statement skips the
                    // statements after it.
                    String[] addPlanIdSqls = new String[]{
                            "alter table " + RECODE_NAME + "  add ins_plan_id VARCHAR",
                    };
                    for (int i = 0; i < addPlanIdSqls.length; i++) {
                        db.execSQL(addPlanIdSqls[i]);
                    }
                } catch (Exception e) {

                }
            default:
                break;
        }
    }

    /**
     * 描述 ：删除电压等级、线路、杆塔数据
     */
    public int deleteAll() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // All three deletes share one transaction, and "1=1" matches every row. The returned count
        // covers the tower table only: clearing 3 grades, 10 lines and 400 towers returns 400.
        db.beginTransaction();
        db.delete(VOLGREAD_NAME, "1=1", null);
        db.delete(LINE_NAME, "1=1", null);
        int result = db.delete(TOWER_NAME, "1=1", null);
        db.setTransactionSuccessful();
        db.endTransaction();
        // Closing here means the next method call reopens the link.
        db.close();
        System.out.println(new Date() + "正在删除");
        return result;
    }

    /**
     * 插入图片信息
     */
    public long insert(PhotoInfo data, String pic_id) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // Eleven placeholders in the listed column order; binding positions 1 to 11 below must
        // follow the same order.
        String sql = "insert into " + PHOTO_NAME
                + "(pic_id, line_id, line_name, tower_id,"
                + "tower_name, pic_url, create_time, pic_position,"
                + " pic_ins_id,pic_status,signInAddress"
                + ") values(?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement insert = db.compileStatement(sql);
        db.beginTransaction();
        // bindString rejects null, so every PhotoInfo value read here must be non-null. The value
        // stored as pic_id comes from data, not from the pic_id argument.
        insert.bindString(1, data.getPic_id());
        insert.bindString(2, data.getLine_id());
        insert.bindString(3, data.getLine_name());
        insert.bindString(4, data.getTower_id());
        insert.bindString(5, data.getTower_name());
        insert.bindString(6, data.getPic_url());
        insert.bindString(7, data.getCreate_time());
        insert.bindString(8, data.getPic_position());
        insert.bindString(9, data.getPic_ins_id());
        insert.bindString(10, data.getPic_status());
        insert.bindString(11, data.getSignInAddress());
        // Returns the new rowid, or -1 if no row was inserted.
        long o = insert.executeInsert();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return o;
    }

    /**
     * 描述 ：查询电压等级
     */
    public List<Map<String, String>> queryVolInfo(String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> volDataList = new ArrayList<Map<String, String>>();
        // extra is placed verbatim after WHERE, so callers pass a whole SQL condition, for example
        // "1=1" to list every grade. Each map carries the code and name keys.
        String querySql = String.format(
                "select vol_code, vol_name from %s where %s;", VOLGREAD_NAME, extra);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("code",
                    cursor.getString(cursor.getColumnIndex("vol_code")));
            data.put("name",
                    cursor.getString(cursor.getColumnIndex("vol_name")));
            volDataList.add(data);
        }
        // The cursor is closed before the transaction ends and the link closes; the maps already
        // hold copies of the strings.
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return volDataList;
    }

    /**
     * 描述 ：查询线路
     */
    public List<Map<String, String>> queryLineInfo(String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // Starts from the tower table and left-joins lines, so only lines with at least one tower
        // appear, each once because of GROUP BY line_id. Towers whose line_id has no line row fall
        // into one group with null id and name. extra is a full WHERE condition and may use the
        // aliases t and l.
        String querySql = String.format(
                "select distinct l.line_id, l.line_name, l.vol_code from %s as t " +
                        "left join %s as l on t.line_id = l.line_id where %s group by l.line_id;",
                TOWER_NAME, LINE_NAME, extra);
        db.beginTransaction();

        Cursor cursor = db.rawQuery(querySql, null);

        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("id",
                    cursor.getString(cursor.getColumnIndex("line_id")));
            data.put("name",
                    cursor.getString(cursor.getColumnIndex("line_name")));
            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    /**
     * 描述 ：查询杆塔
     */
    public List<Map<String, String>> queryTowerInfo(String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> towerDataList = new ArrayList<Map<String, String>>();
        // extra is a full WHERE condition on the tower table; each map has id, name and line_id.
        String querySql = String.format(
                "select tower_id,tower_name, line_id from %s where %s;", TOWER_NAME, extra);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("id",
                    cursor.getString(cursor.getColumnIndex("tower_id")));
            data.put("name",
                    cursor.getString(cursor.getColumnIndex("tower_name")));
            data.put("line_id",
                    cursor.getString(cursor.getColumnIndex("line_id")));
            towerDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return towerDataList;
    }

    /**
     * 描述 ：插入巡视记录
     */
    public long insertRecode(InspectionRecord data, String ins_id) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        // Each key names a column. A null getter value is stored as SQL NULL, unlike the
        // bindString path used for photos.
        ContentValues values = new ContentValues();
        values.put("ins_id", data.getIns_id());
        values.put("ins_plan_id", data.getIns_plan_id());
        values.put("ins_vol", data.getIns_vol());
        values.put("ins_line_id", data.getIns_line_id());
        values.put("ins_line_name", data.getIns_line_name());
        values.put("ins_tower_id", data.getIns_tower_id());
        values.put("ins_tower_name", data.getIns_tower_name());
        values.put("ins_record_type", data.getIns_record_type());
        values.put("ins_record_dec", data.getIns_record_dec());
        values.put("ins_pic_numone", data.getIns_pic_numone());
        values.put("ins_record_createtime", data.getIns_record_createtime());
        values.put("ins_status", data.getIns_status());
        values.put("longitude", data.getLongitude());
        values.put("latitude", data.getLatitude());
        values.put("signInAddress", data.getSignInAddress());
        // The empty nullColumnHack never matters because values always holds fifteen keys. insert
        // returns the rowid, or -1 on an SQL error instead of throwing.
        long result = db.insert(RECODE_NAME, "", values);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return result;
    }

    /**
     * 描述 ：插入 电压等级信息
     */
    public long insertVol(VolgradeInfo voldata) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        ContentValues volValues = new ContentValues();
        volValues.put("vol_code", voldata.getVol_code());
        volValues.put("vol_name", voldata.getVol_name());

        // A single insert with no explicit transaction. The link is closed at the end, so loading
        // many grades this way opens and closes the file once per grade.
        long result = db.insert(VOLGREAD_NAME, "", volValues);
        db.close();
        return result;
    }

    /**
     * 描述 ：插入 线路信息
     */
    public long insertLine(final JSONArray jsonArray) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // run() is called directly below, so the body finishes on the caller's thread before
        // insertLine returns. The return value is always -1, never a row count.
        Runnable writeThread = new Runnable() {
            public void run() {
                if (db.isOpen()) {
                    // One compiled statement is reused for every element; each bind overwrites the
                    // previous values before executeInsert.
                    SQLiteStatement insert = db
                            .compileStatement("insert into " + LINE_NAME
                                    + "(line_id, line_name, vol_code) values(?,?,?)");
                    // Putting all rows in one transaction lets SQLite commit them together rather
                    // than once per insert.
                    db.beginTransaction();
                    System.out.println("开始时间:" + System.currentTimeMillis());
                    for (int i = 0; i < (jsonArray.size()); i++) {
                        // The JSON keys lineId, lineName and dydj_code fill line_id, line_name and
                        // vol_code. fastjson returns null for a missing key, and bindString then
                        // throws.
                        JSONObject dataMap = jsonArray.getJSONObject(i);
                        insert.bindString(1, dataMap.getString("lineId"));
                        insert.bindString(2, dataMap.getString("lineName"));
                        insert.bindString(3, dataMap.getString("dydj_code"));
                        insert.executeInsert();
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                    Log.e("ganmm", "获取线路信息结束");
                    // Posted only after the commit and close, so a subscriber that reacts to
                    // "insertLineEnd" by querying lines sees every row.
                    EventBus.getDefault().post(new MessageEvent(
                            "insertLineEnd"));
                    System.out.println("结束时间:" + System.currentTimeMillis());
                } else {
                    onOpen(db);
                }
            }

        };
        writeThread.run();   //与其它字典写入共用同一连接（各自写完即关闭），在调用线程上写入，免得被并发关闭

        return -1;
    }

    /**
     * 描述 ：插入杆塔信息
     */
    public long insertTower(final JSONArray jsonArray) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        if (db.isOpen()) {
            // Uses the same reused-statement pattern as insertLine, but runs inline without a
            // Runnable, and returns -1 whatever was written.
            SQLiteStatement insert = db
                    .compileStatement("insert into "
                            + TOWER_NAME
                            + "("
                            + "tower_id,"
                            + "tower_name,"
                            + "line_id"
                            + ") values(?,?,?)");
            db.beginTransaction();
            System.out.println("开始时间:" + System.currentTimeMillis());
            for (int i = 0; i < (jsonArray.size()); i++) {
                JSONObject dataMap = jsonArray.getJSONObject(i);
                insert.bindString(1, dataMap.getString("towerId"));

                // Uses GTBH as the tower name when the element has one, and towerName otherwise.
                // {"towerId":"T1","towerName":"N5","lineId":"L1"} stores N5; adding "GTBH":"G5"
                // stores G5 instead. queryCommonTowerByLine returns this name under the key GTBH.
                insert.bindString(2, (dataMap.getString("GTBH") == null) ? dataMap
                        .getString("towerName")
                        : dataMap.getString("GTBH"));

                insert.bindString(3, dataMap.getString("lineId"));

                insert.executeInsert();

            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            Log.e("ganmm", "获取杆塔信息结束");
            System.out.println("结束时间:" + System.currentTimeMillis());
            // Sent after the commit, so listeners for "insertTowerEnd" can count or query towers
            // straight away.
            EventBus.getDefault().post(new MessageEvent("insertTowerEnd"));
        } else {
            onOpen(db);
        }
        return -1;
    }

    /**
     * 描述 ：查询 巡视记录
     */
    public List<Map<String, String>> queryRecodeInfo(String limit, String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // limit is used as the OFFSET; the page size is fixed at 15. Only records with ins_status
        // 0 are returned, newest first. Text affinity makes the literal 0 match the stored "0".
        // For example, limit "30" returns the 31st to 45th matching records.
        String querySql = String.format(
                "select ins_id, ins_vol, ins_plan_id,ins_line_id, ins_line_name, ins_tower_id, " +
                        "ins_tower_name, ins_record_type, ins_record_dec,ins_pic_numone, ins_record_createtime, ins_status, " +
                        "longitude, latitude, signInAddress from %s  where ins_status = 0 order by ins_record_createtime desc limit 15 offset %s;",
                RECODE_NAME, limit);
        db.beginTransaction();

        Cursor cursor = db.rawQuery(querySql, null);

        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("ins_id",
                    cursor.getString(cursor.getColumnIndex("ins_id")));
            data.put("ins_vol",
                    cursor.getString(cursor.getColumnIndex("ins_vol")));
            data.put("ins_plan_id",
                    cursor.getString(cursor.getColumnIndex("ins_plan_id")));
            data.put("ins_line_id",
                    cursor.getString(cursor.getColumnIndex("ins_line_id")));
            data.put("ins_line_name",
                    cursor.getString(cursor.getColumnIndex("ins_line_name")));
            data.put("ins_tower_id",
                    cursor.getString(cursor.getColumnIndex("ins_tower_id")));
            data.put("ins_tower_name",
                    cursor.getString(cursor.getColumnIndex("ins_tower_name")));
            // The key is spelled ins_recode_type rather than the column name, and the next entry
            // is ins_recode_dec; callers read these spellings.
            data.put("ins_recode_type",
                    cursor.getString(cursor.getColumnIndex("ins_record_type")));
            data.put("ins_recode_dec",
                    cursor.getString(cursor.getColumnIndex("ins_record_dec")));
            data.put("ins_pic_numone",
                    cursor.getString(cursor.getColumnIndex("ins_pic_numone")));
            data.put("ins_record_createtime",
                    cursor.getString(cursor.getColumnIndex("ins_record_createtime")));
            data.put("ins_status",
                    cursor.getString(cursor.getColumnIndex("ins_status")));
            data.put("longitude",
                    cursor.getString(cursor.getColumnIndex("longitude")));
            data.put("latitude",
                    cursor.getString(cursor.getColumnIndex("latitude")));
            data.put("signInAddress",
                    cursor.getString(cursor.getColumnIndex("signInAddress")));
            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    /**
     * 描述 ：按记录编号查询状态为0的图片
     */
    public List<Map<String, String>> queryPhotoInfo(String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        db.beginTransaction();
        // extra is a JSON array of record ids. Each id runs its own parameterized query, and the
        // results are appended in array order, each group newest first. ["r1","r2"] gives r1's
        // status-0 photos and then r2's; a repeated id repeats its photos, and an empty array
        // returns an empty list.
        JSONArray jaArray = JSONArray.parseArray(extra);

        for (int i = 0; i < jaArray.size(); i++) {
            String querySql = String.format(
                    "select pic_id,line_id,line_name,tower_id,tower_name,pic_url," +
                            "create_time,pic_position,pic_ins_id, pic_status, signInAddress from %s where pic_status = 0 and pic_ins_id = ? order by create_time desc;",
                    PHOTO_NAME);
            // The id is bound as a parameter, so its value is never parsed as SQL.
            Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(jaArray.getString(i))});
            while (cursor.moveToNext()) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("pic_id",
                        cursor.getString(cursor.getColumnIndex("pic_id")));
                data.put("line_id",
                        cursor.getString(cursor.getColumnIndex("line_id")));
                data.put("line_name",
                        cursor.getString(cursor.getColumnIndex("line_name")));
                data.put("tower_id",
                        cursor.getString(cursor.getColumnIndex("tower_id")));
                data.put("tower_name",
                        cursor.getString(cursor.getColumnIndex("tower_name")));
                data.put("pic_url",
                        cursor.getString(cursor.getColumnIndex("pic_url")));
                data.put("create_time",
                        cursor.getString(cursor.getColumnIndex("create_time")));
                data.put("pic_position",
                        cursor.getString(cursor.getColumnIndex("pic_position")));
                data.put("pic_ins_id",
                        cursor.getString(cursor.getColumnIndex("pic_ins_id")));
                data.put("pic_status",
                        cursor.getString(cursor.getColumnIndex("pic_status")));
                data.put("signInAddress",
                        cursor.getString(cursor.getColumnIndex("signInAddress")));
                lineDataList.add(data);
            }
            cursor.close();
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    /**
     * 描述 ：修改 图片状态
     */
    public int updataPhotoStatus(String status, String extra) {
        // extra is a JSON array of pic_id strings and is parsed before the link opens. Every id
        // gets the same status inside one transaction, so the updates commit together.
        JSONArray jaArray = JSONArray.parseArray(extra);
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();

        for (int i = 0; i < jaArray.size(); i++) {
            String updataSql = String.format(
                    "update %s set pic_status = ? where pic_id = ?;", PHOTO_NAME);
            db.execSQL(updataSql, new Object[]{String.valueOf(status), String.valueOf(jaArray.getString(i))});
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // Returns 1 however many rows matched, including none.
        return 1;
    }

    /**
     * 描述 ： 修改记录状态
     */
    public int updataRecodeStatus(String status, String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        String updataSql = String.format(
                "update %s set ins_status = ? where ins_id = ?;", RECODE_NAME);
        // extra here is a single ins_id, not a JSON array. String.valueOf turns a null status or
        // id into the text "null", which is then stored or matched as that word. Returns 1 whether
        // or not a row matched.
        db.execSQL(updataSql, new Object[]{String.valueOf(status), String.valueOf(extra)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return 1;
    }

    /**
     * 描述 ：获取电压等级数量
     */
    public int volSize() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        int size;
        // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
        // 0.
        Cursor cursor = db.rawQuery("select count(*) from " + VOLGREAD_NAME + " ", new String[]{});
        cursor.moveToFirst();
        size = cursor.getInt(0);
        cursor.close();
        db.close();
        return size;
    }

    /**
     * 描述 ：获取线路数量
     */
    public int lineSize() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        int size;
        // Uses the same single-row count as volSize, applied to the line table.
        Cursor cursor = db.rawQuery("select count(*) from " + LINE_NAME + " ", new String[]{});
        cursor.moveToFirst();
        size = cursor.getInt(0);
        cursor.close();
        db.close();
        return size;
    }

    /**
     * 描述 ：获取杆塔数量
     */
    public int towerSize() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        int size;
        // Uses the same single-row count as volSize, applied to the tower table.
        Cursor cursor = db.rawQuery("select count(*) from " + TOWER_NAME + " ", new String[]{});
        cursor.moveToFirst();
        size = cursor.getInt(0);
        cursor.close();
        db.close();
        return size;
    }

    public List<String> selectVol(String VolCode) {
        List<String> volName = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // Reads every grade ordered by vol_code descending, compared as text.
        String querySql = String.format("select vol_code, vol_name from %s where 1=1 order by vol_code desc;", VOLGREAD_NAME);
        Cursor cursor = db.rawQuery(querySql, null);
        // The prompt goes in first, so grade names start at index 1, and an empty table still
        // returns a one-element list.
        volName.add("请选择电压等级");
        while (cursor.moveToNext()) {
            volName.add(cursor.getString(cursor.getColumnIndex("vol_name")));
        }
        cursor.close();
        db.close();
        return volName;
    }

    public List<String> selectLineByVol(String code) {
        List<String> lineName = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openReadLink();
        }
        // Filters lines on vol_code with code bound as a parameter. There is no ORDER BY, so names
        // come back in whatever order SQLite returns them.
        String querySql = String.format("select line_name from %s where 1=1 and vol_code = ?;", LINE_NAME);
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(code)});
        db.beginTransaction();
        while (cursor.moveToNext()) {
            lineName.add(cursor.getString(cursor.getColumnIndex("line_name")));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineName;
    }

    public List<Map<String, String>> selectLineListByVol(String code) {
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        if (db == null || !db.isOpen()) {
            openReadLink();
        }
        // Uses the same filter as selectLineByVol, but each map pairs the name with its line_id,
        // so a chosen name can be traced back to its id.
        String querySql = String.format("select line_id,line_name from %s where 1=1 and vol_code = ?;", LINE_NAME);
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(code)});
        db.beginTransaction();
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("name", cursor.getString(cursor.getColumnIndex("line_name")));
            data.put("id", cursor.getString(cursor.getColumnIndex("line_id")));
            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    public List<String> selectTowerByLine(String lineId) {
        List<String> towerName = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }

        // Names are sorted as text, so "10" comes before "9".
        String querySql = String.format(
                "select tower_name from %s where 1=1 and line_id = ? order by tower_name asc;", TOWER_NAME);
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(lineId)});
        while (cursor.moveToNext()) {
            towerName.add(cursor.getString(cursor.getColumnIndex("tower_name")));
        }
        cursor.close();
        db.close();
        return towerName;
    }

    public List<Map<String, String>> selectTowerListByLine(String lineId) {
        List<Map<String, String>> towerDataList = new ArrayList<Map<String, String>>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // Same text sort as selectTowerByLine, with each name kept beside its tower_id.
        String querySql = String.format(
                "select tower_id,tower_name from %s where 1=1 and line_id = ? order by tower_name asc;", TOWER_NAME);
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(lineId)});
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("name", cursor.getString(cursor.getColumnIndex("tower_name")));
            data.put("id", cursor.getString(cursor.getColumnIndex("tower_id")));
            towerDataList.add(data);
        }
        cursor.close();
        db.close();
        return towerDataList;
    }

    /**
     * 描述 ：在后台线程中打开数据库连接
     */
    public int updataImg(final JSONArray jsonArray) {
        // Only opens the shared link, and does so on a new thread. The method returns 1 at once,
        // before the open has finished, so a caller cannot assume db is open when it returns.
        Runnable writeThread = new Runnable() {
            @Override
            public void run() {
                if (db == null || !db.isOpen()) {
                    openWriteLink();
                }
            }
        };
        new Thread(writeThread).start();
        return 1;
    }

    /**
     * 描述 ：查询所有线路名字
     */
    public List<String> selectAllLine() {
        List<String> lineName = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // Returns every line name with no filter, in table order.
        String querySql = String.format("select line_name from %s where 1=1;", LINE_NAME);
        Cursor cursor = db.rawQuery(querySql, null);
        db.beginTransaction();
        while (cursor.moveToNext()) {
            lineName.add(cursor.getString(cursor.getColumnIndex("line_name")));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineName;
    }

    /**
     * 描述 ：按时间,分页查询 巡视记录
     */
    public List<Map<String, String>> queryRecodeByTimeAndPage(String limit,
                                                              String startTime, String endTimer) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // Left-joins two per-record photo counts: b counts status-0 photos and c counts status-1
        // photos, and ifnull turns a missing count into 0. Filters ins_status 0 records created
        // between startTime and endTimer inclusive, compared as text, newest first, 20 per page
        // with limit as the offset. A record with three status-0 and two status-1 photos returns
        // failImg "3" and sussessImg "2".
        String querySql = String.format("select ins_id, ins_vol, ins_plan_id,ins_line_id, ins_line_name, ins_tower_id, ins_tower_name, ins_record_type, ins_record_dec,"
                        + "ins_pic_numone, ins_record_createtime, ins_status, longitude, latitude, signInAddress, ifnull( b.num, 0 ) as failImg,  ifnull( c.num, 0 ) as sussessImg  from %s as recode "
                        + "LEFT JOIN ( SELECT count( 1 ) num, pic_ins_id FROM tb_bas_photo WHERE pic_status = 0 GROUP BY pic_ins_id ) b ON recode.ins_id = b.pic_ins_id "
                        + "LEFT JOIN ( SELECT count( 1 ) num, pic_ins_id FROM tb_bas_photo WHERE pic_status = 1 GROUP BY pic_ins_id ) c ON recode.ins_id = c.pic_ins_id "
                        + "where ins_status = 0 and ? <= ins_record_createtime and ins_record_createtime <= ? order by ins_record_createtime desc limit 20 offset %s;",
                RECODE_NAME, limit);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(startTime), String.valueOf(endTimer)});
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("ins_id", cursor.getString(cursor.getColumnIndex("ins_id")));
            data.put("ins_vol", cursor.getString(cursor.getColumnIndex("ins_vol")));
            data.put("ins_plan_id", cursor.getString(cursor.getColumnIndex("ins_plan_id")));
            data.put("ins_line_id", cursor.getString(cursor.getColumnIndex("ins_line_id")));
            data.put("ins_line_name", cursor.getString(cursor.getColumnIndex("ins_line_name")));
            data.put("ins_tower_id", cursor.getString(cursor.getColumnIndex("ins_tower_id")));
            data.put("ins_tower_name", cursor.getString(cursor.getColumnIndex("ins_tower_name")));
            data.put("ins_recode_type", cursor.getString(cursor.getColumnIndex("ins_record_type")));
            data.put("ins_recode_dec", cursor.getString(cursor.getColumnIndex("ins_record_dec")));
            data.put("ins_pic_numone", cursor.getString(cursor.getColumnIndex("ins_pic_numone")));
            data.put("ins_record_createtime", cursor.getString(cursor.getColumnIndex("ins_record_createtime")));
            data.put("ins_status", cursor.getString(cursor.getColumnIndex("ins_status")));
            data.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
            data.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
            data.put("signInAddress", cursor.getString(cursor.getColumnIndex("signInAddress")));
            data.put("failImg", cursor.getString(cursor.getColumnIndex("failImg")));
            // The map key sussessImg matches the SQL alias above; the two must change together.
            data.put("sussessImg", cursor.getString(cursor.getColumnIndex("sussessImg")));

            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    /**
     * 描述 ：按时间查询记录下所有图片
     */
    public List<Map<String, String>> queryPhotoByTimeAndPage(String extra, String startTime, String endTimer) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        db.beginTransaction();
        JSONArray jaArray = JSONArray.parseArray(extra);

        for (int i = 0; i < jaArray.size(); i++) {
            // Like queryPhotoInfo, but with no status filter and with create_time limited to the
            // inclusive text range. startTime and endTimer must use the same format as the stored
            // times for the comparison to hold.
            String querySql = String.format(
                    "select pic_id,line_id,line_name,tower_id,tower_name,pic_url," +
                            "create_time,pic_position,pic_ins_id, pic_status, signInAddress from %s where  pic_ins_id = ? and ? <= create_time and create_time <= ? " +
                            " order by create_time desc;",
                    PHOTO_NAME);
            Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(jaArray.getString(i)),
                    String.valueOf(startTime), String.valueOf(endTimer)});
            while (cursor.moveToNext()) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("pic_id",
                        cursor.getString(cursor.getColumnIndex("pic_id")));
                data.put("line_id",
                        cursor.getString(cursor.getColumnIndex("line_id")));
                data.put("line_name",
                        cursor.getString(cursor.getColumnIndex("line_name")));
                data.put("tower_id",
                        cursor.getString(cursor.getColumnIndex("tower_id")));
                data.put("tower_name",
                        cursor.getString(cursor.getColumnIndex("tower_name")));
                data.put("pic_url",
                        cursor.getString(cursor.getColumnIndex("pic_url")));
                data.put("create_time",
                        cursor.getString(cursor.getColumnIndex("create_time")));
                data.put("pic_position",
                        cursor.getString(cursor.getColumnIndex("pic_position")));
                data.put("pic_ins_id",
                        cursor.getString(cursor.getColumnIndex("pic_ins_id")));
                data.put("pic_status",
                        cursor.getString(cursor.getColumnIndex("pic_status")));
                data.put("signInAddress",
                        cursor.getString(cursor.getColumnIndex("signInAddress")));
                lineDataList.add(data);
            }
            cursor.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }


    /**
     * 描述 ：按时间,分页查询状态为1的巡视记录
     */
    public List<Map<String, String>> queryRecodeByTimeAndPageDown(String limit,
                                                                  String startTime, String endTimer) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // Same shape as queryRecodeByTimeAndPage without the photo counts, but selects records
        // with ins_status 1. limit is again the offset for 20-row pages.
        String querySql = String.format(
                "select ins_id, ins_vol,ins_plan_id, ins_line_id, ins_line_name, ins_tower_id, " +
                        "ins_tower_name, ins_record_type, ins_record_dec,ins_pic_numone, " +
                        "ins_record_createtime, ins_status, longitude, latitude, signInAddress " +
                        "from %s  where ins_status = 1 and ?<= ins_record_createtime and ins_record_createtime <= ?" +
                        " order by ins_record_createtime desc limit 20 offset %s;",
                RECODE_NAME, limit);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(startTime), String.valueOf(endTimer)});
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("ins_id",
                    cursor.getString(cursor.getColumnIndex("ins_id")));
            data.put("ins_vol",
                    cursor.getString(cursor.getColumnIndex("ins_vol")));
            data.put("ins_plan_id",
                    cursor.getString(cursor.getColumnIndex("ins_plan_id")));
            data.put("ins_line_id",
                    cursor.getString(cursor.getColumnIndex("ins_line_id")));
            data.put("ins_line_name",
                    cursor.getString(cursor.getColumnIndex("ins_line_name")));
            data.put("ins_tower_id",
                    cursor.getString(cursor.getColumnIndex("ins_tower_id")));
            data.put("ins_tower_name",
                    cursor.getString(cursor.getColumnIndex("ins_tower_name")));
            data.put("ins_recode_type",
                    cursor.getString(cursor.getColumnIndex("ins_record_type")));
            data.put("ins_recode_dec",
                    cursor.getString(cursor.getColumnIndex("ins_record_dec")));
            data.put("ins_pic_numone",
                    cursor.getString(cursor.getColumnIndex("ins_pic_numone")));
            data.put("ins_record_createtime",
                    cursor.getString(cursor.getColumnIndex("ins_record_createtime")));
            data.put("ins_status",
                    cursor.getString(cursor.getColumnIndex("ins_status")));
            data.put("longitude",
                    cursor.getString(cursor.getColumnIndex("longitude")));
            data.put("latitude",
                    cursor.getString(cursor.getColumnIndex("latitude")));
            data.put("signInAddress",
                    cursor.getString(cursor.getColumnIndex("signInAddress")));

            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    /**
     * 描述 ：按时间查询记录下状态为0的图片
     */
    public List<Map<String, String>> queryPhotoByTimeAndPageDown(String extra, String startTime, String endTimer) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        db.beginTransaction();
        JSONArray jaArray = JSONArray.parseArray(extra);

        for (int i = 0; i < jaArray.size(); i++) {
            // Same per-id loop and time range as queryPhotoByTimeAndPage, restricted to photos
            // with pic_status 0.
            String querySql = String.format(
                    "select pic_id,line_id,line_name,tower_id,tower_name,pic_url," +
                            "create_time,pic_position,pic_ins_id, pic_status, signInAddress " +
                            "from %s where  pic_ins_id = ? and ? <= create_time and create_time <= ? " +
                            "and pic_status = 0 order by create_time desc;",
                    PHOTO_NAME);
            Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(jaArray.getString(i)),
                    String.valueOf(startTime), String.valueOf(endTimer)});
            while (cursor.moveToNext()) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("pic_id",
                        cursor.getString(cursor.getColumnIndex("pic_id")));
                data.put("line_id",
                        cursor.getString(cursor.getColumnIndex("line_id")));
                data.put("line_name",
                        cursor.getString(cursor.getColumnIndex("line_name")));
                data.put("tower_id",
                        cursor.getString(cursor.getColumnIndex("tower_id")));
                data.put("tower_name",
                        cursor.getString(cursor.getColumnIndex("tower_name")));
                data.put("pic_url",
                        cursor.getString(cursor.getColumnIndex("pic_url")));
                data.put("create_time",
                        cursor.getString(cursor.getColumnIndex("create_time")));
                data.put("pic_position",
                        cursor.getString(cursor.getColumnIndex("pic_position")));
                data.put("pic_ins_id",
                        cursor.getString(cursor.getColumnIndex("pic_ins_id")));
                data.put("pic_status",
                        cursor.getString(cursor.getColumnIndex("pic_status")));
                data.put("signInAddress",
                        cursor.getString(cursor.getColumnIndex("signInAddress")));
                lineDataList.add(data);
            }
            cursor.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }


    /**
     * 描述 ：修改 记录的地址
     */
    public int updataImgRecodeAddress(String pic_ins_id, String address) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();

        // The same id matches pic_ins_id in photos and ins_id in records, so one address reaches a
        // record and all its photos. Both updates run in one transaction.
        String updataSql = String.format(
                "update %s set signInAddress = ? where pic_ins_id = ?;", PHOTO_NAME);
        String updataRecodeSql = String.format(
                "update %s set signInAddress = ? where ins_id = ?;", RECODE_NAME);
        db.execSQL(updataSql, new Object[]{String.valueOf(address), String.valueOf(pic_ins_id)});
        db.execSQL(updataRecodeSql, new Object[]{String.valueOf(address), String.valueOf(pic_ins_id)});

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // Returns 1 whether or not any row matched.
        return 1;
    }

    /**
     * 描述 ：查询所有线路名字  Line_id
     */
    public List<Map<String, String>> selectAllLineAndCode() {
        List<Map<String, String>> lineData = new ArrayList<Map<String, String>>();
        if (db == null || !db.isOpen()) {
            openReadLink();
        }
        // Every line, with keys line_name and line_id rather than the name and id used by the
        // other line queries.
        String querySql = String.format("select line_name,line_id from %s where 1=1 ;", LINE_NAME);
        Cursor cursor = db.rawQuery(querySql, null);
        db.beginTransaction();
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("line_name", cursor.getString(cursor.getColumnIndex("line_name")));
            data.put("line_id", cursor.getString(cursor.getColumnIndex("line_id")));
            lineData.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineData;
    }
    /**
     * 描述 ：查询所有杆塔名字、杆塔编号及线路编号
     */
    public List<Map<String, String>> selectAllTowerAndCode() {
        List<Map<String, String>> towerData = new ArrayList<Map<String, String>>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // Every tower sorted by name as text, keeping line_id so callers can group towers by line
        // without another query.
        String querySql = String.format("select tower_name,tower_id,line_id from %s where 1=1  order by tower_name asc;", TOWER_NAME);
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("tower_name", cursor.getString(cursor.getColumnIndex("tower_name")));
            data.put("tower_id", cursor.getString(cursor.getColumnIndex("tower_id")));
            data.put("line_id", cursor.getString(cursor.getColumnIndex("line_id")));
            towerData.add(data);
        }
        cursor.close();
        db.close();
        return towerData;
    }

    /**
     * 描述 ：删除指定时间及之前的图片和巡视记录
     */
    public void deleteRecode(String time) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        // Both deletes use an inclusive <= text comparison inside one transaction, so photos and
        // records created at or before time are removed together. With stored values "09" and
        // "10", a cutoff of "09" removes only "09".
        String deleteSql = String.format(
                "delete from %s where create_time <= ?;", PHOTO_NAME);
        String deleteRecodeSql = String.format(
                "delete from %s where ins_record_createtime <= ?;", RECODE_NAME);
        db.execSQL(deleteSql, new Object[]{String.valueOf(time)});
        db.execSQL(deleteRecodeSql, new Object[]{String.valueOf(time)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    /**
     * 生成UUID 唯一值
     */
    public String uuidGenerate() {
        UUID uuid = UUID.randomUUID();
        // randomUUID gives the 36-character form; removing its four hyphens leaves 32 hex
        // characters.
        return uuid.toString().replaceAll("-", "");
    }

    /**
     * 描述 ：查询所有电压等级
     */
    public List<Map<String, String>> queryCommonDydj() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> volDataList = new ArrayList<Map<String, String>>();
        // Every grade, keyed voltageGrade and voltageGradeName instead of the code and name used
        // by queryVolInfo.
        String querySql = String.format(
                "select vol_code, vol_name from %s;", VOLGREAD_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("voltageGrade",
                    cursor.getString(cursor.getColumnIndex("vol_code")));
            data.put("voltageGradeName",
                    cursor.getString(cursor.getColumnIndex("vol_name")));
            volDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return volDataList;
    }

    /**
     * 描述 ：查询线路
     */
    public List<Map<String, String>> queryCommonLineByDydj(String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // The same tower-to-line join as queryLineInfo, with the grade bound as a parameter. The
        // l.vol_code = ? test drops towers that have no matching line, since null never equals the
        // argument.
        String querySql = String.format(
                "select distinct l.line_id, l.line_name, l.vol_code from %s as t " +
                        "left join %s as l on t.line_id = l.line_id where  l.vol_code = ? group by l.line_id;",
                TOWER_NAME, LINE_NAME);
        db.beginTransaction();

        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(extra)});

        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("id",
                    cursor.getString(cursor.getColumnIndex("line_id")));
            data.put("name",
                    cursor.getString(cursor.getColumnIndex("line_name")));
            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

    /**
     * 描述 ：查询杆塔
     */
    public List<Map<String, String>> queryCommonTowerByLine(String extra) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> towerDataList = new ArrayList<Map<String, String>>();
        // Towers of one line, keyed OBJ_ID for tower_id and GTBH for the name, the key insertTower
        // prefers when loading.
        String querySql = String.format(
                "select tower_id,tower_name, line_id from %s where line_id = ?;", TOWER_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(extra)});
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("OBJ_ID",
                    cursor.getString(cursor.getColumnIndex("tower_id")));
            data.put("GTBH",
                    cursor.getString(cursor.getColumnIndex("tower_name")));
            data.put("line_id",
                    cursor.getString(cursor.getColumnIndex("line_id")));
            towerDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return towerDataList;
    }

    /**
     * 描述 ：查询用户
     */
    public List<Map<String, String>> queryCommonUser() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> userDataList = new ArrayList<Map<String, String>>();
        // Only id and name are read; the other user columns are not returned.
        String querySql = String.format(
                "select user_id,user_name from %s where 1 = 1;", USER_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("id",
                    cursor.getString(cursor.getColumnIndex("user_id")));
            data.put("name",
                    cursor.getString(cursor.getColumnIndex("user_name")));
            userDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return userDataList;
    }

    /**
     * 描述 ：插入用户信息
     */
    public long insertUser(final JSONArray jsonArray) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        if (db.isOpen()) {
            // Fills only user_id and user_name, from the JSON keys id and NAME; the method always
            // returns -1.
            SQLiteStatement insert = db
                    .compileStatement("insert into "
                            + USER_NAME
                            + "("
                            + "user_id,"
                            + "user_name"
                            + ") values(?,?)");
            db.beginTransaction();
            db.delete(USER_NAME, "1=1", null);   //下载的人员名单替换原有名单
            // Each element reuses the compiled statement; a missing id or NAME gives null, which
            // bindString rejects.
            for (int i = 0; i < (jsonArray.size()); i++) {
                JSONObject dataMap = jsonArray.getJSONObject(i);
                insert.bindString(1, dataMap.getString("id"));
                insert.bindString(2, dataMap.getString("NAME"));
                insert.executeInsert();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } else {
            onOpen(db);
        }
        return -1;
    }

    /**
     * 描述 ： 保存红外测试计划，插入巡视记录表
     */
    public long redTestPlanSave(JSONObject jsonObject) {
        // Builds a record row with a fresh 32-character id and stores plan fields in record
        // columns. The checker id goes into ins_record_createtime, the grade name into
        // ins_pic_numone, the tower ids into ins_tower_id and the tower names into signInAddress.
        String id = uuidGenerate();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("ins_id", id);
        values.put("ins_record_createtime", jsonObject.getString("checkUserId"));
        values.put("ins_line_id", jsonObject.getString("lineId"));
        values.put("ins_line_name", jsonObject.getString("lineName"));
        values.put("ins_tower_id", jsonObject.getString("towerIds"));
        // Status "6" keeps these rows out of every query that filters on ins_status 0 or 1.
        values.put("ins_status", "6");
        values.put("ins_record_type", "6");      //记录类型为6 ，红外热测
        values.put("longitude", jsonObject.getString("startDate"));// 工单开始时间
        values.put("latitude", jsonObject.getString("endDate"));   // 工单结束时间
        values.put("ins_vol", jsonObject.getString("volId"));     // 存放电压等级
        values.put("ins_pic_numone", jsonObject.getString("volName"));
        values.put("signInAddress", jsonObject.getString("towerNames"));

        // Returns the rowid, or -1 if the insert failed.
        long result = db.insert(RECODE_NAME, "", values);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return result;
    }

    /**
     * 描述 ： 保存电阻测试计划，插入巡视记录表
     */
    public long landTestPlanSave(JSONObject jsonObject) {
        // Mirrors redTestPlanSave field for field, with 7 in place of 6 for status and type, so
        // the two plan kinds are told apart only by those codes.
        String id = uuidGenerate();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("ins_id", id);
        values.put("ins_record_createtime", jsonObject.getString("checkUserId"));
        values.put("ins_line_id", jsonObject.getString("lineId"));
        values.put("ins_line_name", jsonObject.getString("lineName"));
        values.put("ins_tower_id", jsonObject.getString("towerIds"));
        // Status "7" keeps these rows out of every query that filters on ins_status 0 or 1.
        values.put("ins_status", "7");
        values.put("ins_record_type", "7");      //记录类型为7 ，电阻测试
        values.put("longitude", jsonObject.getString("startDate"));// 工单开始时间
        values.put("latitude", jsonObject.getString("endDate"));   // 工单结束时间
        values.put("ins_vol", jsonObject.getString("volId"));     // 存放电压等级
        values.put("ins_pic_numone", jsonObject.getString("volName"));
        values.put("signInAddress", jsonObject.getString("towerNames"));

        long result = db.insert(RECODE_NAME, "", values);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return result;
    }
    /**
     * 描述 ：查询红外测试记录
     */
    public List<Map<String, String>> queryDataRedOnline(String extra, String startTime, String endTimer) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // Selects nine columns, but the loop maps only ins_id as id and ins_line_name as name.
        // Text affinity on ins_record_type makes the literal 6 match the stored "6".
        String querySql = String.format(
                "select ins_id, ins_line_name, ins_line_id, longitude, latitude, ins_tower_id, ins_record_createtime, ins_vol, " +
                        "ins_pic_numone from %s where ins_record_type = 6;",
                RECODE_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("id",
                    cursor.getString(cursor.getColumnIndex("ins_id")));
            data.put("name",
                    cursor.getString(cursor.getColumnIndex("ins_line_name")));
            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }
    /**
     * 描述 ：查询电阻测试记录
     */
    public List<Map<String, String>> queryDataLandOnline(String extra, String startTime, String endTimer) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String, String>> lineDataList = new ArrayList<Map<String, String>>();
        // Reads every type-7 record, and each map carries all nine selected columns under their
        // own column names.
        String querySql = String.format(
                "select ins_id, ins_line_name, ins_line_id, longitude, latitude, ins_tower_id, ins_record_createtime, ins_vol, " +
                        "ins_pic_numone from %s where ins_record_type = 7;",
                RECODE_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("ins_id",
                    cursor.getString(cursor.getColumnIndex("ins_id")));
            data.put("ins_line_name",
                    cursor.getString(cursor.getColumnIndex("ins_line_name")));
            data.put("ins_line_id",
                    cursor.getString(cursor.getColumnIndex("ins_line_id")));
            data.put("longitude",
                    cursor.getString(cursor.getColumnIndex("longitude")));
            data.put("latitude",
                    cursor.getString(cursor.getColumnIndex("latitude")));
            data.put("ins_tower_id",
                    cursor.getString(cursor.getColumnIndex("ins_tower_id")));
            data.put("ins_record_createtime",
                    cursor.getString(cursor.getColumnIndex("ins_record_createtime")));
            data.put("ins_vol",
                    cursor.getString(cursor.getColumnIndex("ins_vol")));
            data.put("ins_pic_numone",
                    cursor.getString(cursor.getColumnIndex("ins_pic_numone")));
            lineDataList.add(data);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return lineDataList;
    }

}
