/*
 * Records one power-line defect offline: the user picks a voltage level, line, tower, defect part,
 * position, description and grade from a shared popup list, attaches up to twelve photos from the
 * camera or album, and types a note. The picks cascade: changing a higher pick clears the lower
 * ones, and each lower list is queried by the id of the pick above it. Submitting maps the shown
 * names back to ids using lists loaded in onCreate. A background thread then writes one photo row
 * per picture and one defect row, all keyed by a shared UUID, and clears the photos on the UI
 * thread. Coordinates sit in static lat and lon strings fed by a location callback, and also drive
 * the reverse geocode behind the address label.
 */
package com.dw.xjtest.defect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.dw.xjtest.R;
import com.dw.xjtest.bean.DefectPhotoBean;
import com.dw.xjtest.bean.DefectUpBean;
import com.dw.xjtest.inspection.PhotoToBase;
import com.dw.xjtest.inspection.PhotoWallAdapter;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;
import com.dw.xjtest.offlineUpload.PhotoNameDBHelper;
import com.dw.xjtest.ui.ActivityTitleBar;
import com.dw.xjtest.utils.LocationManager;
import com.dw.xjtest.utils.OtherUtils;
import com.dw.xjtest.view.MyPopView;
import com.dw.xjtest.view.PopuChoooseWindow;
import com.squareup.picasso.Picasso;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the click listener for every selector and button, as the photo wall's item listener,
 * and as the camera or album chooser's listener, so the three callback sets all route through this
 * one instance.
 */
public class DefectActivity extends AppCompatActivity implements View.OnClickListener, PhotoWallAdapter.OnItemClickListener, PopuChoooseWindow.OnFeedBackChooseListener {
    private ActivityTitleBar back_finish;
    /**
     * Text views that show the current picks; their text is both the displayed value and the
     * source read back on submit, and an empty string means nothing is chosen yet.
     */
    private TextView choose_level, choose_linename, choose_towername, choose_defectbj, choose_defectbw, choose_defectdes, choose_defectlevel;
    private TextView submitTtn, tv_refresh;
    private RecyclerView mRecyView;
    private ImageView mIvDispaly;
    private PhotoWallAdapter mPhotoWallAdapter;
    private static final String TAG = "gc";
    private PopupWindow popupWindow;
    private String[] popItems;
    private MyPopView myPopView;
    /**
     * Backing list handed to the popup; each open clears and refills it, so only one selector's
     * options are held at a time, each row keyed by "name" and "id".
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    /**
     * Camera output file created just before the capture intent starts; its path is added to the
     * photo list only when the camera returns RESULT_OK.
     */
    private File mTmpFile;
    /**
     * Voltage level names from the local database, shown as the first popup; their index becomes
     * the row id in the popup.
     */
    private List<String> volArray = new ArrayList<>();
    private List<String> bjArray;
    /**
     * Name to id rows for defect parts, positions and descriptions, loaded once in onCreate and
     * used both to fill popups and to turn chosen names into ids.
     */
    private List<Map<String, String>> bjArrayMap;
    private List<Map<String, String>> bwArrayMap;
    private List<Map<String, String>> msArrayMap;
    private HiddenDefectHelper hiddenDefectHelper;
    /**
     * Local file paths of attached photos, shared by reference with the photo wall adapter, so
     * adding or clearing here followed by notifyDataSetChanged updates the grid.
     */
    private ArrayList<String> mPhotoDatas = new ArrayList<>();
    /**
     * Passed to the adapter together with the path list; nothing in this activity writes to it.
     */
    private ArrayList<String> photoBitmap = new ArrayList<>();
    private ZLoadingDialog zdialog;
    private LocationManager locationManager;
    /**
     * Voltage rows carrying "name" and "code", searched by volId to turn a shown level into its
     * code.
     */
    List<Map<String, String>> volMap;
    private List<Map<String, String>> lineMap;
    private List<Map<String, String>> towerMap;
    private PhotoNameDBHelper photoNameDBHelper;
    /**
     * Photo limit both passed to the adapter and checked in onItemClick before the chooser opens.
     */
    private int mMaxNum = 12;
    private EditText defect_txt;
    private TextView tv_address;
    /**
     * Id of the chosen line, set when a line is picked and reset to empty when the voltage level
     * changes; the tower query uses it directly.
     */
    private String lineid;
    private LocationManager lm;
    private MyLocationListener listener; // 位置监听
    /**
     * Static and shared with MyLocationListener, which is a static class; they start as "0" so
     * parsing in getAddress still works before any fix arrives.
     */
    public static String lat = "0";
    public static String lon = "0";


    /**
     * Window in milliseconds within which a second back press exits, compared against
     * mBackPressed.
     */
    private long TIME_EXIT = 2000;
    /**
     * Time of the last back press that only showed the hint; zero at start, so the first press
     * always shows the hint.
     */
    private long mBackPressed;

    /**
     * 监听地理位置变化
     */
    public static class MyLocationListener implements LocationListener {

        // 当位置发生变化
        @Override
        public void onLocationChanged(Location location) {
            // Writes the static fields that submitAllData and getAddress read, so the newest fix
            // from any provider overwrites the last one.
            lon = location.getLongitude() + ""; // 获取经度
            lat = location.getLatitude() + ""; // 获取纬度
        }

        /**
         * The provider and status callbacks are left empty; only position changes matter here.
         */
        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * Builds the screen in a fixed order: permissions are requested, both database helpers are
     * opened before initData queries them, location starts, then views are bound before the
     * recycler is set up because initRecycleView needs mRecyView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect);
        requestPermission();
        requestLocationPermissions();
        // The helper instances are obtained with numbers 2 and 1 and opened for writing here;
        // onDestroy closes both links.
        hiddenDefectHelper = HiddenDefectHelper.getInstance(DefectActivity.this, 2);
        hiddenDefectHelper.openWriteLink();
        photoNameDBHelper = PhotoNameDBHelper.getInstance(DefectActivity.this, 1);
        photoNameDBHelper.openWriteLink();
        // The callback stores each fix as strings in the same static fields MyLocationListener
        // writes.
        locationManager = new LocationManager(DefectActivity.this, null, new LocationManager.LocationCallBack() {
            @Override
            public void onLocationInfo(LocationManager.LocationBean locationBean) {
                lon = String.valueOf(locationBean.getLongitude());
                lat = String.valueOf(locationBean.getLatitude());
            }
        });

        locationManager.startLocation();
        // Loads every lookup list up front, so popups and name to id conversions later read from
        // memory, with no wait on the database at click time.
        initData();
        initView();
        initRecycleView();
    }

    //区分电压等级 线路名称 塔杆名称
    private void initData() {
        initOffVolMsg();
        initOffLineMsg();
        initOffTowerMsg();
        initDefectBj();
        initDefectBw();
        initDefectMs();
        // Uses the always-true filter "1=1" to load all voltage rows, like the line and tower
        // queries below.
        volMap = photoNameDBHelper.queryVolInfo("1=1");
    }

    //离线处理 电压等级
    private void initOffVolMsg() {
        // Names only, for the first popup; codes are looked up separately through volMap.
        volArray = photoNameDBHelper.selectVol("1=1");
    }

    //离线处理 线路名称
    public void initOffLineMsg() {
        // All lines are kept so lineId can find an id by name on submit, while the popup itself
        // uses a query filtered by voltage.
        lineMap = photoNameDBHelper.queryLineInfo("1=1");
    }

    public void initOffTowerMsg() {
        // Rows carry "name", "id" and "line_id", so towerId can match a name within one line.
        towerMap = photoNameDBHelper.queryTowerInfo("1=1");
    }

    //缺陷部件
    private void initDefectBj() {
        // Loads both a plain name list and name to id rows; the popup and bjId use the rows.
        bjArray = hiddenDefectHelper.selectBj();
        bjArrayMap = hiddenDefectHelper.selectBjMap();
    }

    //缺陷部位
    private void initDefectBw() {
        bwArrayMap = hiddenDefectHelper.selectBwMap();
    }

    //缺陷描述
    private void initDefectMs() {
        msArrayMap = hiddenDefectHelper.selectMsMap();
    }

    /**
     * Binds every widget and points all clickable ones at this activity's onClick, which branches
     * on the view id.
     */
    private void initView() {
        choose_level = (TextView) findViewById(R.id.choose_level);
        choose_linename = (TextView) findViewById(R.id.choose_linename);
        choose_towername = (TextView) findViewById(R.id.choose_towername);
        choose_defectbj = (TextView) findViewById(R.id.choose_defectbj);
        choose_defectbw = (TextView) findViewById(R.id.choose_defectbw);
        choose_defectdes = (TextView) findViewById(R.id.choose_defectdes);
        choose_defectlevel = (TextView) findViewById(R.id.choose_defectlevel);
        mRecyView = (RecyclerView) findViewById(R.id.inspection_item);
        submitTtn = (TextView) findViewById(R.id.submit_btn);
        mIvDispaly = (ImageView) findViewById(R.id.ivDispaly);
        back_finish = (ActivityTitleBar) findViewById(R.id.back_finish);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        defect_txt = (EditText) findViewById(R.id.defect_txt);

        tv_refresh.setOnClickListener(this);
        choose_level.setOnClickListener(this);
        choose_linename.setOnClickListener(this);
        choose_towername.setOnClickListener(this);
        choose_defectbj.setOnClickListener(this);
        choose_defectbw.setOnClickListener(this);
        choose_defectdes.setOnClickListener(this);
        choose_defectlevel.setOnClickListener(this);
        submitTtn.setOnClickListener(this);
        back_finish.setOnClickListener(this);
    }

    /**
     * 初始化选择弹窗，选中后写入对应的文本框
     *
     * @param textViewname 触发弹窗的选择项
     */
    private void initPopview(final String textViewname) {
        //初始化数据
        popItems = new String[]{
                "apple",
                "apple juice",
                "apple pie",
                "abalone",
                "bread",
                "brandy",
                "Blueberry",
                "Banana",
                "chocolate",
                "cake",
                "chicken",
                "cheese",
                "Durian",
                "Dim Sam",
                "Dumpling",
                "duck",
                "egg",
                "English muffin",
                "eggplant",
                "French toast",
                "fish",
                "fig",
                "fruit",
        };
        //初始化视图
        View inflate = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
        // Popup height is half the screen height in pixels, with width fitting the content; on a
        // screen 1920 px tall the popup is 960 px tall.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, (metric.heightPixels / 2) * 1);
        // Focusable so the popup takes touches and back presses and can be dismissed, which
        // triggers the alpha reset below.
        popupWindow.setFocusable(true);
        myPopView = (MyPopView) inflate.findViewById(R.id.myDialogView_cc);
        // One handler serves every selector: textViewname, captured when the popup is built, picks
        // the branch, and each branch writes the chosen name into its own text view.
        myPopView.setOnMyItemClickListener(new MyPopView.MyItemClickInterface() {
            @Override
            public void OnItemClickEvent(String positionName, String id) {
                if ("choose_level".equals(textViewname)) {
                    //电压等级
                    if (!choose_level.getText().toString().equals(positionName)){
                        // A new voltage level makes the old line and tower meaningless, so both
                        // are cleared and lineid reset; picking the same level again leaves them
                        // alone.
                        choose_level.setText(positionName);
                        choose_linename.setText("");
                        choose_towername.setText("");
                        lineid="";
                    }
                    popupWindow.dismiss();
                } else if ("choose_line".equals(textViewname)) {
                    //线路名称
                    if (!choose_linename.getText().toString().equals(positionName)){
                        choose_linename.setText(positionName);
                        choose_towername.setText("");
                    }
                        // Stored even when the name is unchanged, so lineid always holds the id of
                        // the last line picked from the popup.
                        lineid = id;
                    popupWindow.dismiss();
                } else if ("choose_tower".equals(textViewname)) {
                    //塔名
                        if (!choose_towername.getText().toString().equals(positionName)){
                            choose_towername.setText(positionName);
                        }
                    popupWindow.dismiss();
                } else if ("choose_defectbj".equals(textViewname)) {
                    //选择缺陷部件
                    if (!choose_defectbj.getText().toString().equals(positionName)){
                        choose_defectbj.setText(positionName);
                        // A new part clears position and description, because those lists are
                        // queried by the part's id.
                        choose_defectbw.setText("");
                        choose_defectdes.setText("");
                    }

                    popupWindow.dismiss();
                } else if ("choose_defectbw".equals(textViewname)) {
                    //选择缺陷部位
                    if (!choose_defectbw.getText().toString().equals(positionName)){
                        // A new position clears only the description, which depends on it.
                        choose_defectbw.setText(positionName);
                        choose_defectdes.setText("");
                    }
                    popupWindow.dismiss();
                } else if ("choose_defectdes".equals(textViewname)) {
                   //选择缺陷描述
                    if (!choose_defectdes.getText().toString().equals(positionName)){
                        choose_defectdes.setText(positionName);
                    }

                    popupWindow.dismiss();
                } else if ("choose_defectlevel".equals(textViewname)) {
                    //选择缺陷等级
                    if (!choose_defectlevel.getText().toString().equals(positionName)) {
                        choose_defectlevel.setText(positionName);
                    }
                    popupWindow.dismiss();
                }
                // Echoes the chosen name for any branch; the toast shows even when textViewname
                // matches none.
                Toast.makeText(DefectActivity.this, positionName, Toast.LENGTH_SHORT).show();
            }
        });
        // Gives the popup the current mList with a fixed title; each onClick case then refills
        // mList and calls initData again with its own title before showing it.
        myPopView.initData(mList, "缺陷部件选择");
        // Showing the popup dims the window to 0.2, so dismissal by any route restores full
        // opacity here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
    }

    /**
     * 设置变暗
     * 背景不透明度
     */
    private void setAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not just a background, so everything
        // behind the popup fades.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);

    }

    /**
     * The adapter receives mPhotoDatas itself, not a copy, along with the limit of twelve; four
     * columns means up to three rows at the limit.
     */
    private void initRecycleView() {
        //初始化适配器
        mPhotoWallAdapter = new PhotoWallAdapter(DefectActivity.this, mPhotoDatas, photoBitmap, mMaxNum);
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(DefectActivity.this, 4);
        mRecyView.setLayoutManager(gridLayoutManager);
        mRecyView.setAdapter(mPhotoWallAdapter);
        mPhotoWallAdapter.setOnItemClickListener(this);
    }
    //离线电压等级转换
    public String volId(String  volName){
        // Linear scan for the first row whose "name" equals volName, returning its "code". Any
        // exception, such as a null volName or volMap, is caught and printed, so a miss and a
        // failure both return an empty string.
        try {
            for (int i = 0; i <volMap.size() ; i++) {
                Map<String, String> vol = volMap.get(i);
                String volNameAcc = vol.get("name");
                if (volName.equals(volNameAcc)){
                    return vol.get("code");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    //离线处理线路名字 转为线路id
    public String lineId(String  lineName){
        try {
            for (int i = 0; i <lineMap.size() ; i++) {
                Map<String, String> line = lineMap.get(i);
                String lineNameAcc = line.get("name");
                if (lineName.equals(lineNameAcc)){
                return line.get("id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    //离线处理 塔杆名称 转为 塔杆id
    public String towerId(String towerName,String lineId){
        try {
            for (int i = 0; i <towerMap.size() ; i++) {
                Map<String, String> tower = towerMap.get(i);
                String towerNameAcc = tower.get("name");
                String towerLineId = tower.get("line_id");
                // Both name and line id must match, so two towers with the same name on different
                // lines resolve to different ids; an empty lineId matches only rows whose line_id
                // is also empty.
                if (towerName.equals(towerNameAcc) && lineId.equals(towerLineId)){
                    return tower.get("id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    //离线处理缺陷部件 转为部件id
    public String bjId(String bj){
        try {
            for (int i = 0; i < bjArrayMap.size(); i++) {
                Map<String, String> bjMap = bjArrayMap.get(i);
                String naem = bjMap.get("name");
                if (bj.equals(naem)){
                   return bjMap.get("id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    //离线处理缺陷部位 转为部位id
    public String bwId(String bw){
        try {
            for (int i = 0; i < bwArrayMap.size(); i++) {
                Map<String, String> bwMap = bwArrayMap.get(i);
                String naem = bwMap.get("name");
                if (bw.equals(naem)){
                    return bwMap.get("id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    //离线处理缺陷描述 转为描述id
    public String msId(String ms){
        try {
            for (int i = 0; i < msArrayMap.size(); i++) {
                Map<String, String> msMap = msArrayMap.get(i);
                String naem = msMap.get("name");
                if (ms.equals(naem)){
                    return msMap.get("id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public void onClick(View v) {
        // Every selector case follows the same steps: build the popup for its target, refill
        // mList, pass it to the popup with a title, show it centred, then dim the window.
        switch (v.getId()) {
            case R.id.back_finish:
                finish();
                break;
            //电压等级
            case R.id.choose_level:
                // initPopview runs before mList is filled, so the handler it installs is already
                // bound to "choose_level" when the rows arrive.
                initPopview("choose_level");
                mList.clear();
                if (volArray.size() != 0) {
                    for (int i = 0; i < volArray.size(); i++) {
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("name", volArray.get(i));
                        // Level rows get their list position as id; only the name is used later,
                        // through volId.
                        m.put("id", String.valueOf(i));
                        mList.add(m);
                    }
                }
                myPopView.initData(mList, "电压等级");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                setAlpha(0.2f);
                break;
            //线路名称
            case R.id.choose_linename: {
                String choose_level = this.choose_level.getText().toString();
                if (choose_level != "") {
                    initPopview("choose_line");
                    // Lines are filtered by the code that matches the displayed voltage name, so
                    // the popup offers only lines at that level.
                    List<Map<String, String>> maps = photoNameDBHelper.selectLineListByVol(volId(choose_level));
                    mList.clear();
                    mList.addAll(maps);
                    myPopView.initData(mList, "线路名称");
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    setAlpha(0.2f);
                } else {
                    Toast.makeText(DefectActivity.this, "请先选择电压等级！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            //塔杆名称
            case R.id.choose_towername: {
                String choose_level1 = this.choose_level.getText().toString();
                String choose_linename1 = this.choose_linename.getText().toString();
                if (choose_level1 == "") {
                    Toast.makeText(DefectActivity.this, "请先选择电压等级！", Toast.LENGTH_SHORT).show();
                } else if (choose_linename1 == "") {
                    Toast.makeText(DefectActivity.this, "请先选择线路名称！", Toast.LENGTH_SHORT).show();
                } else {
                    initPopview("choose_tower");
                    // Towers are queried by lineid from the line popup, not by converting the
                    // shown line name.
                    List<Map<String, String>> maps = photoNameDBHelper.selectTowerListByLine(lineid);
                    mList.clear();
                   mList.addAll(maps);
                    myPopView.initData(mList, "杆塔名称");
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    setAlpha(0.2f);
                }
                break;
            }
            //缺陷部件
            case R.id.choose_defectbj:
                initPopview("choose_defectbj");
                mList.clear();
                mList.addAll(bjArrayMap);
                myPopView.initData(mList, "缺陷部件");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                setAlpha(0.2f);
                break;
            //缺陷部位
            case R.id.choose_defectbw: {
                String choose_defectbj = this.choose_defectbj.getText().toString();
                if (choose_defectbj == "") {
                    Toast.makeText(DefectActivity.this, "请先选择缺陷部件！", Toast.LENGTH_SHORT).show();
                } else {
                    // Positions are filtered by the id of the currently shown part, found through
                    // bjId.
                    List<Map<String, String>> list = hiddenDefectHelper.selectPositionListByPartid(bjId(choose_defectbj));
                    initPopview("choose_defectbw");
                    mList.clear();
                    mList.addAll(list);
                    myPopView.initData(mList, "缺陷部位置");
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    setAlpha(0.2f);
                }
                break;
            }
            //缺陷描述
            case R.id.choose_defectdes: {
                String choose_defectbj1 = this.choose_defectbj.getText().toString();
                String choose_defectbw1 = this.choose_defectbw.getText().toString();
                if (choose_defectbj1 == "") {
                    Toast.makeText(DefectActivity.this, "请先选择缺陷部件！", Toast.LENGTH_SHORT).show();
                } else if (choose_defectbw1 == ""){
                    Toast.makeText(DefectActivity.this, "请先选择缺陷部位！", Toast.LENGTH_SHORT).show();
                } else {
                    List<Map<String, String>> list = hiddenDefectHelper.selectDesListByPositionid(bwId(choose_defectbw1));
                    initPopview("choose_defectdes");
                    mList.clear();
                    mList.addAll(list);
                    myPopView.initData(mList, "缺陷部描述");
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    setAlpha(0.2f);
                }
                break;
            }
            //缺陷等级
            case R.id.choose_defectlevel: {
                // The three grades are built by hand with ids 1 to 3; submitAllData maps the same
                // three names back to the same ids.
                initPopview("choose_defectlevel");
                mList.clear();
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", "一般");
                m.put("id", "1");
                mList.add(m);
                Map<String, String> m2 = new HashMap<String, String>();
                m2.put("name", "严重");
                m2.put("id", "2");
                mList.add(m2);
                Map<String, String> m3 = new HashMap<String, String>();
                m3.put("name", "危急");
                m3.put("id", "3");
                mList.add(m3);
                myPopView.initData(mList, "缺陷部等级");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                setAlpha(0.2f);
                break;
            }

            case R.id.submit_btn: {
        /*
         *
         * 电压等级 :choose_level
         * 线路名称 :choose_linename
         * 杆塔名称 :choose_towername
         * 缺陷部件 :choose_defectbj
         * 缺陷部位 :choose_defectbw
         * 缺陷描述 :choose_defectdes
         * 缺陷等级 ：choose_defectlevel
         * */
                String choose_level = this.choose_level.getText().toString();
                String choose_linename = this.choose_linename.getText().toString();
                String choose_towername = this.choose_towername.getText().toString();
                String choose_defectbj = this.choose_defectbj.getText().toString();
                String choose_defectbw = this.choose_defectbw.getText().toString();
                String choose_defectdes = this.choose_defectdes.getText().toString();
                String choose_defectlevel = this.choose_defectlevel.getText().toString();


                // Checks run in form order and stop at the first gap, so only one message shows
                // per tap; photos are checked before the note, and a note of only spaces still
                // passes TextUtils.isEmpty.
                if ("".equals(choose_level)) {
                    Toast.makeText(DefectActivity.this, "请选择电压等级！！！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(choose_linename)) {
                    Toast.makeText(DefectActivity.this, "请选择线路名称！！！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(choose_towername)) {
                    Toast.makeText(DefectActivity.this, "请选择杆塔名称！！！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(choose_defectbj)) {
                    Toast.makeText(DefectActivity.this, "请选择缺陷部件！！！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(choose_defectbw)) {
                    Toast.makeText(DefectActivity.this, "请选择缺陷部位！！！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(choose_defectdes)) {
                    Toast.makeText(DefectActivity.this, "请选择缺陷描述！！！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(choose_defectlevel)) {
                    Toast.makeText(DefectActivity.this, "请选择缺陷等级！！！", Toast.LENGTH_SHORT).show();
                } else if (mPhotoDatas.size()==0){
                    Toast.makeText(DefectActivity.this, "请上传图片！！！", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(defect_txt.getText())) {
                    Toast.makeText(DefectActivity.this, "请填写缺陷说明！！！", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when all seven picks, at least one photo and a note are
                    // present.
                    submitAllData();
                }

                break;
            }
            case R.id.tv_refresh:
                // Starts an asynchronous reverse geocode from the current coordinates; tv_address
                // changes later, when the result comes back.
                getAddress();
                break;
        }
    }

    /**
     * 提交上传所有数据
     */
    private void submitAllData() {
        // The loading dialog is not cancellable and stays up until the background thread reports
        // back on the UI thread.
        showLoading("上传中，请等待...");
        // One UUID links the defect row to every photo row written below.
        final String ins_id = uuidGenerate();//生成随机数
        Date d = new Date();
        // Timestamp such as 2000-01-31 13:05:09, shared by the defect and all its photos.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_time = sdf.format(d);
        final String dylevel = this.choose_level.getText().toString();
        final String linename = this.choose_linename.getText().toString();
        // The line id is found again from the shown name over all lines, not taken from the lineid
        // field, and the tower id is then found within that line.
        final String lineId = lineId(linename);
        final String towername = this.choose_towername.getText().toString();
        final String towerid =towerId(towername,lineId);
        final String defectbj = this.choose_defectbj.getText().toString();
        final String defectbjid = bjId(defectbj);
        final String defectbw = this.choose_defectbw.getText().toString();
        final String defectbwid = bwId(defectbw);
        final String defectdes = this.choose_defectdes.getText().toString();
        final String defectdesid = msId(defectdes);
        final String defectlevel = this.choose_defectlevel.getText().toString();
        final String address = this.tv_address.getText().toString();
        final String defectContent = this.defect_txt.getText().toString();
        final String defectlevel_id;
        final String dylevel_id;
        // Grade names map to ids 1, 2 and 3; any other text gives an empty id. For example "严重"
        // yields "2".
        if (defectlevel != null) {
            if ("一般".equals(defectlevel)) {
                defectlevel_id ="1";
            } else if ("严重".equals(defectlevel)) {
                defectlevel_id ="2";
            } else if ("危急".equals(defectlevel)) {
                defectlevel_id ="3";
            } else {
                defectlevel_id ="";
            }
        } else {
            defectlevel_id = "";
        }
        // An empty level gives an empty code without a search; otherwise volId supplies the code
        // or "" on no match.
        if (dylevel != null && dylevel != "") {
            dylevel_id = volId(dylevel);
        } else {
            dylevel_id = "";
        }

        // All UI values were read above into final locals on the UI thread, so the worker only
        // touches those, the photo list and the helper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPhotoDatas.size(); i++) {
                    final String imgId = uuidGenerate();
                    DefectPhotoBean defectPhotoBean = new DefectPhotoBean();
                    defectPhotoBean.setDefect_id(ins_id);
                    defectPhotoBean.setCreate_time(str_time);
                    String photoPath = mPhotoDatas.get(i);
                    // The compressed result is stored as img_url while the original path is kept
                    // as img_position; img_status "0" is set on every photo row.
                    String compressImage = PhotoToBase.compressImage(photoPath, "jpg");
                    defectPhotoBean.setImg_url(compressImage);
                    defectPhotoBean.setImg_status("0");
                    defectPhotoBean.setImg_position(photoPath);
                    defectPhotoBean.setLine_name(linename);
                    defectPhotoBean.setTower_name(towername);
                    defectPhotoBean.setSignInAddress(address);
                    defectPhotoBean.setImg_id(imgId);
                    // One insert per photo, each with its own UUID; the return value of these
                    // inserts is not checked.
                    hiddenDefectHelper.insertdefectphoto(defectPhotoBean);
                }
                DefectUpBean defectUpBean = new DefectUpBean();
                defectUpBean.setDefect_id(ins_id);
                defectUpBean.setDefect_vol(dylevel);
                defectUpBean.setDefect_vol_id(dylevel_id);
                defectUpBean.setDefect_line_id(lineId);
                defectUpBean.setDefect_line_name(linename);
                defectUpBean.setDefect_tower_id(towerid);
                defectUpBean.setDefect_tower_name(towername);
                defectUpBean.setDefect_parts(defectbj);
                defectUpBean.setDefect_parts_id(defectbjid);
                defectUpBean.setDefect_position(defectbw);
                defectUpBean.setDefect_position_id(defectbwid);
                defectUpBean.setDefect_dec(defectdes);
                defectUpBean.setDefect_dec_id(defectdesid);
                defectUpBean.setDefect_createtime(str_time);
                defectUpBean.setDefectType("1");
                defectUpBean.setDefect_status("0");
                defectUpBean.setSignInAddress(address);
                defectUpBean.setDefect_content(defectContent);
                // Coordinates are read when the thread runs, so they reflect the latest fix at
                // that moment, still "0" if none has arrived.
                defectUpBean.setGbLongitude(lon);
                defectUpBean.setGbLatitude(lat);
                defectUpBean.setDefectGradeId(defectlevel_id);
                defectUpBean.setDefectrGradeName(defectlevel);
                // Photo count recorded is the number of paths in the list when this line runs.
                defectUpBean.setDefect_picnum(String.valueOf(mPhotoDatas.size()));
                // Only this insert decides the outcome: -1 is treated as failure, any other value
                // as success.
                final long defectUpinsert_id = hiddenDefectHelper.insertDefect(defectUpBean);
                // Widgets and the photo list must be changed on the main thread, so the result is
                // posted back with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (defectUpinsert_id != -1) {
                            dismissLoading();
                            //自己设置提示框
                            Toast toast = Toast.makeText(getApplicationContext(), "数据缓存成功", Toast.LENGTH_LONG);
                            //居中显示
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            //得到Toast中的View(其实这个View是LinearLayout)
                            LinearLayout toastView = (LinearLayout) toast.getView();
                            // getView can return null, so the larger single-line text is applied
                            // only when a view is present; the toast still shows either way.
                            if (toastView != null) {
                                //取出里面的TextView
                                TextView message = (TextView) toastView.getChildAt(0);
                                //设置现在的文字大小
                                message.setTextSize(25);
                                //设置只显示一行
                                message.setSingleLine(true);
                            }
                            //显示Toast
                            toast.show();
                            // Only the photos are cleared after caching; all picks and the note
                            // stay, so a second defect at the same spot needs only new photos.
                            mPhotoDatas.clear();
                            mPhotoWallAdapter.notifyDataSetChanged();
                        } else {
                            dismissLoading();
                            ToastUtils.showShort("未知错误");
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 随机生成
     *
     * @return
     */
    public String uuidGenerate() {
        // A random UUID with its four dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    private void showLoading(String message) {
        // Each call builds a new dialog and replaces zdialog, so dismissLoading closes only the
        // most recent one.
        zdialog = new ZLoadingDialog(DefectActivity.this);
        zdialog.setLoadingBuilder(Z_TYPE.CIRCLE_CLOCK)
                .setHintText(message)
                .setCancelable(false)
                .setLoadingColor(Color.BLACK)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * 取消显示loading
     */
    private void dismissLoading() {
        // Guards the case where no loading dialog was ever shown.
        if (null != zdialog) {
            zdialog.dismiss();
        }
    }

    /**
     * 获取当前地点
     *
     * @return
     */
    public boolean getAddress() {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            // Parses the static strings, so with no fix yet the query goes to latitude 0,
            // longitude 0; text that cannot be parsed throws NumberFormatException, which the
            // AMapException catch does not handle.
            LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lon));
            // Searches within 50 metres of the point using the AMap coordinate type.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // A failed code or missing result returns without touching the label, so the
                    // old address stays visible.
                    if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
                        return;
                    }
                    RegeocodeAddress regeocodeAddress =
                            regeocodeResult.getRegeocodeAddress();
                    // The formatted address replaces the label text; submitAllData later reads it
                    // as the sign-in address.
                    String formatAddress = regeocodeAddress.getFormatAddress();
                    // 此处通过formatAddress可以获得行政规划到区县级的详细地址
                    tv_address.setText(formatAddress);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // The call returns at once and the listener above runs later, so the true returned
            // below does not mean an address was found.
            geocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Always returns false and holds no other logic.
     */
    public boolean getAddress1() {
        return false;
    }


    @Override
    public void onItemClick(View view, int position) {
        // At twelve photos or more the chooser does not open and a short notice is shown;
        // otherwise the camera or album choice pops up from the bottom.
        if (mPhotoDatas.size() >= mMaxNum && mPhotoDatas != null) {
            Toast.makeText(DefectActivity.this, "数量够了", Toast.LENGTH_SHORT).show();
        } else {
            showChoose();
        }
    }

    private void showChoose() {
        PopuChoooseWindow popuChoooseWindow = new PopuChoooseWindow(DefectActivity.this);
        // Anchored to the photo grid at the bottom of the window, then the window is dimmed to 0.3
        // until the chooser is dismissed.
        popuChoooseWindow.showAtLocation(mRecyView, Gravity.BOTTOM, 0, 0);
        lightOff();
        popuChoooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        popuChoooseWindow.setOnFeedBackChooseListener(this);
    }

    private void lightOff() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);
    }

    private void lightOn() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press on any item switches the whole adapter into delete mode and redraws every
        // cell.
        mPhotoWallAdapter.setIsDelete(true);
        mPhotoWallAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCameraItemClick() {
        // Photo capture proceeds only if some app can handle the capture intent; otherwise a toast
        // from resources is shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The new file is wrapped in a content URI through FileProvider with an authority of
            // the package name plus a fixed suffix; that authority must match a provider declared
            // for the app, or getUriForFile throws.
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".cordova.plugin.camera.provider", mTmpFile));
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAlbumItemClick() {
        //调用系统本地相册
        Intent mIntent = new Intent(Intent.ACTION_PICK, null);
        // Opens the system picker limited to images in external media, with results handled under
        // REQUEST_ALBUM_OK.
        mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(mIntent, REQUEST_ALBUM_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALBUM_OK:
                // A cancelled pick delivers no intent, so nothing is added.
                if (data == null) break; // 取消了选择
                try {
                    String photoPath = null;
                    Log.d(TAG, "onActivityResult:相册 " + data.getData().toString());
                    //参2查询列  参3查询条件 参4.用于给将条件的占位符指定具体的值 参5排序
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    // Reads the file path column from the returned row; if several rows came back,
                    // the last one's path is kept.
                    while (cursor.moveToNext()) {
                        Log.d(TAG, "onActivityResult:数量 " + cursor.getCount());
                        photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        Log.d(TAG, "onActivityResult: 列名" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                    }
                    cursor.close();
                    //显示图片
                    Picasso.with(this).load(new File(photoPath)).centerCrop().
                            resize(OtherUtils.dip2px(this, 100), OtherUtils.dip2px(this, 100))
                            .error(R.mipmap.pictures_no).into(mIvDispaly);
                    mPhotoDatas.add(photoPath);
                } catch (NullPointerException e) {
                    finish();
                    e.printStackTrace();
                }
                break;
            case REQUEST_CAMERA:
                // mTmpFile was written by the camera app only when the result is OK; on cancel its
                // path is not added.
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoDatas.add(mTmpFile.getAbsolutePath());
                }
                break;
        }


        mPhotoWallAdapter.notifyDataSetChanged(); //每次一选择完图片就刷新数据
    }

    /**
     * Request codes for the two pickers; the location permission request uses its own constant,
     * while the camera permission request uses 0.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM_OK = 2;

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Requests the camera permission whenever the platform says no rationale is needed, which
     * covers a first launch and an already granted permission alike.
     */
    private void requestPermission() {
        //如果没有权限
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            //申请CAMERA权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    /**
     * 获取定位权限
     */
    private void requestLocationPermissions() {
        // Runtime permission requests exist only from Android 6.0, so older versions skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_COARSE_LOCATION);
        }
    }


    /**
     * Passes results straight to the base class; a denied permission changes no behaviour in this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous hint press was less than 2000 ms ago: a press at t followed
        // by one at t plus 1500 exits, while one at t plus 2500 only shows the hint again and
        // restarts the window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            //自己设置提示框
            Toast toast = Toast.makeText(getApplicationContext(), "再点击一次返回退出程序", Toast.LENGTH_LONG);
            //居中显示
            toast.setGravity(Gravity.CENTER, 0, 0);
            //得到Toast中的View(其实这个View是LinearLayout)
            LinearLayout toastView = (LinearLayout) toast.getView();
            if (toastView != null) {
                //取出里面的TextView
                TextView message = (TextView) toastView.getChildAt(0);
                //设置现在的文字大小
                message.setTextSize(20);
                //设置只显示一行
                message.setSingleLine(true);
            }
            //显示Toast
            toast.show();
            // Records the time of this hint press as the start of the next window.
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and closes the write links opened in onCreate, once the screen is
        // going away.
        super.onDestroy();
        locationManager.stopLocation();
        hiddenDefectHelper.closeLink();
        photoNameDBHelper.closeLink();
    }
}
