/*
 * Records a hidden-trouble report and saves it to local database helpers for later upload. The
 * report holds a category and subcategory, a level, a yes/no flag, one or more line-and-tower
 * ranges, photos from the camera or gallery, a description and a reverse-geocoded address.
 * onCreate opens both helpers, caches the category and line/tower lists in memory, wires the views
 * and starts location updates that write the static lat/lon strings. Each selector builds a fresh
 * PopupWindow around a MyPopView, fills the shared mList, dims the window, and writes the picked
 * item back into a TextView or into a row map of mLineTowerList. Submit validates every field,
 * then submitAllData runs on a worker thread, inserting photo rows, line/tower rows and one main
 * record under a single generated id, and reports back on the UI thread.
 */
package com.dw.xjtest.hiddentrouble;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.Button;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.dw.xjtest.adapter.SlideRecyclerAdapter;
import com.dw.xjtest.bean.HiddenLineTowerBean;
import com.dw.xjtest.bean.HiddenPhotoBean;
import com.dw.xjtest.bean.HiddenUpBean;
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
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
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

//隐患上传
public class HiddenTroubleActivity extends AppCompatActivity implements View.OnClickListener, PhotoWallAdapter.OnItemClickListener, PopuChoooseWindow.OnFeedBackChooseListener {
    /**
     * Request codes matched in onActivityResult, so the two values must stay distinct. The
     * location permission code below is also 1, but permission results arrive in
     * onRequestPermissionsResult, not onActivityResult.
     */
    private static final int REQUEST_ALBUM_OK = 2;
    private static final int REQUEST_CAMERA = 1;
    private MyLocationListener listener;
    /**
     * One map per row of slideRecyclerView, with keys lineName, lineId, towerstart, towerstartId,
     * towerend and towerendId. addLine seeds each row with placeholder names and empty ids, the
     * popups edit the row in place, and submit reads it back.
     */
    private List<Map<String, String>> mLineTowerList = new ArrayList<Map<String, String>>();
    private static final String TAG = "gc";
    /**
     * Shared scratch list of {name, id} maps that feeds whichever popup is open. Each caller
     * clears and refills it before calling initData, so it only ever holds the data of the last
     * popup built.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    /**
     * Empty text in these four selectors means nothing has been picked yet, which is what both the
     * submit check and the category reset in initPopview rely on.
     */
    private TextView choose_bigtype, choose_smalltype,choose_level,choose_fxyh;//大类下拉框
    private SwipeRecyclerView slideRecyclerView;//专门用来显示线路杆塔的
    private LinearLayoutManager mLayoutManager;
    private TextView addLine,submit_btn,tv_refresh;//添加一条线路  TextView
    private ImageView mIvDispaly;
    private RecyclerView mRecyView;
    private TextView tv_address;
    private EditText remark_txt;
    /**
     * In-memory caches loaded once by initHiddenListData. Category rows carry big_name/big_code,
     * subcategory rows carry small_name/small_code plus their parent big_name, line rows carry
     * line_name/line_id, and tower rows carry tower_name/tower_id plus their line_id.
     */
    private List<Map<String, String>> list_Dl = new ArrayList<>();
    private List<Map<String, String>> list_Xl = new ArrayList<>();
    private List<Map<String, String>> list_line = new ArrayList<>();
    private List<Map<String, String>> list_tower = new ArrayList<>();
    String[] fruitNames;

    /**
     * Created in onCameraItemClick just before the camera starts, and read again in
     * onActivityResult when REQUEST_CAMERA returns RESULT_OK. The camera writes the picture into
     * this file through EXTRA_OUTPUT.
     */
    private File mTmpFile;
    /**
     * Absolute file paths of the chosen photos, shared with PhotoWallAdapter. It drives the
     * 12-photo limit, the "no photo" submit check and the per-photo rows, and it is cleared after
     * a successful save.
     */
    private ArrayList<String> mPhotoDatas = new ArrayList<>();
    private PhotoWallAdapter mPhotoWallAdapter;
    private ArrayList<String> photoBitmap = new ArrayList<>();
    private List<String> mListTest = new ArrayList<>();
    private SlideRecyclerAdapter slideRecyclerAdapter;
    private PhotoNameDBHelper photoNameDBHelper;
    private HiddenDefectHelper hiddenDefectHelper;
    private PopupWindow popupWindow;
    private int mMaxNum = 12;//图片最大上传数量
    /**
     * Static, so every instance and the static MyLocationListener share the latest fix. Both start
     * as "0" and are parsed with Double.valueOf in getAddress, so they must always hold numeric
     * text.
     */
    public  static String  lat="0";
    public  static String  lon="0";
    private MyPopView myPopView;
    /**
     * Time of the last back press in epoch milliseconds, starting at 0. onBackPressed compares it
     * against TIME_EXIT (2000 ms) to require a second press.
     */
    private long mBackPressed;
    private long TIME_EXIT = 2000;
    private LocationManager locationManager;//经纬度定位
    private ZLoadingDialog zdialog;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private LocationManager lm;
    private ActivityTitleBar back_finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiddentrouble);
        //引用数据库
        photoNameDBHelper = PhotoNameDBHelper.getInstance(this, 1);
        photoNameDBHelper.openWriteLink();//一定要打开link！
        hiddenDefectHelper = HiddenDefectHelper.getInstance(this, 2);
        hiddenDefectHelper.openWriteLink();//一定要打开link！

        requestPermission();//动态权限控制，相机
        requestLocationPermissions();//定位权限
        // initView must run before the two recycler setups, because they use the slideRecyclerView
        // and mRecyView fields it assigns.
        initView();
        initRecyclerView();//初始化RecyclerView
        initPhotoRecycleView();//初始照片RecyclerView
        //初始化大类小类等查询
        initHiddenListData();
        // Reopens whatever popupWindow was built last. The field stays null until a selector or a
        // row cell has been clicked, hence the early return.
        final Button btn = (Button) findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) return; // 还没有打开过选择框
                popupWindow.showAtLocation(v, Gravity.CENTER,0,0);
                setAlpha(0.2f);
            }
        });
        //经纬度定位
        locationManager = new LocationManager(this, null, new LocationManager.LocationCallBack() {
            @Override
            public void onLocationInfo(LocationManager.LocationBean bean) {

                // Each fix overwrites the static strings. Until the first fix they stay "0", so a
                // refresh geocodes 0,0 and a save stores "0" as the coordinates.
                lon=String.valueOf(bean.getLongitude());
                lat=String.valueOf(bean.getLatitude());
            }
        });
        // Location updates keep running until onDestroy calls stopLocation.
        locationManager.startLocation();
    }

    /**
     * Loaded once. Because the helpers are opened for writing in onCreate, these queries must
     * follow openWriteLink. Rows changed in the databases afterwards are not seen until the
     * activity is recreated.
     */
    private void initHiddenListData() {
            list_Dl = hiddenDefectHelper.selectAllDl();
            list_Xl = hiddenDefectHelper.selectAllXl();

            list_line = photoNameDBHelper.selectAllLineAndCode();//动态获取线路的code跟id
            list_tower = photoNameDBHelper.selectAllTowerAndCode();//动态获取杆塔的code根id
    }

    @SuppressLint("SetTextI18n")
    private void initRecyclerView()
    {
        slideRecyclerAdapter = new SlideRecyclerAdapter();
        // The adapter renders the same list object that the popups and the delete menu edit. That
        // is why each change below is followed by notifyDataSetChanged.
        slideRecyclerAdapter.appendList(mLineTowerList);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //禁止纵向滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        slideRecyclerView.setLayoutManager(layoutManager);
        // 设置Item侧滑菜单创建器。
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(final SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Every row gets a single right-side "delete" item. Its click arrives in
                // menuClickListener with the adapter position of the swiped row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(HiddenTroubleActivity.this)
                        .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                        .setTextColor(Color.BLACK);

                // 各种文字和图标属性设置。
                rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。

            }
        };
        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                // Removes the row's map at that position and redraws the whole list, so later rows
                // move up by one index.
                menuBridge.closeMenu();
                mLineTowerList.remove(position);
                slideRecyclerAdapter.notifyDataSetChanged();
            }
        };

        slideRecyclerView.setOnItemMenuClickListener(menuClickListener);// 菜单点击监听。
        slideRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // The adapter reports which cell was tapped by a type string: "tv_xlmctx" for the line
        // name, "tv_qd" for the start tower and "tv_zd" for the end tower. A start tower needs a
        // chosen line, and an end tower needs both a line and a start.
        slideRecyclerAdapter.setOnSlideItemClickListener(new SlideRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String type) {
                Map<String, String> map = mLineTowerList.get(position);
                if ("tv_xlmctx".equals(type)) {
                    //线路名称
                    initPopview2(view, position, type);
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    setAlpha(0.2f);
                } else if ("tv_qd".equals(type)) {
                    //起点
                    String lineId = map.get("lineName");
                    // The row still has the placeholder name from addLine, so there is no lineId
                    // to filter the tower list by.
                    if ("请选择线路名称".equals(lineId)) {
                        Toast.makeText(HiddenTroubleActivity.this, "请先选择线路名称", Toast.LENGTH_SHORT).show();
                    } else {
                        //mList添加时塔数据，然后再进行弹窗。
                        initPopview2(view, position, type);
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        setAlpha(0.2f);
                    }
                } else if ("tv_zd".equals(type)) {
                    //终点
                    String lineId = map.get("lineName");
                    String startId = map.get("towerstart");
                    if ("请选择线路名称".equals(lineId)) {
                        Toast.makeText(HiddenTroubleActivity.this, "请先选择线路名称", Toast.LENGTH_SHORT).show();
                    } else if ("起点".equals(startId) || "请选择起点".equals(startId) || "".equals(startId)) {
                        Toast.makeText(HiddenTroubleActivity.this, "请先选择杆塔起点", Toast.LENGTH_SHORT).show();
                    } else {
                        //mList添加时塔数据，然后再进行弹窗。
                        initPopview2(view, position, type);
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        setAlpha(0.2f);
                    }
                } else {
                    initPopview2(view, position, type);
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    setAlpha(0.2f);
                }
            }
        });
        slideRecyclerView.setAdapter(slideRecyclerAdapter);
    }

    //重新initPopview，根据不同条件，得到不同的popup数据，同时分别为每条的每个TextView加点击事件。
    private void initPopview2(final View view, final int position, final String type) {
        fruitNames = new String[] {
                "apple", "apple juice", "apple pie",
                "abalone", "bread", "brandy", "Blueberry", "Banana",
                "chocolate", "cake", "chicken", "cheese", "Durian",
                "Dim Sam", "Dumpling", "duck", "egg", "English muffin",
                "eggplant", "French toast", "fish", "fig", "fruit" };
        // Each call inflates a new layout and replaces the popupWindow and myPopView fields. The
        // showAtLocation calls after it, and the button in onCreate, therefore act on this newest
        // window.
        View contentView = LayoutInflater.from(HiddenTroubleActivity.this).inflate(R.layout.custom_layout, null);
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        // Half the screen height in pixels with integer division: a 1920-px screen gives 960, and
        // 1081 gives 540.
        int popViewHeight = mDisplayMetrics.heightPixels / 2 * 1;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, popViewHeight);
        // A focusable popup takes key and touch input, so back or an outside tap dismisses it and
        // fires the dismiss listener below.
        popupWindow.setFocusable(true);
        myPopView = (MyPopView) contentView.findViewById(R.id.myDialogView_cc);
        // Line names come from list_line as {name, id} pairs, and entries whose line_name is null
        // are not added.
        if ("tv_xlmctx".equals(type)) {
            //线路名称列表
            mList.clear();
            for (int i = 0; i < list_line.size(); i++) {
                if (list_line.get(i).get("line_name") != null && list_line.get(i).get("line_name") != "") {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", list_line.get(i).get("line_name"));
                    map.put("id", list_line.get(i).get("line_id"));
                    mList.add(map);
                }
            }
            myPopView.initData(mList, "线路名称");
        } else if ("tv_qd".equals(type)) {
            //起点，通过线路id得到杆塔列表
            mList.clear();
            // Only towers whose line_id equals the row's lineId are listed, in list_tower order.
            // That same order is what the start/end index comparison below uses.
            String lineId = mLineTowerList.get(position).get("lineId");
            for (int i = 0; i < list_tower.size(); i++) {
                if (lineId.equals(list_tower.get(i).get("line_id"))) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", list_tower.get(i).get("tower_name"));
                    map.put("id", list_tower.get(i).get("tower_id"));
                    mList.add(map);
                }
            }
            myPopView.initData(mList, "杆塔起点");
        } else if ("tv_zd".equals(type)) {
            //终点，通过线路id得到杆塔列表
            mList.clear();
            String lineId = mLineTowerList.get(position).get("lineId");
            for (int i = 0; i < list_tower.size(); i++) {
                if (lineId.equals(list_tower.get(i).get("line_id"))) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", list_tower.get(i).get("tower_name"));
                    map.put("id", list_tower.get(i).get("tower_id"));
                    mList.add(map);
                }
            }
            myPopView.initData(mList, "杆塔终点");
        }
        myPopView.setOnMyItemClickListener(new MyPopView.MyItemClickInterface() {
            @Override
            public void OnItemClickEvent(String name, String id) {
                // position and view were captured when the popup was built, so the pick is written
                // into that row's map and that row's TextView.
                Map<String, String> map = mLineTowerList.get(position);
                TextView tv = null;
                if ("tv_xlmctx".equals(type)) {
                    //线路名称
                    tv = (TextView) view.findViewById(R.id.tv_xlmctx);
                    // Changing the line clears both tower ids and names to "" because they
                    // belonged to the previous line. The empty start then blocks the end-tower
                    // popup until a new start is chosen.
                    map.put("lineId", id);
                    map.put("lineName", name);
                    //级联置空起点终点数据（线路名称变化后）
                    map.put("towerstartId", "");
                    map.put("towerstart", "");
                    map.put("towerendId", "");
                    map.put("towerend", "");
                    // Empties mList so the next popup starts from an empty list.
                    initPopData(type);
                    slideRecyclerAdapter.notifyDataSetChanged();
                } else if ("tv_qd".equals(type)) {
                    //起点
                    String endId=mLineTowerList.get(position).get("towerendId");
                    Log.e("HiddenTroubleActivity","mLineTowerList1的值为："+mLineTowerList.toString());
                    Log.e("HiddenTroubleActivity","mLineTowerList1的position值为："+mLineTowerList.get(position).toString());
                    Log.e("HiddenTroubleActivity","startid1的值为："+mLineTowerList.get(position).get("towerstartId"));
                    Log.e("HiddenTroubleActivity","endid1的值为："+endId);
                    // If an end tower is already set, the new start must not come after it in
                    // list_tower order. The last matching index wins, and a missing id counts as
                    // index 0. Example: towers A, B, C at indices 0, 1, 2 with end B; picking C
                    // gives startnum 2 > endnum 1, so the toast shows.
                    if (endId != null && endId != "") {
                        Log.e("HiddenTroubleActivity", "进入起点if第一个判断");
                        int endnum = 0;
                        for (int i = 0; i < list_tower.size(); i++) {
                            if (endId.equals(list_tower.get(i).get("tower_id"))) {
                                endnum = i;
                            }
                        }
                        Log.e("HiddenTroubleActivity", "endnum为：" + endnum);
                        int startnum = 0;
                        for (int i = 0; i < list_tower.size(); i++) {
                            if (id.equals(list_tower.get(i).get("tower_id"))) {
                                startnum = i;
                            }
                        }
                        Log.e("HiddenTroubleActivity", "startnum为：" + startnum);
                        if (startnum > endnum) {
                            Toast.makeText(HiddenTroubleActivity.this, "杆塔终点不能小于起点！！！", Toast.LENGTH_SHORT).show();
                            // Returning here leaves the popup open and the row unchanged, so the
                            // user can pick again.
                            return;
                        } else {
                            tv = (TextView) view.findViewById(R.id.tv_qd);
                            map.put("towerstartId", id);
                            map.put("towerstart", name);
                            initPopData(type);
                        }
                    } else {
                        tv = (TextView) view.findViewById(R.id.tv_qd);
                        map.put("towerstartId", id);
                        map.put("towerstart", name);
                        initPopData(type);
                    }
                }
                else if ("tv_zd".equals(type)) {
                    //终点
                    String startId=mLineTowerList.get(position).get("towerstartId");
                    Log.e("HiddenTroubleActivity","mLineTowerList2的值为："+mLineTowerList.toString());
                    Log.e("HiddenTroubleActivity","mLineTowerList2的position值为："+mLineTowerList.get(position).toString());
                    Log.e("HiddenTroubleActivity","startid2的值为："+startId);
                    Log.e("HiddenTroubleActivity","endid2的值为："+mLineTowerList.get(position).get("towerendId"));
                    // Same ordering rule as for the start: the chosen end's index must be at least
                    // the start's index in list_tower, or the pick is refused and the popup stays
                    // open.
                    if (startId != null && startId != "") {
                        Log.e("HiddenTroubleActivity", "进入终点if第一个判断");
                        int startnum = 0;
                        for (int i = 0; i < list_tower.size(); i++) {
                            if (startId.equals(list_tower.get(i).get("tower_id"))) {
                                startnum = i;
                            }
                        }
                        Log.e("HiddenTroubleActivity", "startnum为：" + startnum);
                        int endnum = 0;
                        for (int i = 0; i < list_tower.size(); i++) {
                            if (id.equals(list_tower.get(i).get("tower_id"))) {
                                endnum = i;
                            }
                        }
                        Log.e("HiddenTroubleActivity", "endnum为：" + endnum);
                        if (startnum > endnum) {
                            Toast.makeText(HiddenTroubleActivity.this, "杆塔终点不能小于起点！！！", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            map.put("towerendId", id);
                            tv = (TextView) view.findViewById(R.id.tv_zd);
                            map.put("towerend", name);
                        }
                    }
                }
                // The row cell's text is set directly. Only the line-name pick also calls
                // notifyDataSetChanged, which redraws the cleared start and end cells.
                tv.setText(name);
                popupWindow.dismiss();
            }
        });
        // Undoes the 0.2 dimming applied when the popup was shown, whether it closed through a
        // pick, back or an outside tap.
        popupWindow.setOnDismissListener (new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    //清空popup数据
    private void initPopData(String type) {
        // Every type ends with mList empty.
        mList.clear();
        if ("tv_xlmctx".equals(type)) {
        } else if ("tv_qd".equals(type)) {
        } else if ("tv_zd".equals(type)) {
        }
    }

    /**
     * Builds the popup for the four top selectors. textViewname decides which TextView gets the
     * pick. The caller refills mList and calls initData again after this returns, and that second
     * call sets what the popup shows.
     */
    private void initPopview(final String textViewname) {
        fruitNames = new String[] {
                "apple", "apple juice", "apple pie",
                "abalone", "bread", "brandy", "Blueberry", "Banana",
                "chocolate", "cake", "chicken", "cheese", "Durian",
                "Dim Sam", "Dumpling", "duck", "egg", "English muffin",
                "eggplant", "French toast", "fish", "fig", "fruit" };
        View contentView = LayoutInflater.from(HiddenTroubleActivity.this).inflate(R.layout.custom_layout, null);
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        int popViewHeight = mDisplayMetrics.heightPixels / 2 * 1;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, popViewHeight);
        popupWindow.setFocusable(true);
        myPopView = (MyPopView) contentView.findViewById(R.id.myDialogView_cc);
        myPopView.setOnMyItemClickListener(new MyPopView.MyItemClickInterface() {
            @Override
            public void OnItemClickEvent(String name, String id) {
                // Picking a different category clears the subcategory, level and flag, because
                // subcategories are filtered by the category name. Re-picking the same category
                // keeps them.
                if ("choose_bigtype".equals(textViewname)) {
                    if(choose_bigtype.getText().toString().equals(name))
                    {
                    }
                    else {
                        choose_bigtype.setText(name);
                        choose_smalltype.setText("");
                        choose_level.setText("");
                        choose_fxyh.setText("");
                    }
                        popupWindow.dismiss();
                } else if ("choose_smalltype".equals(textViewname))
                {
                    choose_smalltype.setText(name);
                    popupWindow.dismiss();
                }else if ("choose_level".equals(textViewname))
                {
                    choose_level.setText(name);
                    popupWindow.dismiss();
                }else if ("choose_fxyh".equals(textViewname))
                {
                    choose_fxyh.setText(name);
                    popupWindow.dismiss();
                }

            }
        });

        myPopView.initData(mList, "缺陷部件选择");
        popupWindow.setOnDismissListener (new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    /**
     * Every clickable view here is routed to this activity's onClick, which switches on the view
     * id.
     */
    private void initView() {
        choose_bigtype = (TextView) findViewById(R.id.choose_bigtype);
        choose_smalltype = (TextView) findViewById(R.id.choose_smalltype);
        choose_level = (TextView) findViewById(R.id.choose_level);
        choose_fxyh = (TextView) findViewById(R.id.choose_fxyh);
        slideRecyclerView = (SwipeRecyclerView) findViewById(R.id.slideRecyclerView);
        addLine = (TextView) findViewById(R.id.addLine);
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        mRecyView = (RecyclerView) findViewById(R.id.inspection_item);
        mIvDispaly = (ImageView) findViewById(R.id.ivDispaly);
        tv_address = (TextView) findViewById(R.id.tv_address);
        remark_txt = (EditText) findViewById(R.id.remark_txt);
        back_finish = (ActivityTitleBar) findViewById(R.id.back_finish);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        choose_bigtype.setOnClickListener(this);
        choose_smalltype.setOnClickListener(this);
        choose_level.setOnClickListener(this);
        choose_fxyh.setOnClickListener(this);
        addLine.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        back_finish.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
    }
    //photorecycleview
    private void initPhotoRecycleView() {
        // The grid shows up to mMaxNum photos from mPhotoDatas, four per row. Taps come back to
        // onItemClick through this activity.
        mPhotoWallAdapter = new PhotoWallAdapter(this, mPhotoDatas, photoBitmap, mMaxNum);
        final GridLayoutManager layout = new GridLayoutManager(this, 4);
        mRecyView.setLayoutManager(layout);
        mRecyView.setAdapter(mPhotoWallAdapter);
        mPhotoWallAdapter.setOnItemClickListener(this);
    }

    /**
     * Dims or restores the whole activity window: 0.2 while a selector popup is open and 1 again
     * on dismiss.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back_finish:
            {
                finish();
            }
            break;
            // Categories listed from list_Dl by big_name and big_code; entries without a big_name
            // are skipped.
            case R.id.choose_bigtype: {
                initPopview("choose_bigtype");
                mList.clear();
                for (int i = 0; i < list_Dl.size(); i++) {
                    if (list_Dl.get(i).get("big_name") != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", list_Dl.get(i).get("big_name"));
                        map.put("id", list_Dl.get(i).get("big_code"));
                        mList.add(map);
                    }
                }
                myPopView.initData(mList, "隐患大类");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0,0);
                setAlpha(0.2f);
            }
            break;
            case R.id.choose_smalltype: {
                initPopview("choose_smalltype");
                mList.clear();
                String bigtype_name = choose_bigtype.getText().toString();
                // Subcategories are matched by the category's display text. With none chosen, the
                // toast shows and the popup is built but never displayed.
                if ("".equals(bigtype_name)) {
                    Toast.makeText(this, "请先选择隐患大类！", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // Only subcategory rows whose big_name equals the chosen category text are
                    // offered. Example: for a category with three matching rows, mList gets those
                    // three {small_name, small_code} pairs.
                    for (int i = 0; i < list_Xl.size(); i++) {
                        if (bigtype_name.equals(list_Xl.get(i).get("big_name"))) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", list_Xl.get(i).get("small_name"));
                            map.put("id", list_Xl.get(i).get("small_code"));
                            mList.add(map);
                        }
                    }
                }
                myPopView.initData(mList, "隐患小类");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0,0);
                setAlpha(0.2f);
            }
            break;
            case R.id.choose_level: {
                initPopview("choose_level");
                mList.clear();
                // A fixed three-entry level list with ids 1, 2 and 3. submitAllData maps the
                // chosen text back to the same ids.
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("name", "一般");
                map1.put("id", "1");
                mList.add(map1);
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("name", "严重");
                map2.put("id", "2");
                mList.add(map2);
                Map<String, String> map3 = new HashMap<String, String>();
                map3.put("name", "危急");
                map3.put("id", "3");
                mList.add(map3);
                myPopView.initData(mList, "隐患等级");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0,0);
                setAlpha(0.2f);
            }
            break;
            case R.id.choose_fxyh: {
                initPopview("choose_fxyh");
                mList.clear();
                // A fixed yes/no list with ids 1 and 0, mirrored by the fxyh_code mapping in
                // submitAllData.
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("name", "是");
                map1.put("id", "1");
                mList.add(map1);
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("name", "否");
                map2.put("id", "0");
                mList.add(map2);

                myPopView.initData(mList, "防汛隐患");
                popupWindow.showAtLocation(v, Gravity.CENTER, 0,0);
                setAlpha(0.2f);
            }
            break;
            case R.id.tv_refresh:{
                // Starts an asynchronous reverse-geocode of the current lat/lon. tv_address
                // changes only when the result arrives.
                getAddress();
            }
            break;
            case R.id.addLine: {
                // No new row is added while any existing row still has the line placeholder, or a
                // start/end placeholder or "". Example: a row whose line was changed has towerend
                // "", so the toast shows and incompleteFlag becomes -1.
                int incompleteFlag = 0;
                if (mLineTowerList.size() != 0)
                {
                    for (int i = 0; i < mLineTowerList.size(); i++) {
                        if ("请选择线路名称".equals(mLineTowerList.get(i).get("lineName")) ||
                                "起点".equals(mLineTowerList.get(i).get("towerstart")) || "".equals(mLineTowerList.get(i).get("towerstart"))
                                || "终点".equals(mLineTowerList.get(i).get("towerend")) || "".equals(mLineTowerList.get(i).get("towerend"))) {
                            Toast.makeText(this, "请先完成已有线路杆塔再新增！", Toast.LENGTH_SHORT).show();
                            incompleteFlag = -1;
                            break;
                        }
                    }
                }

                if (incompleteFlag != -1) {
                    // A new row starts with placeholder names and empty ids. The click checks in
                    // initRecyclerView and the completeness checks here and in submit compare
                    // against exactly these strings.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("lineName", "请选择线路名称");
                    map.put("towerstart", "起点");
                    map.put("towerend", "终点");
                    map.put("lineId", "");
                    map.put("towerstartId", "");
                    map.put("towerendId", "");
                    mLineTowerList.add(map);
                    slideRecyclerAdapter.notifyDataSetChanged();
                }
            }
            break;
            case R.id.submit_btn:{
                final String bigtype_name = choose_bigtype.getText().toString();
                final String smalltype_name = choose_smalltype.getText().toString();
                final String level = choose_level.getText().toString();
                final String fxyh = choose_fxyh.getText().toString();
                final String address = tv_address.getText().toString();
                // lineCont becomes 1 only when the list is non-empty and every row is complete.
                // Example: two rows with one complete gives completeCount 1, which is not 2, so
                // lineCont stays 0.
                int lineCont=0;
                if (mLineTowerList.size() != 0)
                {
                    int completeCount = 0;
                    for (int i = 0; i < mLineTowerList.size(); i++) {
                        if (!"".equals(mLineTowerList.get(i).get("lineName")) && !"请选择线路名称".equals(mLineTowerList.get(i).get("lineName")) &&
                                !"起点".equals(mLineTowerList.get(i).get("towerstart")) && (!"".equals(mLineTowerList.get(i).get("towerstart"))) &&
                                !"终点".equals(mLineTowerList.get(i).get("towerend")) && (!"".equals(mLineTowerList.get(i).get("towerend")))) {
                            completeCount = completeCount + 1;
                        }
                    }
                    if (mLineTowerList.size() == completeCount) {
                        lineCont=1;
                    }
                    else{lineCont=0;}
                }
                else{lineCont=0;}

                // Saving needs every selector filled, at least one photo, complete line rows and a
                // non-empty description.
                if (!"".equals(bigtype_name) && !"".equals(smalltype_name) && !"".equals(level) && !"".equals(fxyh) && mPhotoDatas.size() !=0 && lineCont!=0
                        && !TextUtils.isEmpty(remark_txt.getText())) {
                    submitAllData();//最终提交全部数据
                }else {
                    // Only the first failing check is reported, in this order: line rows,
                    // category, subcategory, level, flag, photos, description.
                    if (lineCont==0)
                    {
                        Toast.makeText(this, "请选择完成线路杆塔！！！", Toast.LENGTH_SHORT).show();
                    }
                    else if ("".equals(bigtype_name))
                    {
                        Toast.makeText(this, "请选择隐患大类！！！", Toast.LENGTH_SHORT).show();
                    }
                    else if ("".equals(smalltype_name))
                    {
                        Toast.makeText(this, "请选择隐患小类！！！", Toast.LENGTH_SHORT).show();
                    }
                    else if ("".equals(level))
                    {
                        Toast.makeText(this, "请选择隐患等级！！！", Toast.LENGTH_SHORT).show();
                    }else if ("".equals(fxyh))
                    {
                        Toast.makeText(this, "请选择防汛隐患！！！", Toast.LENGTH_SHORT).show();
                    }else if (mPhotoDatas.size() == 0)
                    {
                        Toast.makeText(this, "请上传图片！！！", Toast.LENGTH_SHORT).show();
                    }
                    else if (TextUtils.isEmpty(remark_txt.getText()))
                    {
                        Toast.makeText(this, "请填写隐患说明！！！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }
    private void submitAllData() {
        // The loading dialog is shown on the UI thread before the worker starts, and it cannot be
        // cancelled. Only the runOnUiThread callback at the end dismisses it.
        showLoading("上传中，请等待...");
        // One 32-character id ties the photo rows, line/tower rows and main record of this report
        // together.
        final String ins_id = uuidGenerate();
        Date currentTime = new Date();
        // Timestamp text such as 2000-01-31 14:05:09, shared by the photo rows and the main
        // record.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_time = formatter.format(currentTime);
        final String bigtype_name = choose_bigtype.getText().toString();
        final String smalltype_name = choose_smalltype.getText().toString();
        final String level = choose_level.getText().toString();
        final String fxyh = choose_fxyh.getText().toString();
        final String address = tv_address.getText().toString();
        String bigtype_code = "";
        // Codes are looked up by display name, the last matching row wins, and "" is kept when no
        // row matches.
        for (int i = 0; i < list_Dl.size(); i++) {
            if (bigtype_name.equals(list_Dl.get(i).get("big_name"))) {
                bigtype_code = list_Dl.get(i).get("big_code");
            }
        }
        String smalltype_code = "";
        for (int i = 0; i < list_Xl.size(); i++) {
            if (smalltype_name.equals(list_Xl.get(i).get("small_name"))) {
                smalltype_code = list_Xl.get(i).get("small_code");
            }
        }
        // The level text maps back to the ids offered in onClick: 1, 2 or 3, or "" for anything
        // else.
        String level_id = "";
        if (level != null) {
            if ("一般".equals(level)) {
                level_id = "1";
            } else if ("严重".equals(level)) {
                level_id = "2";
            } else if ("危急".equals(level)) {
                level_id = "3";
            }
        }
        String fxyh_code = "";
        if ("是".equals(fxyh)) {
            fxyh_code = "1";
        } else if ("否".equals(fxyh)) {
            fxyh_code = "0";
        }
        // Copied into final locals so the anonymous Runnable can capture them.
        final String finalBigtype_code = bigtype_code;
        final String finalSmalltype_code = smalltype_code;
        final String finalLevel_id = level_id;
        final String finalFxyh_code = fxyh_code;
        // Image compression and all database inserts run off the UI thread. The result is handed
        // back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPhotoDatas.size(); i++) {
                    String pics_id = uuidGenerate();
                    HiddenPhotoBean bean = new HiddenPhotoBean();
                    bean.setHidden_id(ins_id);
                    bean.setCreate_time(str_time);
                    String img_position = mPhotoDatas.get(i);
                    // img_url stores whatever PhotoToBase.compressImage returns for the file,
                    // while img_position keeps the original path.
                    bean.setImg_url(PhotoToBase.compressImage(img_position, "jpg"));
                    bean.setImg_status("0");
                    bean.setImg_position(img_position);
                    // Every photo row is tagged with the first line row only. Its tower field
                    // joins the start and end names, for example "N1" and "N9" give "N1-N9".
                    if (mLineTowerList.size() != 0 && mLineTowerList != null) {
                        bean.setLine_name(mLineTowerList.get(0).get("lineName"));
                        bean.setTower_name(mLineTowerList.get(0).get("towerstart") + "-" + mLineTowerList.get(0).get("towerend"));
                    }
                    bean.setSignInAddress(address);
                    bean.setImg_id(pics_id);
                    hiddenDefectHelper.insertHiddenphoto(bean);
                }


                for (int i = 0; i < mLineTowerList.size(); i++) {
                    // Rows with an empty lineId are not stored. After submit's completeness check,
                    // every row has a chosen line.
                    if (mLineTowerList.get(i).get("lineId") != "") {
                        HiddenLineTowerBean lineTowerbean = new HiddenLineTowerBean();
                        lineTowerbean.setHidden_id(ins_id);
                        lineTowerbean.setLine_id(mLineTowerList.get(i).get("lineId"));
                        lineTowerbean.setLine_name(mLineTowerList.get(i).get("lineName"));
                        lineTowerbean.setLine_start_tower(mLineTowerList.get(i).get("towerstart"));
                        lineTowerbean.setLine_end_tower(mLineTowerList.get(i).get("towerend"));
                        lineTowerbean.setLine_end_tower_id(mLineTowerList.get(i).get("towerendId"));
                        lineTowerbean.setLine_start_tower_id(mLineTowerList.get(i).get("towerstartId"));
                        hiddenDefectHelper.insertHiddenLineTower(lineTowerbean);
                    }
                }

                HiddenUpBean bean = new HiddenUpBean();
                bean.setHidden_id(ins_id);
                bean.setHidden_bigtype(bigtype_name);
                bean.setHidden_bigtype_code(finalBigtype_code);
                bean.setHidden_smalltype(smalltype_name);
                bean.setHidden_smalltype_code(finalSmalltype_code);
                bean.setHidden_class(level);
                bean.setHidden_class_code(finalLevel_id);
                bean.setHidden_flood(fxyh);
                bean.setHidden_flood_code(finalFxyh_code);
                // The photo count is stored as text, for example three photos give "3".
                bean.setHidden_pic_numone(String.valueOf(mPhotoDatas.size()));
                bean.setHidden_createtime(str_time);
                bean.setHidden_dec(remark_txt.getText().toString());
                bean.setHidden_status("0");
                bean.setSignInAddress(address);
                bean.setGbLongitude(lon);
                bean.setGbLatitude(lat);
                // A return value of -1 is treated as a failed save. Any other value counts as
                // success.
                final long hiddenUpinsert_id = hiddenDefectHelper.insertHidden(bean);//插入数据库更新列表
                HiddenTroubleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success only the photos are cleared. Category fields, line rows and
                        // the description stay filled in.
                        if (hiddenUpinsert_id != -1) {
                            //关闭dialog
                            dismissLoading();
                            Toast toast1 = Toast.makeText(getApplicationContext(), "数据缓存成功", Toast.LENGTH_LONG);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            LinearLayout toastView1 = (LinearLayout) toast1.getView();
                            // getView can return null for text toasts on newer platform versions,
                            // hence the guard before enlarging the message text.
                            if (toastView1 != null) {
                                TextView messageTextView1 = (TextView) toastView1.getChildAt(0);
                                messageTextView1.setTextSize(25);
                                messageTextView1.setSingleLine(true);
                            }
                            toast1.show();
                            mPhotoDatas.clear();
                            mPhotoWallAdapter.notifyDataSetChanged();
                        } else {
                            dismissLoading();
                            ToastUtils.showShort("未知错误");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera gives no path back, so the file created in onCameraItemClick is
                    // what gets recorded. A cancelled capture adds nothing.
                    mPhotoDatas.add(mTmpFile.getAbsolutePath());
                }
                break;
            case REQUEST_ALBUM_OK:
                // A null Intent means the gallery picker was cancelled.
                if (data == null) break; // 取消了选择
                try {
                    Log.d(TAG, "onActivityResult:相册 " + data.getData().toString());
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    String path = null;
                    // Reads the _data column of each returned row, keeping the last path. A single
                    // picked image URI normally yields one row.
                    while (cursor.moveToNext()) {
                        Log.d(TAG, "onActivityResult:数量 " + cursor.getCount());
                        path = cursor.getString(cursor.getColumnIndex("_data"));
                        Log.d(TAG, "onActivityResult: 列名" + cursor.getString(cursor.getColumnIndex("_data")));
                    }
                    cursor.close();
                    // Shows a 100-dp centre-cropped preview of the picked file, with a fallback
                    // image on load error.
                    Picasso.with(this)
                            .load(new File(path))
                            .centerCrop()
                            .resize(OtherUtils.dip2px(this, 100), OtherUtils.dip2px(this, 100))
                            .error(R.mipmap.pictures_no)
                            .into(mIvDispaly);
                    mPhotoDatas.add(path);
                } catch (NullPointerException e) {
                    finish();
                    e.printStackTrace();
                }

                break;
        }
        // Runs for every result, including cancels, so the grid always reflects mPhotoDatas.
        mPhotoWallAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started in onCreate and closes both database links opened there.
        locationManager.stopLocation();
        slideRecyclerAdapter = null;
        hiddenDefectHelper.closeLink();
        photoNameDBHelper.closeLink();
    }

    @Override
    public void onItemClick(View view, int position){
        //数量够了不让添加
        if (mPhotoDatas.size() >= mMaxNum && mPhotoDatas != null) {
            Toast.makeText(this, "数量够了", Toast.LENGTH_SHORT).show();
        } else {
            //选择拍照还是相册
            showChoose();
        }
    }
    @Override
    public void onItemLongClick(View view, int position) {

    }

    //图片上传相关
    private void showChoose() {
        // The chooser is anchored at the bottom of the screen. Its two choices come back through
        // onCameraItemClick and onAlbumItemClick, because this activity is registered as its
        // listener.
        PopuChoooseWindow choooseWindow = new PopuChoooseWindow(this);
        choooseWindow.showAtLocation(mRecyView, Gravity.BOTTOM, 0, 0);
        lightOff();
        choooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        choooseWindow.setOnFeedBackChooseListener(this);

    }

    //背景变暗
    private void lightOff() {
        // Dims the window to 0.3 while the photo chooser is open; lightOn restores it to 1.0 on
        // dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    //背景变亮
    private void lightOn() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onCameraItemClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is started only if some app can handle it; otherwise the no-camera message
        // shows.
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            // The FileProvider authority must match a provider declared for this package, or
            // getUriForFile throws. The URI lets the camera app write into mTmpFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".cordova.plugin.camera.provider", mTmpFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onAlbumItemClick() {
        // Lets the user pick one image from external media. The returned content URI is resolved
        // to a file path in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM_OK);
    }

    private void showLoading(String txt) {
        // A new dialog is created on each call and kept in zdialog, so dismissLoading closes the
        // latest one.
        zdialog = new ZLoadingDialog(HiddenTroubleActivity.this);//实例化
        zdialog.setLoadingBuilder(Z_TYPE.CIRCLE_CLOCK);//转圈样式
        zdialog.setHintText(txt);
        zdialog.setCancelable(false);
        zdialog.setLoadingColor(Color.BLACK);
        zdialog.setCanceledOnTouchOutside(false);//手动控制dialog隐藏
        zdialog.show();
    }
    private void dismissLoading() {
        if (zdialog!=null){
            zdialog.dismiss();}
    }
    //生成id
    public String uuidGenerate() {
        // A random UUID with its four hyphens removed: 36 characters become 32 hex characters.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid;
    }
    /**
     * Writes each fix into the activity's static lat/lon. Being a static class, it reaches them
     * without an activity instance.
     */
    public static class MyLocationListener implements LocationListener{
        @Override
        public void onLocationChanged(Location location) {

            lon=""+location.getLongitude();//保存用户的经度
            lat=""+location.getLatitude();//保存用户的纬度
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {


        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
    //动态权限设置(打开手机相机)
    private void requestPermission() {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // "don't ask again" denial, so the request is made in those cases and skipped after a
        // plain denial.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super; nothing here acts on the camera or location grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //定位权限请求
    private void requestLocationPermissions() {
        // API 23以上获取位置权限需要用户确认
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests fine and coarse location together under request code 1 on API 23 and above.
            // Below that, install-time permissions apply.
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            requestPermissions(permissions, PERMISSION_REQUEST_COARSE_LOCATION);
        }
    }
    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago. Example: a press at 10,000 ms
        // then one at 11,500 gives 12,000 > 11,500, so the activity closes. The first press always
        // toasts, because mBackPressed starts at 0.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast toast1 = Toast.makeText(getApplicationContext(), "再点击一次返回退出程序", Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView1 = (LinearLayout) toast1.getView();
            if (toastView1 != null) {
                TextView messageTextView1 = (TextView) toastView1.getChildAt(0);
                messageTextView1.setTextSize(20);
                messageTextView1.setSingleLine(true);
            }
            toast1.show();
        }
        // Records this press, so a second press within the window exits.
        mBackPressed = System.currentTimeMillis();
    }

    /**
     * Reverse-geocodes the static lat/lon within 50 m and fills tv_address from the callback. It
     * always returns true, even when the search throws, so the result does not tell whether an
     * address was found.
     */
    public boolean getAddress(){
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(HiddenTroubleActivity.this);
            // LatLonPoint takes latitude first, then longitude.
            LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lon));
            //逆地理解码函数。
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50F, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

            //逆地理编码回调。
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // A failed code or a null result leaves the current address text unchanged.
                    if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
                        return;
                    }
                    RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                    String formatAddress = address.getFormatAddress();//获取当前位置
                    tv_address.setText(formatAddress);
                }
            });
            geocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return true;
    }
}
