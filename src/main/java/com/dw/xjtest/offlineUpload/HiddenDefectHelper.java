/*
 * Keeps the offline store for hidden-hazard and defect reports in one SQLite file on external
 * storage, reached through a single shared helper instance. Callers get that instance from
 * getInstance. Each method then opens the shared db link with openWriteLink when it is closed,
 * runs its insert, query, update or delete (many of them inside a transaction), and most close the
 * link again before returning. Report rows are joined to their photo rows by hidden_id or
 * defect_id. List queries can then split reports into those that still have status-0 photos and
 * those that have none, ten rows per page. Lookup tables are filled from beans and read back as
 * name lists or id/name maps, and deleteAll empties five of them by dropping and recreating them.
 */
package com.dw.xjtest.offlineUpload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.dw.xjtest.bean.DefectBjBean;
import com.dw.xjtest.bean.DefectBwBean;
import com.dw.xjtest.bean.DefectMsBean;
import com.dw.xjtest.bean.DefectPhotoBean;
import com.dw.xjtest.bean.DefectUpBean;
import com.dw.xjtest.bean.HiddenDlBean;
import com.dw.xjtest.bean.HiddenLineTowerBean;
import com.dw.xjtest.bean.HiddenPhotoBean;
import com.dw.xjtest.bean.HiddenUpBean;
import com.dw.xjtest.bean.HiddenXlBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper, so onCreate builds the tables on first open and onUpgrade runs when
 * the stored version is lower than the one passed to the constructor. Every data method works on
 * the single db field, and all of them reach it through the static instance.
 */
public class HiddenDefectHelper extends SQLiteOpenHelper {
    private Context context;
    private static final String TAG = "HiddenDefectHelper";
    /**
     * Set only by getInstance and never reset. openWriteLink and openReadLink call through this
     * static rather than through this, so getInstance must have run before any data method is
     * used.
     */
    public static HiddenDefectHelper hiddenDefectHelper; // 用来保证数据库只被打开一次
    /**
     * Shared by every method. A method that closes it leaves it non-null but closed, so the next
     * call's isOpen check reopens it. A method that leaves it open hands the same connection to
     * the next caller.
     */
    private SQLiteDatabase db = null;
    /**
     * Built once when the class loads, from the external storage root plus the file name. Because
     * it is an absolute path, the helper opens that file directly instead of a file in the app's
     * private database folder.
     */
    public static final String DB_NAME = Environment.getExternalStorageDirectory().toString()+"/HiddenDefect.db";// 需要创建的数据库名字
    /**
     * Not final, but only read by the one-argument constructor and by getDbVersion, so changing it
     * after the singleton exists has no effect on the open database.
     */
    public static int DB_VERSION = 1; // 设置数据库版本
    // 需要创建的表名
    public static final String HIDDEN_NAME = "tb_bas_hidden"; // 隐患表主表
    /**
     * One row per line segment of a hidden-hazard report. hidden_id links it to tb_bas_hidden, and
     * the start and end towers are held both as names and as ids.
     */
    public static final String HIDDEN_LINETOWER_NAME = "tb_bas_hidden_linetower"; // 隐患表工程表
    public static final String HIDDEN_TOWER_NAME = "tb_bas_hidden_tower"; // 隐患表杆塔表
    /**
     * Photo rows for hazard reports. img_status is '0' or '1' as read by the list queries, and
     * updataHiddenPhoto sets it to '1'.
     */
    public static final String HIDDEN_IMG = "tb_bas_hidden_img"; // 隐患表图片表
    public static final String HIDDEN_LINE_NAME = "tb_bas_hidden_line"; // 隐患台账导线表
    public static final String HIDDEN_BIG_NAME = "tb_bas_hidden_big"; // 隐患台账大类表
    public static final String HIDDEN_SMALL_NAME = "tb_bas_hidden_small"; // 隐患台账小类表
    /**
     * Defect reports. defect_status is set to '1' by updataDefectStatus, and defect_createtime is
     * compared as text in the paged query.
     */
    public static final String DEFECT_NAME = "tb_bas_defect"; // 缺陷填报表
    public static final String DEFECT_IMG = "tb_bas_defect_img"; // 缺陷图片表
    public static final String DEFECT_VOLGREAD_NAME = "tb_bas_defect_vol"; // 缺陷填报电压等级表
    public static final String DEFECT_LINE_NAME = "tb_bas_defect_line"; // 缺陷填报线路表
    public static final String DEFECT_TOWER_NAME = "tb_bas_defect_tower"; // 缺陷填报杆塔表
    /**
     * Parts, positions and descriptions share one shape (level, name, parentId, del_flag, id).
     * Positions hang under a part and descriptions under a position through parentId, as the
     * select...ByPartid and ...ByPositionid queries read them.
     */
    public static final String DEFECT_PARTS_NAME = "tb_bas_defect_parts"; // 缺陷填报部件表
    public static final String DEFECT_POSITION_NAME = "tb_bas_defect_position"; // 缺陷填报部位表
    public static final String DEFECT_DEC_NAME = "tb_bas_defect_dec"; // 缺陷填报描述表

    /**
     * Uses the class-level DB_VERSION, so opening an existing file that holds a lower version
     * triggers onUpgrade.
     */
    public HiddenDefectHelper(Context contextt){
        super(contextt,DB_NAME, null, DB_VERSION);
    }

    /**
     * Takes the version from the caller. getInstance uses this path when it is given a positive
     * version.
     */
    public HiddenDefectHelper(Context contextt, int dbVersion){
        super(contextt,DB_NAME, null, dbVersion);
    }

    /**
     * Plain pass-through to SQLiteOpenHelper with any name, factory and version. getInstance never
     * uses it, and because openWriteLink goes through the static instance, data methods on an
     * object built here still act on the singleton's file.
     */
    public HiddenDefectHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // 单例模式,同一时刻只允许一个该类对象的存在
    public static HiddenDefectHelper getInstance(Context context,int dbVersion) {
        // Only the first call builds the object: a positive dbVersion selects the versioned
        // constructor, and zero or negative falls back to DB_VERSION. Once the instance exists,
        // later calls ignore both their context and their dbVersion. For example, getInstance(ctx,
        // 3) after getInstance(ctx, 0) still returns the version-1 helper.
        if (hiddenDefectHelper == null && dbVersion>0) { // 如果还没有创建该类的对象
            hiddenDefectHelper = new HiddenDefectHelper(context,dbVersion);
        }else if(hiddenDefectHelper == null){
            hiddenDefectHelper = new HiddenDefectHelper(context);
        }
        // Returns the same object on every call after the first.
        return hiddenDefectHelper;
    }

    // 打开数据库写访问
    public SQLiteDatabase openWriteLink() {
        //     当db不存在(null)或db未打开时，执行打开数据库操作，否则直接返回db对象
        if (db ==null || !db.isOpen()) {
            // Reuses the current link whenever it is still open, so a link opened by openReadLink
            // is returned here too.
            db = hiddenDefectHelper. getWritableDatabase();
        }
        return db;
    }
    /**
     * Shares the db field with openWriteLink. If a writable link is already open it is returned
     * unchanged, and if this opens a link, a later openWriteLink returns the same object.
     */
    public SQLiteDatabase openReadLink() {
        // 当db不存在(null)或db未打开时，执行打开数据库操作，否则直接返回db对象
        if (db ==null || !db.isOpen()) {
            db = hiddenDefectHelper. getReadableDatabase();
        }
        return db;
    }

    /**
     * Closes only the shared link held in db. A second call does nothing because isOpen is then
     * false.
     */
    public void closeLink() {
        //        判断数据库连接是否打开，若打开了，执行关闭
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    // 重写父类方法
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 执行sql语句 ， 创建数据库表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_NAME
                + "(hidden_id VARCHAR,hidden_bigtype VARCHAR,hidden_bigtype_code VARCHAR,hidden_smalltype VARCHAR,hidden_smalltype_code VARCHAR," +
                "hidden_class VARCHAR,hidden_class_code VARCHAR," +
                "hidden_flood VARCHAR,hidden_flood_code VARCHAR,hidden_pic_numone VARCHAR,hidden_createtime VARCHAR," +
                "hidden_dec VARCHAR,hidden_status VARCHAR,longitude VARCHAR,latitude VARCHAR,signInAddress VARCHAR);");
        // Every CREATE here uses IF NOT EXISTS, and deleteAll repeats the same statements to
        // rebuild the tables it drops. A column added here should be added there and in onUpgrade
        // as well, or the three schemas will differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_LINETOWER_NAME
                + "(line_id VARCHAR,hidden_id VARCHAR,line_name VARCHAR,line_start_tower VARCHAR,line_start_tower_id VARCHAR," +
                "line_end_tower_id VARCHAR,line_end_tower VARCHAR);");
        // Same layout as tb_bas_defect_img except that the owner key is hidden_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_IMG
                + "(img_id VARCHAR,hidden_id VARCHAR,line_name VARCHAR,tower_name VARCHAR,img_url VARCHAR,create_time VARCHAR,img_position VARCHAR," +
                "img_status VARCHAR,signInAddress VARCHAR);");
        // Holds the full current column set. A fresh database created at a higher version skips
        // onUpgrade, so these columns must already be present here.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_NAME
                + "(defect_id VARCHAR,defect_vol VARCHAR,defect_vol_id VARCHAR,defect_line_id VARCHAR,defect_line_name VARCHAR," +
                "defect_tower_id VARCHAR,defect_tower_name VARCHAR,defect_parts VARCHAR," +
                "defect_parts_id VARCHAR,defect_position VARCHAR,defect_position_id VARCHAR,defect_dec VARCHAR," +
                "defect_dec_id VARCHAR,defect_createtime VARCHAR,defect_picnum VARCHAR,defect_status VARCHAR,defect_content VARCHAR,defect_type VARCHAR," +
                "gbLongitude VARCHAR,gbLatitude VARCHAR,defectGradeId VARCHAR,defectrGradeName VARCHAR,signInAddress VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_IMG
                + "(img_id VARCHAR,defect_id VARCHAR,line_name VARCHAR,tower_name VARCHAR,img_url VARCHAR,create_time VARCHAR,img_position VARCHAR,img_status VARCHAR," +
                "signInAddress VARCHAR);");
        // The line, tower, voltage and lookup tables below are only read or written by the methods
        // shown for some of them. Nothing here fills tb_bas_hidden_line, tb_bas_hidden_tower or
        // the three defect line, tower and voltage tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_LINE_NAME
                + "(line_id VARCHAR,line_name VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_TOWER_NAME
                + "(tower_id VARCHAR,tower_name VARCHAR,line_id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_BIG_NAME
                + "(big_code VARCHAR,big_name VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_SMALL_NAME
                + "(small_code VARCHAR,small_name VARCHAR,big_name VARCHAR," +
                "big_code VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_VOLGREAD_NAME
                + "(vol_code VARCHAR,vol_name VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_LINE_NAME
                + "(line_id VARCHAR,line_name VARCHAR,vol_code VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_TOWER_NAME
                + "(tower_id VARCHAR,tower_name VARCHAR,line_id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_PARTS_NAME
                + "(level VARCHAR,name VARCHAR,parentId VARCHAR,del_flag VARCHAR,id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_POSITION_NAME
                + "(level VARCHAR,name VARCHAR,parentId VARCHAR,del_flag VARCHAR,id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_DEC_NAME
                + "(level VARCHAR,name VARCHAR,parentId VARCHAR,del_flag VARCHAR,id VARCHAR);");
    }

    /**
     * Reports the static value, not the version of the database file actually open.
     */
    public static int getDbVersion() {
        return DB_VERSION;
    }

    /**
     * Called by SQLiteOpenHelper inside its own transaction when the file's version is below the
     * requested one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Chooses the work by the starting version only; newVersion is not consulted.
        switch (oldVersion) {
            // No break: a database at version 1 logs and then falls into case 2, so versions 1 and
            // 2 both get the same ALTER statements.
            case 1:
                Log.e("oldVersion", String.valueOf(oldVersion));
                // 版本1、2都执行下面的升级
            case 2:
                // All three batches share one try. If any ALTER throws, for example because a
                // column already exists, the exception is swallowed and every statement after it,
                // in its own batch and in the later ones, is skipped.
                try {
                    // Adds to tb_bas_defect the columns onCreate now declares that a version-1
                    // table lacks. SQLite ADD COLUMN adds one column per statement, hence one
                    // string each.
                    String addData[]={"alter table "+DEFECT_NAME+"  add defect_vol_id VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defect_parts_id VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defect_position_id VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defect_dec_id VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defect_picnum VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defect_content VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defect_type VARCHAR",
                            "alter table "+DEFECT_NAME+"  add gbLongitude VARCHAR",
                            "alter table "+DEFECT_NAME+"  add gbLatitude VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defectGradeId VARCHAR",
                            "alter table "+DEFECT_NAME+"  add defectrGradeName VARCHAR"}; // 这里的 “ ”内是填写加入表的字段
                    // Runs the statements in array order, so a failure at index k leaves columns
                    // 0..k-1 added and the rest missing.
                    for (int i=0;i<addData.length;i++){
                        // 执行sql语句，升级数据库表，加进新的字段
                        db.execSQL(addData[i]);
                    }
                    // Hazard table columns for the codes and coordinates that insertHidden and the
                    // hazard list query read and write.
                    String addHidden[]={"alter table "+HIDDEN_NAME+"  add hidden_bigtype_code VARCHAR",
                            "alter table "+HIDDEN_NAME+"  add hidden_smalltype_code VARCHAR",
                            "alter table "+HIDDEN_NAME+"  add hidden_class_code VARCHAR",
                            "alter table "+HIDDEN_NAME+"  add hidden_flood_code VARCHAR",
                            "alter table "+HIDDEN_NAME+"  add longitude VARCHAR",
                            "alter table "+HIDDEN_NAME+"  add latitude VARCHAR"}; // 这里的 “ ”内是填写加入表的字段
                    for (int i=0;i<addHidden.length;i++){
                        // 执行sql语句，升级数据库表，加进新的字段
                        db.execSQL(addHidden[i]);
                    }
                    // Line-tower columns for the name and tower ids that insertHiddenLineTower
                    // writes.
                    String addLine[]={"alter table "+HIDDEN_LINETOWER_NAME+"  add line_name VARCHAR",
                            "alter table "+HIDDEN_LINETOWER_NAME+"  add line_start_tower_id VARCHAR",
                            "alter table "+HIDDEN_LINETOWER_NAME+"  add line_end_tower_id VARCHAR"}; // 这里的 “ ”内是填写加入表的字段
                    for (int i=0;i<addLine.length;i++){
                        // 执行sql语句，升级数据库表，加进新的字段
                        db.execSQL(addLine[i]);
                    }
                } catch (Exception e) {

                }
                // Ends the version 1 and 2 path. Without it, control would run on into default,
                // which is harmless here because default only breaks.
                break;
            // Any other starting version gets no schema change.
            default:
                break;
        }
    }
    //删除数据
    public void deleteAll() {
        // Opens the link only when needed. The method closes it at the end in every successful
        // run.
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // Drops and recreates run in one transaction. The drops commit together with the rebuild,
        // and the transaction closes at endTransaction after setTransactionSuccessful.
        db.beginTransaction();
        // Only the five lookup tables (hazard big and small classes, defect parts, positions and
        // descriptions) are dropped. Reports, photos and line-tower rows keep their data because
        // they are never dropped.
        db.execSQL("drop table if exists "+ HIDDEN_BIG_NAME);
        db.execSQL("drop table if exists "+ HIDDEN_SMALL_NAME);
        db.execSQL("drop table if exists "+ DEFECT_PARTS_NAME);
        db.execSQL("drop table if exists "+ DEFECT_POSITION_NAME);
        db.execSQL("drop table if exists "+ DEFECT_DEC_NAME);
        // Recreates every table with IF NOT EXISTS. Only the five dropped above come back empty,
        // and the others are left as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_NAME
                + "(hidden_id VARCHAR,hidden_bigtype VARCHAR,hidden_bigtype_code VARCHAR,hidden_smalltype VARCHAR,hidden_smalltype_code VARCHAR," +
                "hidden_class VARCHAR,hidden_class_code VARCHAR," +
                "hidden_flood VARCHAR,hidden_flood_code VARCHAR,hidden_pic_numone VARCHAR,hidden_createtime VARCHAR," +
                "hidden_dec VARCHAR,hidden_status VARCHAR,longitude VARCHAR,latitude VARCHAR,signInAddress VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_LINETOWER_NAME
                + "(line_id VARCHAR,hidden_id VARCHAR,line_name VARCHAR,line_start_tower VARCHAR,line_start_tower_id VARCHAR," +
                "line_end_tower_id VARCHAR,line_end_tower VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_IMG
                + "(img_id VARCHAR,hidden_id VARCHAR,line_name VARCHAR,tower_name VARCHAR,img_url VARCHAR,create_time VARCHAR," +
                "img_position VARCHAR,img_status VARCHAR,signInAddress VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_NAME
                + "(defect_id VARCHAR,defect_vol VARCHAR,defect_vol_id VARCHAR,defect_line_id VARCHAR,defect_line_name VARCHAR," +
                "defect_tower_id VARCHAR,defect_tower_name VARCHAR," +
                "defect_parts VARCHAR,defect_parts_id VARCHAR,defect_position VARCHAR," +
                "defect_position_id VARCHAR,defect_dec VARCHAR," +
                "defect_dec_id VARCHAR,defect_createtime VARCHAR,defect_picnum VARCHAR,defect_status VARCHAR," +
                "defect_content VARCHAR,defect_type VARCHAR," +
                "gbLongitude VARCHAR,gbLatitude VARCHAR,defectGradeId VARCHAR,defectrGradeName VARCHAR,signInAddress VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_IMG
                + "(img_id VARCHAR,defect_id VARCHAR,line_name VARCHAR,tower_name VARCHAR,img_url VARCHAR,create_time VARCHAR," +
                "img_position VARCHAR,img_status VARCHAR,signInAddress VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_LINE_NAME
                + "(line_id VARCHAR,line_name VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_TOWER_NAME
                + "(tower_id VARCHAR,tower_name VARCHAR,line_id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_BIG_NAME
                + "(big_code VARCHAR,big_name VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HIDDEN_SMALL_NAME
                + "(small_code VARCHAR,small_name VARCHAR,big_name VARCHAR," +
                "big_code VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_VOLGREAD_NAME
                + "(vol_code VARCHAR,vol_name VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_LINE_NAME
                + "(line_id VARCHAR,line_name VARCHAR,vol_code VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_TOWER_NAME
                + "(tower_id VARCHAR,tower_name VARCHAR,line_id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_PARTS_NAME
                + "(level VARCHAR,name VARCHAR,parentId VARCHAR,del_flag VARCHAR,id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_POSITION_NAME
                + "(level VARCHAR,name VARCHAR,parentId VARCHAR,del_flag VARCHAR,id VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFECT_DEC_NAME
                + "(level VARCHAR,name VARCHAR,parentId VARCHAR,del_flag VARCHAR,id VARCHAR);");
        // Marks the schema work as committed before endTransaction, otherwise endTransaction would
        // roll back both the drops and the creates.
        db.setTransactionSuccessful();
        db.endTransaction();
        // Leaves db closed, so the next method reopens it through openWriteLink.
        db.close();
    }

    /**
     * Stores one defect photo row and returns the row id from SQLiteDatabase.insert, which is -1
     * when the insert fails.
     */
    public long insertdefectphoto(DefectPhotoBean defectPhotoBean) {
        // Called unconditionally. It returns the current link when it is already open.
        openWriteLink();
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        db.beginTransaction();
        values.put("img_id", defectPhotoBean.getImg_id());
        values.put("defect_id", defectPhotoBean.getDefect_id());
        values.put("line_name", defectPhotoBean.getLine_name());
        values.put("tower_name", defectPhotoBean.getTower_name());
        values.put("img_url", defectPhotoBean.getImg_url());
        values.put("create_time", defectPhotoBean.getCreate_time());
        values.put("img_position", defectPhotoBean.getImg_position());
        values.put("img_status", defectPhotoBean.getImg_status());
        values.put("signInAddress", defectPhotoBean.getSignInAddress());
        // The empty nullColumnHack only matters for an empty ContentValues. Here nine keys are
        // always put, so it is never used.
        long o = db.insert(DEFECT_IMG, "", values);
        values.clear();  //清空ContentValues空间
        db.setTransactionSuccessful();
        db.endTransaction();
        // Does not close db, so a batch of photo inserts reuses one open link until a closing
        // method runs.
        return o;
    }

    /**
     * Writes one defect report row from the bean and returns the new row id, or -1 on failure.
     */
    public long insertDefect(DefectUpBean defectUpBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // A single insert wrapped in its own transaction, committed by setTransactionSuccessful
        // before endTransaction.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("defect_id", defectUpBean.getDefect_id());
        values.put("defect_vol", defectUpBean.getDefect_vol());
        values.put("defect_vol_id", defectUpBean.getDefect_vol_id());
        values.put("defect_line_id", defectUpBean.getDefect_line_id());
        values.put("defect_line_name", defectUpBean.getDefect_line_name());
        values.put("defect_tower_id", defectUpBean.getDefect_tower_id());
        values.put("defect_tower_name", defectUpBean.getDefect_tower_name());
        values.put("defect_parts", defectUpBean.getDefect_parts());
        values.put("defect_position", defectUpBean.getDefect_position());
        values.put("defect_dec", defectUpBean.getDefect_dec());
        values.put("defect_createtime", defectUpBean.getDefect_createtime());
        values.put("defect_status", defectUpBean.getDefect_status());
        values.put("defect_vol_id", defectUpBean.getDefect_vol_id());
        values.put("defect_parts_id", defectUpBean.getDefect_parts_id());
        values.put("defect_position_id", defectUpBean.getDefect_position_id());
        values.put("defect_dec_id", defectUpBean.getDefect_dec_id());
        values.put("defect_content", defectUpBean.getDefect_content());
        values.put("defect_picnum", defectUpBean.getDefect_picnum());
        values.put("gbLongitude", defectUpBean.getGbLongitude());
        values.put("gbLatitude", defectUpBean.getGbLatitude());
        values.put("defect_type", defectUpBean.getDefectType());
        values.put("defectGradeId", defectUpBean.getDefectGradeId());
        values.put("defectrGradeName", defectUpBean.getDefectrGradeName());
        values.put("signInAddress", defectUpBean.getSignInAddress());
        // The bean's getDefectType value goes into the defect_type column, and getGbLongitude and
        // getGbLatitude into the gb columns, matching the names the paged query reads back.
        long o = db.insert(DEFECT_NAME, "", values);
        db.setTransactionSuccessful();
        db.endTransaction();
        // Closes the link, unlike the photo inserts.
        db.close();
        return o;
    }

    /**
     * Stores one hazard photo row keyed by hidden_id and returns the insert row id. The link stays
     * open afterwards.
     */
    public long insertHiddenphoto(HiddenPhotoBean hiddenPhotoBean) {
        openWriteLink();
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        db.beginTransaction();
        values.put("img_id", hiddenPhotoBean.getImg_id());
        values.put("hidden_id", hiddenPhotoBean.getHidden_id());
        values.put("line_name", hiddenPhotoBean.getLine_name());
        values.put("tower_name", hiddenPhotoBean.getTower_name());
        values.put("img_url", hiddenPhotoBean.getImg_url());
        values.put("create_time", hiddenPhotoBean.getCreate_time());
        values.put("img_position", hiddenPhotoBean.getImg_position());
        values.put("img_status", hiddenPhotoBean.getImg_status());
        values.put("signInAddress", hiddenPhotoBean.getSignInAddress());
        long o = db.insert(HIDDEN_IMG, "", values);
        values.clear();  //清空ContentValues空间
        db.setTransactionSuccessful();
        db.endTransaction();
        return o;
    }

    /**
     * Stores one line segment for a hazard report, with start and end towers as names and ids. The
     * link stays open afterwards.
     */
    public long insertHiddenLineTower(HiddenLineTowerBean hiddenLineTowerBean) {
        openWriteLink();
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        db.beginTransaction();
        values.put("hidden_id", hiddenLineTowerBean.getHidden_id());
        values.put("line_start_tower", hiddenLineTowerBean.getLine_start_tower());
        values.put("line_end_tower", hiddenLineTowerBean.getLine_end_tower());
        values.put("line_id", hiddenLineTowerBean.getLine_id());
        values.put("line_start_tower_id", hiddenLineTowerBean.getLine_start_tower_id());
        values.put("line_end_tower_id", hiddenLineTowerBean.getLine_end_tower_id());
        values.put("line_name", hiddenLineTowerBean.getLine_name());
        long o = db.insert(HIDDEN_LINETOWER_NAME, "", values);
        values.clear();  //清空ContentValues空间
        db.setTransactionSuccessful();
        db.endTransaction();
        return o;
    }

    /**
     * Writes one hazard report row and returns its row id, or -1 on failure. The link is closed
     * afterwards.
     */
    public long insertHidden(HiddenUpBean hiddenUpBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("hidden_id", hiddenUpBean.getHidden_id());
        values.put("hidden_bigtype", hiddenUpBean.getHidden_bigtype());
        values.put("hidden_bigtype_code", hiddenUpBean.getHidden_bigtype_code());
        values.put("hidden_smalltype", hiddenUpBean.getHidden_smalltype());
        values.put("hidden_smalltype_code", hiddenUpBean.getHidden_smalltype_code());
        values.put("hidden_class", hiddenUpBean.getHidden_class());
        values.put("hidden_class_code", hiddenUpBean.getHidden_class_code());
        values.put("hidden_flood", hiddenUpBean.getHidden_flood());
        values.put("hidden_flood_code", hiddenUpBean.getHidden_flood_code());
        values.put("hidden_pic_numone", hiddenUpBean.getHidden_pic_numone());
        values.put("hidden_dec", hiddenUpBean.getHidden_dec());
        values.put("hidden_createtime", hiddenUpBean.getHidden_createtime());
        values.put("hidden_status", hiddenUpBean.getHidden_status());
        values.put("signInAddress", hiddenUpBean.getSignInAddress());
        // The bean's GbLongitude and GbLatitude are stored under the plain longitude and latitude
        // columns, which the hazard list query reads by those names.
        values.put("longitude", hiddenUpBean.getGbLongitude());
        values.put("latitude", hiddenUpBean.getGbLatitude());
        long o = db.insert(HIDDEN_NAME, "", values);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return o;
    }

    /**
     * Returns one page of ten defect reports newest first, filtered by creation time and by
     * whether they still have status-0 photos. Each row becomes a map keyed mostly by column name.
     */
    public ArrayList<Map<String, String>> queryDefectByTimeAndPage(String pageNum, String startTimeDefect, String endTimeDefect,int type) {
        openWriteLink();
        ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();
        Date date=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the device's default time zone and locale, used only when no range is
        // given.
        String now=dateFormat.format(date);
        String sql="";
        // Only when both bounds are empty strings is the range replaced by the whole of today,
        // from 00:00:00 to 23:59:59. If just one is empty, the empty string is bound as it is.
        if ("".equals(startTimeDefect) && "".equals(endTimeDefect)) {
            startTimeDefect = now + " 00:00:00";
            endTimeDefect = now + " 23:59:59";
        }
        // type 0 keeps rows whose failImg (count of status-0 photos) is not zero. b and c are
        // per-defect counts of photos at status 0 and 1, and ifnull turns a missing join into 0.
        // For example, a defect with two status-0 photos and one status-1 photo gives failImg 2
        // and sussessImg 1 and is listed here.
        if(type ==0){
            sql = String.format( "select defect.defect_id,defectGradeId,defectrGradeName, defect_content," +
                    "defect_vol,gbLongitude,gbLatitude,defect_position_id,defect_parts_id,defect_vol_id,defect_dec_id," +
                    "defect_type, defect_line_id, defect_line_name, defect_tower_id, defect_tower_name, defect_parts, defect_position," +
                    "defect_createtime, defect_status, defect_dec , signInAddress, ifnull( b.num, 0 ) as failImg, " +
                    " ifnull( c.num, 0 ) as sussessImg  from %s as defect LEFT JOIN ( SELECT count( 1 ) num, defect_id FROM tb_bas_defect_img WHERE img_status = 0 " +
                    "GROUP BY defect_id ) b ON defect.defect_id = b.defect_id LEFT JOIN ( SELECT count( 1 ) num, defect_id FROM tb_bas_defect_img " +
                    "WHERE img_status = 1 GROUP BY defect_id ) c ON defect.defect_id = c.defect_id   " +
                    "where failImg != 0 and ? <= defect_createtime and defect_createtime <= ? order by defect_createtime desc limit ((?-1)*10),10;",DEFECT_NAME);
        }else if(1 == type){
            // type 1 keeps rows with no status-0 photos, which includes defects with no photos at
            // all. After updataDefectPhoto sets every photo of a defect to '1', that defect moves
            // from the type 0 list to this one.
            sql = String.format( "select defect.defect_id,defectGradeId,defectrGradeName, defect_content," +
                    "defect_vol,gbLongitude,gbLatitude,defect_position_id,defect_parts_id,defect_vol_id,defect_dec_id," +
                    "defect_type, defect_line_id, defect_line_name, defect_tower_id, defect_tower_name, defect_parts, defect_position," +
                    "defect_createtime, defect_status, defect_dec , signInAddress, ifnull( b.num, 0 ) as failImg, " +
                    " ifnull( c.num, 0 ) as sussessImg  from %s as defect LEFT JOIN ( SELECT count( 1 ) num, defect_id FROM tb_bas_defect_img WHERE img_status = 0 " +
                    "GROUP BY defect_id ) b ON defect.defect_id = b.defect_id LEFT JOIN ( SELECT count( 1 ) num, defect_id FROM tb_bas_defect_img " +
                    "WHERE img_status = 1 GROUP BY defect_id ) c ON defect.defect_id = c.defect_id   " +
                    "where failImg == 0 and ? <= defect_createtime and defect_createtime <= ? order by defect_createtime desc limit ((?-1)*10),10;",DEFECT_NAME);
        }
        Log.e("trace1",sql);
        db.beginTransaction();
        // The three placeholders are the start time, end time and page number in that order. Times
        // are compared as text, so stored defect_createtime must use the same yyyy-MM-dd HH:mm:ss
        // form to fall inside the range. Page 1 gives offset (1-1)*10 = 0 and page 3 gives offset
        // 20. If type is neither 0 nor 1, sql stays empty and no arguments are passed.
        Cursor cursor = db.rawQuery(sql, sql.isEmpty() ? null : new String[]{String.valueOf(startTimeDefect), String.valueOf(endTimeDefect), String.valueOf(pageNum)});
        // Builds a fresh map for every row, so the list holds one independent map per defect.
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("defect_id", cursor.getString(cursor.getColumnIndex("defect_id")));
            map.put("defect_vol", cursor.getString(cursor.getColumnIndex("defect_vol")));
            map.put("defect_vol_id", cursor.getString(cursor.getColumnIndex("defect_vol_id")));
            map.put("defect_line_id", cursor.getString(cursor.getColumnIndex("defect_line_id")));
            map.put("defect_line_name", cursor.getString(cursor.getColumnIndex("defect_line_name")));
            map.put("defect_tower_id", cursor.getString(cursor.getColumnIndex("defect_tower_id")));
            map.put("defect_tower_name", cursor.getString(cursor.getColumnIndex("defect_tower_name")));
            map.put("defect_parts", cursor.getString(cursor.getColumnIndex("defect_parts")));
            map.put("defect_parts_id", cursor.getString(cursor.getColumnIndex("defect_parts_id")));
            map.put("defect_position", cursor.getString(cursor.getColumnIndex("defect_position")));
            map.put("defect_position_id", cursor.getString(cursor.getColumnIndex("defect_position_id")));
            map.put("defect_dec", cursor.getString(cursor.getColumnIndex("defect_dec")));
            map.put("defect_dec_id", cursor.getString(cursor.getColumnIndex("defect_dec_id")));
            map.put("defect_createtime", cursor.getString(cursor.getColumnIndex("defect_createtime")));
            map.put("defect_type", cursor.getString(cursor.getColumnIndex("defect_type")));
            map.put("defect_status", cursor.getString(cursor.getColumnIndex("defect_status")));
            map.put("gbLongitude", cursor.getString(cursor.getColumnIndex("gbLongitude")));
            map.put("gbLatitude", cursor.getString(cursor.getColumnIndex("gbLatitude")));
            map.put("defectGradeId", cursor.getString(cursor.getColumnIndex("defectGradeId")));
            map.put("defectrGradeName", cursor.getString(cursor.getColumnIndex("defectrGradeName")));
            // failImg and sussessImg come from the join as counts and are read back as strings,
            // such as "2" and "1".
            map.put("failImg", cursor.getString(cursor.getColumnIndex("failImg")));
            map.put("sussessImg", cursor.getString(cursor.getColumnIndex("sussessImg")));
            map.put("defect_content", cursor.getString(cursor.getColumnIndex("defect_content")));
            map.put("signInAddress", cursor.getString(cursor.getColumnIndex("signInAddress")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        // The transaction only wraps the read, and the link is closed before the list is returned.
        db.close();
        return list;
    }

    /**
     * Lists img_position for every photo of one defect, in the order SQLite returns them. The list
     * is empty when the defect has no photos.
     */
    public ArrayList<String> queryDefectPhotoBydefid(String defid) {
        openWriteLink();
        ArrayList<String> list = new ArrayList<>();
        String sql = String.format( "select img_position  from %s where defect_id = ? ;",DEFECT_IMG);
        Log.e("trace1",sql);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(defid)});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("img_position")));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Same as the defect version but reads tb_bas_hidden_img by hidden_id.
     */
    public ArrayList<String> queryHiddenPhotoByhidid(String hidid) {
        openWriteLink();
        ArrayList<String> list = new ArrayList<>();
        String sql = String.format( "select img_position  from %s where hidden_id = ? ;",HIDDEN_IMG);
        Log.e("trace1",sql);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(hidid)});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("img_position")));
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Returns the photos of one hazard report as maps. The keys are renamed from the columns
     * (img_url becomes picContent, signInAddress becomes location, create_time becomes picTime,
     * img_id becomes id).
     */
    public ArrayList<Map<String,String>> findhiddenphotoListByhidid(String hidid) {
        openWriteLink();
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String sql = String.format( "select img_id,img_url,line_name,signInAddress,create_time,img_status  from %s where hidden_id = ? ;",HIDDEN_IMG);
        Log.e("trace1",sql);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(hidid)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            // Callers must use these renamed keys, not the column names, when reading the maps.
            map.put("picContent", cursor.getString(cursor.getColumnIndex("img_url")));
            map.put("lineName", cursor.getString(cursor.getColumnIndex("line_name")));
            map.put("location", cursor.getString(cursor.getColumnIndex("signInAddress")));
            map.put("picTime", cursor.getString(cursor.getColumnIndex("create_time")));
            map.put("id", cursor.getString(cursor.getColumnIndex("img_id")));
            map.put("img_status", cursor.getString(cursor.getColumnIndex("img_status")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Hazard counterpart of queryDefectByTimeAndPage: ten rows per page, newest first, split by
     * type into reports with status-0 photos (type 0) and reports without them (type 1).
     */
    public ArrayList<Map<String,String>> queryHiddenTroubleByTimeAndPage(String pageNum, String startTime, String endTime,int type) {
        openWriteLink();
        ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();
        Date date=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String now=dateFormat.format(date);
        String sql="";
        // Both bounds empty selects all of today. Any other combination is bound as given and
        // compared as text against hidden_createtime.
        if ("".equals(startTime) && "".equals(endTime)) {
            startTime = now + " 00:00:00";
            endTime = now + " 23:59:59";
        }
        // failImg counts the report's status-0 photos and sussessImg its status-1 photos. Both are
        // 0 when the report has none.
        if(type ==0) {
            sql = String.format("select hidden.hidden_id,hidden_bigtype,longitude,latitude,hidden_bigtype_code," +
                            "hidden_smalltype,hidden_smalltype_code, hidden_class,hidden_class_code," +
                            "hidden_flood,hidden_flood_code,hidden_pic_numone,hidden_dec, hidden_createtime, hidden_status, signInAddress, " +
                            "ifnull( b.num, 0 ) as failImg,   ifnull( c.num, 0 ) as sussessImg  from %s as hidden LEFT JOIN " +
                            "( SELECT count( 1 ) num,  hidden_id FROM tb_bas_hidden_img WHERE img_status = 0 GROUP BY hidden_id ) b ON " +
                            " hidden.hidden_id = b.hidden_id LEFT JOIN (" +
                            " SELECT count( 1 ) num, hidden_id FROM tb_bas_hidden_img " +
                            "  WHERE img_status = 1 GROUP BY hidden_id ) c ON hidden.hidden_id = c.hidden_id  " +
                            "  where failImg != 0 and ? <= hidden_createtime and hidden_createtime <= ? order by hidden_createtime desc limit ((?-1)*10),10;",
                    HIDDEN_NAME);
        }else if(1 ==type){
            // type 1 uses failImg = 0, which SQLite treats the same as the == in the defect query.
            sql = String.format("select hidden.hidden_id,hidden_bigtype,longitude,latitude,hidden_bigtype_code," +
                            "hidden_smalltype,hidden_smalltype_code, hidden_class,hidden_class_code," +
                            "hidden_flood,hidden_flood_code,hidden_pic_numone,hidden_dec, hidden_createtime, hidden_status, signInAddress, " +
                            "ifnull( b.num, 0 ) as failImg,   ifnull( c.num, 0 ) as sussessImg  from %s as hidden LEFT JOIN " +
                            "( SELECT count( 1 ) num,  hidden_id FROM tb_bas_hidden_img WHERE img_status = 0 GROUP BY hidden_id ) b ON " +
                            " hidden.hidden_id = b.hidden_id LEFT JOIN (" +
                            " SELECT count( 1 ) num, hidden_id FROM tb_bas_hidden_img " +
                            "  WHERE img_status = 1 GROUP BY hidden_id ) c ON hidden.hidden_id = c.hidden_id  " +
                            "  where failImg = 0 and ? <= hidden_createtime and hidden_createtime <= ? order by hidden_createtime desc limit ((?-1)*10),10;",
                    HIDDEN_NAME);
        }
        Log.e("trace1",sql);
        db.beginTransaction();
        // Binds start, end and page in order. Page 2 skips the first ten rows and returns the next
        // ten.
        Cursor cursor = db.rawQuery(sql, sql.isEmpty() ? null : new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(pageNum)});
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("hidden_id", cursor.getString(cursor.getColumnIndex("hidden_id")));
            map.put("hidden_createtime", cursor.getString(cursor.getColumnIndex("hidden_createtime")));
            map.put("hidden_bigtype", cursor.getString(cursor.getColumnIndex("hidden_bigtype")));
            map.put("hidden_bigtype_code", cursor.getString(cursor.getColumnIndex("hidden_bigtype_code")));
            map.put("hidden_smalltype", cursor.getString(cursor.getColumnIndex("hidden_smalltype")));
            map.put("hidden_smalltype_code", cursor.getString(cursor.getColumnIndex("hidden_smalltype_code")));
            map.put("hidden_class", cursor.getString(cursor.getColumnIndex("hidden_class")));
            map.put("hidden_class_code", cursor.getString(cursor.getColumnIndex("hidden_class_code")));
            map.put("hidden_flood", cursor.getString(cursor.getColumnIndex("hidden_flood")));
            map.put("hidden_flood_code", cursor.getString(cursor.getColumnIndex("hidden_flood_code")));
            map.put("hidden_pic_numone", cursor.getString(cursor.getColumnIndex("hidden_pic_numone")));
            // The address column is exposed under the key hidden_class_address, so readers must
            // use that key rather than signInAddress.
            map.put("hidden_class_address", cursor.getString(cursor.getColumnIndex("signInAddress")));
            map.put("hidden_dec", cursor.getString(cursor.getColumnIndex("hidden_dec")));
            map.put("hidden_status", cursor.getString(cursor.getColumnIndex("hidden_status")));
            map.put("failImg", cursor.getString(cursor.getColumnIndex("failImg")));
            map.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
            map.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
            map.put("sussessImg", cursor.getString(cursor.getColumnIndex("sussessImg")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Returns every line-segment row for all hazard reports with no filter. Callers match rows to
     * a report through the hidden_id key.
     */
    public ArrayList<Map<String,String>> queryHiddenTroubleLineTower() {
        openWriteLink();
        ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();
        String sql = String.format("select hidden_id,line_id,line_name,line_start_tower_id,line_end_tower_id, line_start_tower, line_end_tower from %s ;",HIDDEN_LINETOWER_NAME);
        Log.e("trace1",sql);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("hidden_id", cursor.getString(cursor.getColumnIndex("hidden_id")));
            map.put("line_start_tower", cursor.getString(cursor.getColumnIndex("line_start_tower")));
            map.put("line_end_tower", cursor.getString(cursor.getColumnIndex("line_end_tower")));
            map.put("line_start_tower_id", cursor.getString(cursor.getColumnIndex("line_start_tower_id")));
            map.put("line_end_tower_id", cursor.getString(cursor.getColumnIndex("line_end_tower_id")));
            map.put("line_name", cursor.getString(cursor.getColumnIndex("line_name")));
            map.put("line_id", cursor.getString(cursor.getColumnIndex("line_id")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Stores one hazard small-class row, with its parent class code and name, with no transaction,
     * and closes the link. Returns the insert row id.
     */
    public long insertHiddenXl(HiddenXlBean hiddenXlBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("small_name", hiddenXlBean.getName());
        // The bean's TypeValue is the small code and its PtypeValue and pName the parent class
        // code and name, the same pairing selectAllXl reads back.
        values.put("small_code", hiddenXlBean.getTypeValue());
        values.put("big_code", hiddenXlBean.getPtypeValue());
        values.put("big_name", hiddenXlBean.getpName());
        long o = db.insert(HIDDEN_SMALL_NAME, "", values);
        db.close();
        return o;
    }

    /**
     * Stores one hazard big-class row (name and code) and closes the link. Returns the insert row
     * id.
     */
    public long insertHiddenDl(HiddenDlBean hiddenDlBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("big_name", hiddenDlBean.getName());
        values.put("big_code", hiddenDlBean.getTypeValue());
        long o = db.insert(HIDDEN_BIG_NAME, "", values);
        db.close();
        return o;
    }

    /**
     * Lists all big classes as maps with big_code and big_name. The link is closed afterwards.
     */
    public List<Map<String,String>> selectAllDl() {
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        // big_code is text, so the descending order is by characters: "9" sorts before "10".
        String sql = String.format("select big_code, big_name from %s where 1=1 order by big_code desc;",HIDDEN_BIG_NAME);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("big_code",cursor.getString(cursor.getColumnIndex("big_code")));
            map.put("big_name",cursor.getString(cursor.getColumnIndex("big_name")));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Lists all small classes with their parent name, ordered by small_code as text from highest
     * to lowest.
     */
    public List<Map<String,String>> selectAllXl() {
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        String sql = String.format("select small_code, small_name ,big_code,big_name from %s where 1=1 order by small_code desc;", HIDDEN_SMALL_NAME);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // big_code is selected but not put in the map, so each map holds only small_name,
            // small_code and big_name.
            Map<String,String> map = new HashMap<String,String>();
            map.put("small_name",cursor.getString(cursor.getColumnIndex("small_name")));
            map.put("small_code",cursor.getString(cursor.getColumnIndex("small_code")));
            map.put("big_name",cursor.getString(cursor.getColumnIndex("big_name")));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Marks every hazard row with the given id as status '1'. Returns 1 whether or not any row
     * matched.
     */
    public int updataHiddenStatus(String hiddenIdPass) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        String sql = String.format("update %s set hidden_status = '1' where hidden_id = ?;"
                , HIDDEN_NAME);
        db.execSQL(sql, new Object[]{String.valueOf(hiddenIdPass)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // The fixed result carries no row count, so callers cannot tell from it that the id was
        // missing.
        return 1;
    }

    /**
     * Sets img_status to '1' on every photo of the given hazard, which removes that hazard from
     * the type 0 page query on its next call.
     */
    public int updataHiddenPhoto(String hiddenIdPass) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        String sql = String.format("update %s set img_status = '1' where hidden_id = ?;"
                , HIDDEN_IMG);
        db.execSQL(sql, new Object[]{String.valueOf(hiddenIdPass)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return 1;
    }
    /**
     * Stores one defect description node (id, parent id, level, name, del_flag) into
     * tb_bas_defect_dec and closes the link.
     */
    public long insertDefectMs(DefectMsBean defectMsBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("id", defectMsBean.getId());
        values.put("del_flag", defectMsBean.getDel_flag());
        values.put("name", defectMsBean.getName());
        values.put("level", defectMsBean.getLevel());
        values.put("parentId", defectMsBean.getParentId());
        long o = db.insert(DEFECT_DEC_NAME, "", values);
        db.close();
        return o;
    }
    /**
     * Stores one defect position node into tb_bas_defect_position. parentId ties it to a part.
     */
    public long insertDefectBw(DefectBwBean defectBwBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("id", defectBwBean.getId());
        values.put("del_flag", defectBwBean.getDel_flag());
        values.put("name", defectBwBean.getName());
        values.put("level", defectBwBean.getLevel());
        values.put("parentId", defectBwBean.getParentId());
        long o = db.insert(DEFECT_POSITION_NAME, "", values);
        db.close();
        return o;
    }
    /**
     * Stores one defect part node into tb_bas_defect_parts.
     */
    public long insertDefectBj(DefectBjBean defectBjBean) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        ContentValues values = new ContentValues();
        //创建一个空的ContentValues空间 ，貌似相当于HashMap吧
        values.put("id", defectBjBean.getId());
        values.put("del_flag", defectBjBean.getDel_flag());
        values.put("name", defectBjBean.getName());
        values.put("level", defectBjBean.getLevel());
        values.put("parentId", defectBjBean.getParentId());
        long o = db.insert(DEFECT_PARTS_NAME, "", values);
        db.close();
        return o;
    }
    /**
     * Returns only the names of all parts in storage order. level is selected but not returned.
     */
    public List<String> selectBj() {
        List<String> list = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        String sql = String.format("select name, level from %s where 1=1 ;",DEFECT_PARTS_NAME);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns every part as an id/name map, reading all rows whatever their del_flag or level.
     */
    public List<Map<String,String>> selectBjMap() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        String sql = String.format("select name, id from %s where 1=1 ;",DEFECT_PARTS_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Same as selectBjMap for the position table. It is not filtered by parent, unlike
     * selectPositionListByPartid.
     */
    public List<Map<String,String>> selectBwMap() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        String sql = String.format("select name, id from %s where 1=1 ;",DEFECT_POSITION_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Same as selectBjMap for the description table.
     */
    public List<Map<String,String>> selectMsMap() {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        String sql = String.format("select name, id from %s where 1=1 ;",DEFECT_DEC_NAME);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }
    /**
     * Names of the positions whose parentId equals the given part id. The list is empty when none
     * match.
     */
    public List<String> selectPositionByPartid(String id) {
        List<String> list = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        String sql = String.format("select name from %s where 1=1 and parentId = ? ;",DEFECT_POSITION_NAME);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same filter as selectPositionByPartid but keeps each id, so a chosen position can be passed
     * to selectDesListByPositionid.
     */
    public List<Map<String, String>> selectPositionListByPartid(String id) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        String sql = String.format("select id,name from %s where 1=1 and parentId = ? ;",DEFECT_POSITION_NAME);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Names of the descriptions whose parentId equals the given position id.
     */
    public List<String> selectDesByPositionid(String id) {
        List<String> list = new ArrayList<String>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        String sql = String.format("select name from %s where 1=1 and parentId = ? ;",DEFECT_DEC_NAME);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Id/name maps of the descriptions under one position.
     */
    public List<Map<String, String>> selectDesListByPositionid(String id) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        String sql = String.format("select id,name from %s where 1=1 and parentId = ? ;",DEFECT_DEC_NAME);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Sets defect_status to '1' for the given defect id inside a transaction and closes the link.
     * Always returns 1.
     */
    public int updataDefectStatus(String defectIdPass) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        String sql = String.format("update %s set defect_status = '1' where defect_id = ?;"
                , DEFECT_NAME);
        db.execSQL(sql, new Object[]{String.valueOf(defectIdPass)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return 1;
    }
    /**
     * Sets every photo of one defect to img_status '1'. Its failImg count then drops to 0 and it
     * moves to the type 1 page.
     */
    public int updataDefectPhoto(String defectIdPass) {
        if (db == null || !db.isOpen()) {
            openWriteLink();
        }
        db.beginTransaction();
        String sql = String.format("update %s set img_status = '1' where defect_id = ?;"
                , DEFECT_IMG);
        db.execSQL(sql, new Object[]{String.valueOf(defectIdPass)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return 1;
    }

    /**
     * Returns the photos of one defect with the same renamed keys as findhiddenphotoListByhidid,
     * plus img_position.
     */
    public ArrayList<Map<String,String>> finddefectphotoListBydefectid(String defid) {
        openWriteLink();
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String sql = String.format( "select img_id,img_position,img_url,line_name,signInAddress,create_time,img_status  from %s where defect_id = ? ;",DEFECT_IMG);
        Log.e("trace1",sql);
        db.beginTransaction();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(defid)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("picContent", cursor.getString(cursor.getColumnIndex("img_url")));
            map.put("lineName", cursor.getString(cursor.getColumnIndex("line_name")));
            map.put("location", cursor.getString(cursor.getColumnIndex("signInAddress")));
            map.put("picTime", cursor.getString(cursor.getColumnIndex("create_time")));
            map.put("id", cursor.getString(cursor.getColumnIndex("img_id")));
            map.put("img_status", cursor.getString(cursor.getColumnIndex("img_status")));
            map.put("img_position", cursor.getString(cursor.getColumnIndex("img_position")));
            list.add(map);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return list;
    }
    /**
     * Deletes the hazard report rows with this id and returns the number removed as a string, "0"
     * when none matched. Its photo and line-tower rows are not touched, and the link is left open.
     */
    public String deleteHiddenByhidid(String hidid) {
        openWriteLink();
        db.beginTransaction();
        long result = db.delete(HIDDEN_NAME, "hidden_id= ?", new String[]{String.valueOf(hidid)});
        db.setTransactionSuccessful();
        db.endTransaction();
        return String.valueOf(result);
    }
    /**
     * Deletes the defect rows with this id and returns the count as a string. Photo rows for the
     * defect stay in tb_bas_defect_img, and the link stays open.
     */
    public String deleteDefectBydefid(String defid) {
        openWriteLink();
        db.beginTransaction();
        long result = db.delete(DEFECT_NAME, "defect_id= ?", new String[]{String.valueOf(defid)});
        db.setTransactionSuccessful();
        db.endTransaction();
        return String.valueOf(result);
    }
}
