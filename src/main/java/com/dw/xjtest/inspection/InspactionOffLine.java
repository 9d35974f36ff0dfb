/*
 * Collects one offline patrol record and stores it locally for a later upload. Four pickers are
 * chained: voltage level, then line, then tower, each list read from PhotoNameDBHelper with the
 * parent choice as key, while the record type comes from a fixed array; changing a parent clears
 * its children. Photos come from the camera or the gallery into mPhotoDatas, which feeds the
 * 4-column photo wall, and a LocationManager callback keeps lat, lon and the address label
 * current. Submit checks the fields in a set order, then writes the record and one photo row per
 * image, all with status "0" and the same record id.
 */
package com.dw.xjtest.inspection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dw.xjtest.R;
import com.dw.xjtest.offlineUpload.InspectionRecord;
import com.dw.xjtest.offlineUpload.PhotoInfo;
import com.dw.xjtest.offlineUpload.PhotoNameDBHelper;
import com.dw.xjtest.utils.LocationManager;
import com.dw.xjtest.utils.OtherUtils;
import com.dw.xjtest.view.MyPopView;
import com.dw.xjtest.view.PopuChoooseWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

//离线巡视记录录入：电压等级、线路、杆塔、记录类别、描述、照片、位置，存入 PhotoNameDBHelper 的记录表和图片表（状态 0）
public class InspactionOffLine extends AppCompatActivity implements View.OnClickListener, PhotoWallAdapter.OnItemClickListener, PopuChoooseWindow.OnFeedBackChooseListener {
    /**
     * Request codes that let onActivityResult tell a camera shot from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM_OK = 2;
    /**
     * A type's id is its 1-based position in this array, so "特殊巡视" is saved as "2".
     */
    private static final String[] RECORD_TYPES = {"正常巡视", "特殊巡视", "故障巡视"};
    private TextView choose_level, choose_linename, choose_towername, choose_recordtype, tv_address;
    private EditText record_txt;
    private RecyclerView mRecyView;
    private PhotoWallAdapter mPhotoWallAdapter;
    private PopupWindow popupWindow;
    private PhotoNameDBHelper photoNameDBHelper;
    private LocationManager locationManager;
    private ArrayList<String> mPhotoDatas = new ArrayList<>();
    /**
     * The most photos one record takes; onItemClick refuses to open the chooser once mPhotoDatas
     * holds this many.
     */
    private int mMaxNum = 12;
    /**
     * The file the camera is told to write to, kept so that onActivityResult can add its path once
     * the camera returns OK.
     */
    private File mTmpFile;
    /**
     * Ids of the current choices; empty means not chosen, which blocks the lower pickers and
     * submit. They survive a save, so the next record can reuse the same line and tower.
     */
    private String volCode = "", lineId = "", towerId = "", recordType = "";
    /**
     * Stay "0" until the first location callback, so a record saved before a fix carries 0 and 0.
     */
    private String lat = "0", lon = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspaction_offline);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        // Opened for writing here, before any picker query or save uses the helper.
        photoNameDBHelper = PhotoNameDBHelper.getInstance(this, 1);
        photoNameDBHelper.openWriteLink();

        choose_level = (TextView) findViewById(R.id.choose_level);
        choose_linename = (TextView) findViewById(R.id.choose_linename);
        choose_towername = (TextView) findViewById(R.id.choose_towername);
        choose_recordtype = (TextView) findViewById(R.id.choose_recordtype);
        record_txt = (EditText) findViewById(R.id.record_txt);
        tv_address = (TextView) findViewById(R.id.tv_address);
        mRecyView = (RecyclerView) findViewById(R.id.inspection_item);
        // All six clickable views share onClick, which dispatches on the view id.
        for (int id : new int[]{R.id.back_finish, R.id.choose_level, R.id.choose_linename, R.id.choose_towername,
                R.id.choose_recordtype, R.id.submit_btn}) {
            findViewById(id).setOnClickListener(this);
        }

        // The adapter gets mPhotoDatas and the 12-photo cap; the code below changes mPhotoDatas
        // and then calls notifyDataSetChanged to redraw the wall.
        mPhotoWallAdapter = new PhotoWallAdapter(this, mPhotoDatas, new ArrayList<String>(), mMaxNum);
        mRecyView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyView.setAdapter(mPhotoWallAdapter);
        mPhotoWallAdapter.setOnItemClickListener(this);

        // Each fix overwrites lon and lat; the address label only changes when the fix has a
        // non-empty address, so an earlier address stays shown otherwise.
        locationManager = new LocationManager(this, null, new LocationManager.LocationCallBack() {
            @Override
            public void onLocationInfo(LocationManager.LocationBean bean) {
                lon = String.valueOf(bean.getLongitude());
                lat = String.valueOf(bean.getLatitude());
                if (!TextUtils.isEmpty(bean.getAddress())) {
                    tv_address.setText(bean.getAddress());
                }
            }
        });
        // Location runs from here until onDestroy stops it.
        locationManager.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_finish:
                finish();
                break;
            case R.id.choose_level: {
                List<Map<String, String>> list = new ArrayList<>();
                // A level's code becomes its picker id, so choosing a level sets volCode to that
                // code.
                for (Map<String, String> vol : photoNameDBHelper.queryVolInfo("1=1")) {
                    list.add(item(vol.get("name"), vol.get("code")));
                }
                showPop(v, "电压等级", list);
                break;
            }
            case R.id.choose_linename:
                // Lines are listed per voltage level and towers per line, so each of these pickers
                // needs its parent chosen first.
                if (TextUtils.isEmpty(volCode)) {
                    Toast.makeText(this, "请先选择电压等级！", Toast.LENGTH_SHORT).show();
                } else {
                    showPop(v, "线路名称", photoNameDBHelper.selectLineListByVol(volCode));
                }
                break;
            case R.id.choose_towername:
                if (TextUtils.isEmpty(lineId)) {
                    Toast.makeText(this, "请先选择线路名称！", Toast.LENGTH_SHORT).show();
                } else {
                    showPop(v, "杆塔名称", photoNameDBHelper.selectTowerListByLine(lineId));
                }
                break;
            case R.id.choose_recordtype: {
                List<Map<String, String>> list = new ArrayList<>();
                for (int i = 0; i < RECORD_TYPES.length; i++) {
                    list.add(item(RECORD_TYPES[i], String.valueOf(i + 1)));
                }
                showPop(v, "记录类别", list);
                break;
            }
            case R.id.submit_btn: {
                // The first empty field in this order decides the message: level, line, tower,
                // type, at least one photo, then description; null means all are filled. Example:
                // with a tower chosen but no photo and no text, only "请上传图片！！！" shows.
                String missing = TextUtils.isEmpty(volCode) ? "请选择电压等级！！！"
                        : TextUtils.isEmpty(lineId) ? "请选择线路名称！！！"
                        : TextUtils.isEmpty(towerId) ? "请选择杆塔名称！！！"
                        : TextUtils.isEmpty(recordType) ? "请选择记录类别！！！"
                        : mPhotoDatas.size() == 0 ? "请上传图片！！！"
                        : TextUtils.isEmpty(record_txt.getText()) ? "请填写记录描述！！！" : null;
                if (missing != null) {
                    Toast.makeText(this, missing, Toast.LENGTH_SHORT).show();
                } else {
                    saveRecord();
                }
                break;
            }
        }
    }

    /**
     * Builds one picker entry under the keys "name" and "id", the form the voltage and record-type
     * lists are built in here.
     */
    private Map<String, String> item(String name, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("id", id);
        return map;
    }

    //选择弹窗，选中后写入对应的文本框，并清空其下级选择
    private void showPop(final View v, String title, List<Map<String, String>> list) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Half the screen's height, whatever the list length.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, metric.heightPixels / 2);
        popupWindow.setFocusable(true);
        MyPopView myPopView = (MyPopView) inflate.findViewById(R.id.myDialogView_cc);
        myPopView.setOnMyItemClickListener(new MyPopView.MyItemClickInterface() {
            @Override
            public void OnItemClickEvent(String name, String id) {
                // Re-choosing the current level or line matches no branch, so the child choices
                // are kept and only the label is rewritten. Example: level A, line L, tower T;
                // picking A again keeps L and T, picking level B clears both.
                if (v.getId() == R.id.choose_level && !id.equals(volCode)) {
                    volCode = id;
                    lineId = "";
                    towerId = "";
                    choose_linename.setText("");
                    choose_towername.setText("");
                } else if (v.getId() == R.id.choose_linename && !id.equals(lineId)) {
                    lineId = id;
                    towerId = "";
                    choose_towername.setText("");
                } else if (v.getId() == R.id.choose_towername) {
                    towerId = id;
                } else if (v.getId() == R.id.choose_recordtype) {
                    recordType = id;
                }
                ((TextView) v).setText(name);
                popupWindow.dismiss();
            }
        });
        myPopView.initData(list, title);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    //保存巡视记录及其照片，状态为 0（未上传）
    private void saveRecord() {
        // One id ties the record to its photos through pic_ins_id.
        String insId = uuidGenerate();
        // The same timestamp, in yyyy-MM-dd HH:mm:ss, goes on the record and every photo row.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Names and address are read from the labels, so they carry whatever text the pickers or
        // the location callback last set.
        String address = tv_address.getText().toString();
        String lineName = choose_linename.getText().toString();
        String towerName = choose_towername.getText().toString();

        InspectionRecord record = new InspectionRecord();
        record.setIns_id(insId);
        record.setIns_vol(volCode);
        record.setIns_line_id(lineId);
        record.setIns_line_name(lineName);
        record.setIns_tower_id(towerId);
        record.setIns_tower_name(towerName);
        record.setIns_record_type(recordType);
        record.setIns_record_dec(record_txt.getText().toString());
        record.setIns_pic_numone(String.valueOf(mPhotoDatas.size()));
        record.setIns_record_createtime(time);
        record.setIns_status("0");
        record.setLongitude(lon);
        record.setLatitude(lat);
        record.setSignInAddress(address);
        // The return value is kept only for the toast; the photos below are inserted whatever it
        // is.
        long result = photoNameDBHelper.insertRecode(record, insId);

        for (String path : mPhotoDatas) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPic_id(uuidGenerate());
            photoInfo.setLine_id(lineId);
            photoInfo.setLine_name(lineName);
            photoInfo.setTower_id(towerId);
            photoInfo.setTower_name(towerName);
            // pic_url holds what PhotoToBase.compressImage returns for the file, while
            // pic_position keeps the original path.
            photoInfo.setPic_url(PhotoToBase.compressImage(path, "jpg"));
            photoInfo.setCreate_time(time);
            photoInfo.setPic_position(path);
            photoInfo.setPic_ins_id(insId);
            photoInfo.setPic_status("0");
            photoInfo.setSignInAddress(address);
            photoNameDBHelper.insert(photoInfo, photoInfo.getPic_id());
        }
        // Only the record insert decides the message: -1 is reported as an error.
        Toast.makeText(this, result != -1 ? "数据缓存成功" : "未知错误", Toast.LENGTH_LONG).show();
        // Clears photos and description for the next record; the picker choices stay.
        mPhotoDatas.clear();
        record_txt.setText("");
        mPhotoWallAdapter.notifyDataSetChanged();
    }

    public String uuidGenerate() {
        // A random UUID without its four hyphens: 36 characters become 32 hex digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked position is not used: any cell opens the camera/gallery chooser while under
        // the cap.
        if (mPhotoDatas.size() >= mMaxNum) {
            Toast.makeText(this, "数量够了", Toast.LENGTH_SHORT).show();
        } else {
            PopuChoooseWindow popuChoooseWindow = new PopuChoooseWindow(this);
            popuChoooseWindow.showAtLocation(mRecyView, Gravity.BOTTOM, 0, 0);
            popuChoooseWindow.setOnFeedBackChooseListener(this);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press turns on the adapter's delete flag for the whole wall and redraws it.
        mPhotoWallAdapter.setIsDelete(true);
        mPhotoWallAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCameraItemClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file is created only when some app can handle the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            // The camera writes to mTmpFile through a FileProvider URI under this authority.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".cordova.plugin.camera.provider", mTmpFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAlbumItemClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            mPhotoDatas.add(mTmpFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM_OK) {
            // The gallery hands back a content URI; its DATA column gives the file path that
            // saveRecord later compresses. Only the first row is read.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor.moveToFirst()) {
                mPhotoDatas.add(cursor.getString(0));
            }
            cursor.close();
        }
        mPhotoWallAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started in onCreate so the callback no longer writes to this finished
        // screen.
        locationManager.stopLocation();
    }
}
