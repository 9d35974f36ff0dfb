/*
 * A Cordova plugin that lets the web layer page through locally cached inspection records and
 * photos, change their status, and delete them. It also saves test plans, reads cached
 * dictionaries, opens the hidden-danger and defect entry screens, and refreshes the offline
 * dictionary tables from the server. execute dispatches on the action string. It uses
 * photoNameDBHelper for records, photos, voltage grades, lines, towers, users and test plans, and
 * hiddenDefectHelper for the hidden-danger and defect dictionaries. Each init method builds a
 * Handler that parses a reply's data array into one helper, then starts the matching BaseRequest
 * call; most of them post a MessageEvent once their inserts finish. Both helpers are shared fields
 * that execute and onStart reopen and onStop closes.
 */
package com.dw.xjtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dw.play.HttpConfig;
import com.dw.xjtest.bean.DefectBjBean;
import com.dw.xjtest.bean.DefectBwBean;
import com.dw.xjtest.bean.DefectMsBean;
import com.dw.xjtest.bean.HiddenDlBean;
import com.dw.xjtest.bean.HiddenXlBean;
import com.dw.xjtest.defect.DefectUploadActivity;
import com.dw.xjtest.hiddentrouble.HiddenTroubleUploadActivity;
import com.dw.xjtest.offlineUpload.HiddenDefectHelper;
import com.dw.xjtest.offlineUpload.PhotoNameDBHelper;
import com.dw.xjtest.offlineUpload.VolgradeInfo;
import com.dw.xjtest.utils.BaseRequest;
import com.dw.xjtest.utils.MessageEvent;
import com.dw.xjtest.utils.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova calls execute on this instance for each bridge call, so the helpers and URL strings
 * below live as instance fields shared by every action and every init method.
 */
public class OfflinePlugin extends CordovaPlugin{

    /**
     * Helper for records, photos, voltage grades, lines, towers, users and test plans; execute and
     * onStart both assign it from getInstance with argument 1.
     */
    public PhotoNameDBHelper photoNameDBHelper;
    /**
     * Helper for the hidden-danger and defect dictionary tables, assigned from getInstance with
     * argument 2; DownLoadOfflineData empties it before refetching.
     */
    public HiddenDefectHelper hiddenDefectHelper;
    /**
     * Read from HttpConfig when the plugin object is constructed, and the URL fields below are
     * concatenated from it at that same moment, so a later change in HttpConfig does not reach the
     * URLs of an existing instance.
     */
    public String backip =  HttpConfig.Companion.getBackip();
    public  String backip1 = "http://203.0.113.10:30008/";
    /**
     * Voltage-grade endpoint fetched by initVolMsg; like every endpoint here it carries the
     * connection-from=app query parameter.
     */
    public String dydj = backip+"mobileBackstage/common/dropDownNew/offlineDydj?connection-from=app";
    public String line = backip+"mobileBackstage/common/dropDownNew/offlineLine?connection-from=app";
    public String tower = backip+"mobileBackstage/common/dropDownNew/offlineTower?connection-from=app";
    public String inspectionUser = backip+"mobileBackstage/appCommon/getInspectionUser?connection-from=app";
    /**
     * Endpoint for the main hidden-danger types, read by initHiddenDl; its query already fixes
     * parent_id=0.
     */
    public  String  hidden_dl = backip+"mobileBackstage/hiddenDanger/getdangerlibrary?connection-from=app&parent_id=0";
    public  String  hidden_xl = backip+"mobileBackstage/ydxjdefectManage/selectDefectManager?connection-from=app";
    public  String  hidden_level = backip+"mobileBackstage/appCommon/getHiddenDangerLevel?connection-from=app";
    /**
     * The three defect dictionary fields hold the same URL; initDefectMs, initDefectBw and
     * initDefectBj differ only in which BaseRequest method sends it.
     */
    public  String  defect_ms = backip+"mobileBackstage/appDefectCommon/getDefetLibrary?connection-from=app";
    public  String  defect_bw = backip+"mobileBackstage/appDefectCommon/getDefetLibrary?connection-from=app";
    public  String  defect_bj = backip+"mobileBackstage/appDefectCommon/getDefetLibrary?connection-from=app";


    /**
     * Arguments are read by position with args.getString, which throws JSONException when an index
     * is missing. Query and save branches reply by passing a fastjson object, serialized to a
     * string, to callbackContext.success.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // The helpers are fetched and both their read and write links opened on every call, which
        // also reopens them after onStop has closed them.
        photoNameDBHelper = PhotoNameDBHelper.getInstance(cordova.getContext(), 1);
        hiddenDefectHelper = HiddenDefectHelper.getInstance(cordova.getContext(), 2);
        photoNameDBHelper.openReadLink();
        photoNameDBHelper.openWriteLink();
        hiddenDefectHelper.openReadLink();
        hiddenDefectHelper.openWriteLink();
        // Paged history records: the three arguments are offset, start time and end time, passed
        // unchanged to the helper query.
        if (action.equals("recodeList")){  // 历史数据里面的历史纪录
            String offset = args.getString(0);
            String startTime = args.getString(1);   //开始时间
            String endTime = args.getString(2);   //结束时间

            List<Map<String,String>> list = photoNameDBHelper.queryRecodeByTimeAndPage(offset, startTime, endTime);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            // The list of row maps goes under the data key, so the web side receives a string like
            // {"data":[...]}, and an empty result gives {"data":[]}.
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("photoList")){  //点击历史记录中的一条数据
            // args[0] holds the record uuids whose photos are listed, followed by the same start
            // and end time pair as above.
            String recodeUuids = args.getString(0);
            String startTime = args.getString(1);
            String endTime = args.getString(2);

            List<Map<String,String>> list = photoNameDBHelper.queryPhotoByTimeAndPage(recodeUuids, startTime, endTime);
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("updataImgStatus")){ //点击一条数据里的按钮后操作的数据
            String status = args.getString(0);
            String imgUuids = args.getString(1);
            // Argument order is status first, then image uuids; the helper's Integer result is
            // returned under data.
            Integer result = photoNameDBHelper.updataPhotoStatus(status,imgUuids);
            JSONObject personObj = new JSONObject();
            personObj.put("data",result);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("updataRecodeStatus")){ //点击一条数据里的按钮后操作的数据
            String status = args.getString(0);
            String recodeUuid = args.getString(1);
            // Same shape as the photo update, but the second argument is a single record uuid.
            Integer result = photoNameDBHelper.updataRecodeStatus(status,recodeUuid);
            JSONObject personObj = new JSONObject();
            personObj.put("data",result);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("saveLineAndTower")){ //清空后重新获取电压等级、线路和杆塔信息

            // deleteAll runs on an IO scheduler thread. The consumer only starts the three fetches
            // on the main thread after that delete has emitted, so the new rows cannot be removed
            // by it. The Handlers created inside the init methods then take the main thread's
            // Looper.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    photoNameDBHelper.deleteAll();
                    System.out.println(new Date()+"删除");
                    // The fixed marker string is what the consumer tests before fetching; the
                    // source never completes, because the consumer only reacts to onNext.
                    emitter.onNext("chenming");

                }
            }).subscribeOn(Schedulers.io())                // 指定 subscribe() 发生在 IO 线程
                    .observeOn(AndroidSchedulers.mainThread())// 指定 Subscriber 的回调发生在主线程
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            System.out.println(s+"嘿嘿");
                            System.out.println(new Date()+"新建");

                            // Only voltage grades, lines and towers are requested on this path;
                            // the tables in hiddenDefectHelper are left as they are.
                            if("chenming".equals(s)){
                                initVolMsg();
                                initLineMsg();
                                initTowerMsg();
                            }
                        }
                    });
        }else if(action.equals("recodeListDown")){  // 缓存数据页面的历史纪录
            String offset = args.getString(0);
            String startTime = args.getString(1);   //开始时间
            String endTime = args.getString(2);   //结束时间

            // Cache-page variant: same argument order as recodeList, but read through the Down
            // query method.
            List<Map<String,String>> list = photoNameDBHelper.queryRecodeByTimeAndPageDown(offset, startTime, endTime);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("photoListDown")){  //点击缓存数据里的一条数据
            String recodeUuids = args.getString(0);
            String startTime = args.getString(1);
            String endTime = args.getString(2);

            // Cache-page photos: same arguments as photoList, routed to the Down query method.
            List<Map<String,String>> list = photoNameDBHelper.queryPhotoByTimeAndPageDown(recodeUuids, startTime, endTime);
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("offLineDataSave")){  //缓存数据
            Log.d("离线缓存", "execute: 是否进入数据缓存");
            // The full download only starts after the user confirms in this dialog, which is built
            // on the Cordova context; callbackContext is not answered on this path.
            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getContext());
            builder.setTitle("标题")
                    .setMessage("是否缓存离线数据?") //设置显示的内容
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) { //添加确定按钮
                            // Dialog click callbacks run on the Android main thread, so
                            // DownLoadOfflineData and its deleteAll calls run there as well.
                            dialogInterface.dismiss(); //关闭dialog
                            DownLoadOfflineData();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                // Choosing 否 does nothing beyond closing the dialog.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) { //添加返回按钮

                }
            }).show();

        }else if(action.equals("hiddenUpload")){  // 隐患录入
            // The cast requires the hosting activity to be MainActivity and throws
            // ClassCastException otherwise; the screen is started without waiting for a result.
            MainActivity activity1 = (MainActivity)cordova.getActivity();

            // 用intent启动隐患录入页面
            Intent intent1 = new Intent(activity1, HiddenTroubleUploadActivity.class);
            cordova.getActivity().startActivity(intent1);

        }else if(action.equals("defectUpload")){  //防缺陷录入
            // Same launch pattern as hidden-danger entry, pointed at the defect entry screen, and
            // with the same MainActivity cast requirement.
            MainActivity activity1 = (MainActivity)cordova.getActivity();

            // 用intent启动防缺陷录入页面
            Intent intent1 = new Intent(activity1, DefectUploadActivity.class);
            cordova.getActivity().startActivity(intent1);
        }else if(action.equals("deleteRecodeAndPhoto")){  // 删除缓存的历史纪录
            // The single argument is a time string handed to deleteRecode; success is sent with no
            // payload once that call returns.
            String time = args.getString(0);
            photoNameDBHelper.deleteRecode(time);
            callbackContext.success();

        }else if(action.equals("dydjInfoCommon")){
            // No arguments: returns every cached voltage grade under data.
            List<Map<String, String>> list = photoNameDBHelper.queryCommonDydj();
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("lineInfoCommon")){
            String dydjCode = args.getString(0);
            // Lines are filtered by the voltage-grade code in args[0], so the web side usually
            // asks for grades first and then lines for the chosen code.
            List<Map<String, String>> list = photoNameDBHelper.queryCommonLineByDydj(dydjCode);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("userInfoCommon")){
            List<Map<String, String>> list = photoNameDBHelper.queryCommonUser();
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("towerInfoCommon")){
            String lineId = args.getString(0);
            // Towers are filtered by the line id in args[0], completing the grade, then line, then
            // tower lookup chain.
            List<Map<String, String>> list = photoNameDBHelper.queryCommonTowerByLine(lineId);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("redTestPlanSave")){
            String redTestPlanString = args.getString(0);
            // The plan arrives as a JSON string and is parsed with fastjson before storing;
            // malformed text makes parseObject throw.
            JSONObject redTestPlan = JSON.parseObject(redTestPlanString);
            System.out.println(redTestPlan+"lamian");
            long code = photoNameDBHelper.redTestPlanSave(redTestPlan);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            // The red plan replies under the code key, while the land plan below replies under
            // data, so the web side must read different keys for the two saves.
            personObj.put("code",code);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("landTestPlanSave")){
            String landTestPlanString = args.getString(0);
            JSONObject landTestPlan = JSON.parseObject(landTestPlanString);
            long code = photoNameDBHelper.landTestPlanSave(landTestPlan);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",code);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("initRedOnlineData")){
            String tableName = args.getString(0);
            String equId = args.getString(1);
            String time = args.getString(2);

            // Table name, equipment id and time are passed straight through, so the caller chooses
            // which table is queried.
            List<Map<String, String>> list = photoNameDBHelper.queryDataRedOnline(tableName, equId, time);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("initLandOnlineData")){
            String tableName = args.getString(0);
            String equId = args.getString(1);
            String time = args.getString(2);

            // Same three pass-through arguments as the red variant, sent to the land query.
            List<Map<String, String>> list = photoNameDBHelper.queryDataLandOnline(tableName, equId, time);
            //以JSONObject 类型返回数据给js端
            JSONObject personObj = new JSONObject();
            personObj.put("data",list);
            callbackContext.success(personObj.toJSONString());

        }else if(action.equals("redDataStatusChange")){

        }
        // Returns true whatever the action, so Cordova never reports an invalid action even when
        // no branch matched.
        return true;
    }


    //下载离线数据
    private void DownLoadOfflineData(){
        //显示进度条
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity)cordova.getContext()).showDialog();
            }
        });
        // Both dictionary stores are cleared synchronously before any request starts, so the
        // inserts made later by the handlers never meet old rows; the progress dialog was already
        // queued on the UI thread.
        hiddenDefectHelper.deleteAll();   //在更新字典表之前先将原有的值清空
        photoNameDBHelper.deleteAll();
        // When subscribed, this source runs initHiddenDefect and then completes; it emits no
        // values, so the observer's onNext is never called for it.
        Observable<Integer> observable1 = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                initHiddenDefect();
                e.onComplete();
            }
        });
        Observable<Integer> observable2 = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e)  {
            }
        });
        Observable<Integer> observable3 = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e)   {
            }
        });
        Observable<Integer> observable4 = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e)  {
            }
        });
        // concat subscribes to each source only after the one before it completes; since no
        // subscribeOn is given, initHiddenDefect runs on the thread that called
        // DownLoadOfflineData.
        Observable.concat(observable1, observable2, observable3, observable4)
                .subscribe(getObserver("concatTest"));
    }
    /**
     * Observer that only logs each event; it uses no plugin state, which is why it can be static,
     * and the name argument appears only in the subscribe log line.
     */
    private static Observer<Integer> getObserver(final String name) {
        return new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {
                System.out.println("subscribe " + name);
            }

            @Override
            public void onNext(Integer value) {
                Log.e("ganmm", String.valueOf(value));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Log.e("ganmm", "onCompleteonCompleteonComplete");
            }
        };
    }


    /**
     * Reacquires both helpers and opens only their read links; write links are opened later, when
     * execute runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        photoNameDBHelper = PhotoNameDBHelper.getInstance(cordova.getContext(), 1);
        photoNameDBHelper.openReadLink();
        hiddenDefectHelper = HiddenDefectHelper.getInstance(cordova.getContext(), 2);
        hiddenDefectHelper.openReadLink();
    }

    /**
     * Closes both links; the next execute call reopens them, so actions still work after a stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        photoNameDBHelper.closeLink();
        hiddenDefectHelper.closeLink();
    }

    /**
     * 描述： 初始化电压等级数据.
     */
    public void initVolMsg(){
        try{
            // A Handler made with no Looper argument takes the Looper of the thread that creates
            // it, so callers must be on a thread that has one; both callers here run on the main
            // thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // msg.obj is read as JSON text whose data member is an array of objects with
                    // code and name. For example, a reply with two such objects inserts two
                    // VolgradeInfo rows, one per element.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArray.size(); i++){
                        JSONObject new_object = jsonArray.getJSONObject(i);
                        VolgradeInfo volgradeInfo = new VolgradeInfo();
                        volgradeInfo.setVol_code(new_object.getString("code"));
                        volgradeInfo.setVol_name(new_object.getString("name"));
                        photoNameDBHelper.insertVol(volgradeInfo);
                    }
                    // Posted only after the loop has inserted every row, so EventBus subscribers
                    // can treat the voltage table as complete.
                    EventBus.getDefault().post(new MessageEvent("insertVolEnd"));
                }
            };
            // run() is called directly, so no new thread is made; the request call begins on the
            // current thread with the handler passed along for the reply.
            new Runnable() {
                @Override
                public void run() {
                    BaseRequest.getDataForWeiPai(dydj, handler,3, ShareUtils.Companion.getInstance().getToken());

                }
            }.run();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 描述： 获取设备线路数据.
     */
    public void initLineMsg() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The whole array goes to insertLine in one call, and no MessageEvent is
                    // posted for lines, unlike voltage grades.
                    photoNameDBHelper.insertLine(jsonArray);
                }
            };
            new Runnable() {
                @Override
                public void run() {
                    BaseRequest.getDataForWeiPai1(line, handler, 3,ShareUtils.Companion.getInstance().getToken());
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述： 获取设备杆塔信息.
     */
    public void initTowerMsg() {
        // Unlike initVolMsg and initLineMsg, there is no try block here, so an exception while
        // creating the handler or starting the request reaches the caller.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Like lines, the whole tower array goes to the helper in one call and no
                // completion event is posted.
                photoNameDBHelper.insertTower(jsonArray);
            }
        };
        new Runnable() {
            @Override
            public void run() {
                BaseRequest.getDataForWeiPai2(tower, handler, 3,ShareUtils.Companion.getInstance().getToken());
            }
        }.run();
    }

    /**
     * 描述： 初始化隐患、防缺陷数据.
     */
    public void initHiddenDefect(){
        //初始化隐患字典数据
        initHiddenXl();
        // Every init call installs its own Handler and starts its request in turn. Each table
        // reports completion through its own MessageEvent name, except lines and towers, which
        // post none.
        initHiddenDl();
        //初始化防缺陷字典数据
        initDefectBj();
        initDefectBw();
        initDefectMs();

        //初始化电压等级、线路、杆塔数据
        initVolMsg();
        // Lines and towers are requested here as well, because DownLoadOfflineData emptied
        // photoNameDBHelper before this method runs.
        initLineMsg();
        initTowerMsg();
        // Inspection users go into photoNameDBHelper, and their handler posts insertUserEnd.
        initUser();   //巡检人员
    }
    //获取防缺陷子项标准字典数据
    private void initDefectMs() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Each element keeps id, name, level, del_flag and parentId as strings, and
                    // each one is inserted as its own DefectMsBean row.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject new_object = jsonArray.getJSONObject(i);
                        DefectMsBean defectMsBean = new DefectMsBean();
                        defectMsBean.setId(new_object.getString("id"));
                        defectMsBean.setName(new_object.getString("name"));
                        defectMsBean.setLevel(new_object.getString("level"));
                        defectMsBean.setDel_flag(new_object.getString("del_flag"));
                        defectMsBean.setParentId(new_object.getString("parentId"));
                        hiddenDefectHelper.insertDefectMs(defectMsBean);
                    }
                    // Signals that the defect sub-item table is filled; the bw and bj loaders post
                    // their own event names in the same way.
                    EventBus.getDefault().post(new MessageEvent("insertDefectMsEnd"));
                }
            };
            new Runnable() {
                @Override
                public void run() {
                    BaseRequest.sendPostRequest_dms(defect_ms, handler, 6, ShareUtils.Companion.getInstance().getToken());
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取防缺陷部位类型字典数据
    private void initDefectBw() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Same field mapping as initDefectMs, stored through insertDefectBw, one row
                    // per array element.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject new_object = jsonArray.getJSONObject(i);
                        DefectBwBean defectBwBean = new DefectBwBean();
                        defectBwBean.setId(new_object.getString("id"));
                        defectBwBean.setName(new_object.getString("name"));
                        defectBwBean.setLevel(new_object.getString("level"));
                        defectBwBean.setDel_flag(new_object.getString("del_flag"));
                        defectBwBean.setParentId(new_object.getString("parentId"));
                        hiddenDefectHelper.insertDefectBw(defectBwBean);
                    }
                    EventBus.getDefault().post(new MessageEvent("insertDefectBwEnd"));
                }
            };
            new Runnable() {
                @Override
                public void run() {
                    BaseRequest.sendPostRequest_dbw(defect_bw, handler, 6, ShareUtils.Companion.getInstance().getToken());
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取防缺陷标准数据（字典表）
    private void initDefectBj() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Same five-field mapping again, stored through insertDefectBj.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject new_object = jsonArray.getJSONObject(i);
                        DefectBjBean defectBjBean = new DefectBjBean();
                        defectBjBean.setId(new_object.getString("id"));
                        defectBjBean.setName(new_object.getString("name"));
                        defectBjBean.setLevel(new_object.getString("level"));
                        defectBjBean.setDel_flag(new_object.getString("del_flag"));
                        defectBjBean.setParentId(new_object.getString("parentId"));
                        hiddenDefectHelper.insertDefectBj(defectBjBean);
                    }
                    EventBus.getDefault().post(new MessageEvent("insertDefectBjEnd"));
                }
            };
            new Runnable() {
                @Override
                public void run() {
                    BaseRequest.sendPostRequest_dbj(defect_bj, handler, 6, ShareUtils.Companion.getInstance().getToken());
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述： 获取隐患子类型字典数据.
     */
    public void initHiddenXl() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // parent_id is stored as ptypeValue and id as typeValue. For example, an
                    // element with id 12 and parent_id 3 becomes a row with typeValue 12 and
                    // ptypeValue 3, and pName is kept as received.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArray.size(); i++){
                        JSONObject new_object = jsonArray.getJSONObject(i);
                        HiddenXlBean hiddenXlBean = new HiddenXlBean();
                        hiddenXlBean.setName(new_object.getString("name"));
                        hiddenXlBean.setPtypeValue(new_object.getString("parent_id"));
                        hiddenXlBean.setTypeValue(new_object.getString("id"));
                        hiddenXlBean.setpName(new_object.getString("pName"));
                        hiddenDefectHelper.insertHiddenXl(hiddenXlBean);
                    }
                    EventBus.getDefault().post(new MessageEvent("insertHiddenXlEnd"));
                }
            };
            new Runnable() {
                @Override
                public void run() {
                    Log.d("获取token", "run");
                    // The token is read from ShareUtils at the moment the request starts, not when
                    // the plugin is constructed.
                    BaseRequest.sendPostRequest_hxl(hidden_xl, handler, 5,ShareUtils.Companion.getInstance().getToken());
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述： 获取隐患主类型字典数据.
     */
    public void initHiddenDl() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only name and id are kept, with id stored as typeValue; the sub-type rows
                    // loaded by initHiddenXl refer to these values through their ptypeValue.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArray.size(); i++){
                        JSONObject new_object = jsonArray.getJSONObject(i);
                        HiddenDlBean hiddenDlBean = new HiddenDlBean();
                        hiddenDlBean.setName(new_object.getString("name"));
                        hiddenDlBean.setTypeValue(new_object.getString("id"));
                        hiddenDefectHelper.insertHiddenDl(hiddenDlBean);
                    }
                    EventBus.getDefault().post(new MessageEvent("insertHiddenDlEnd"));
                }
            };
            new Runnable() {
                @Override
                public void run() {
                    BaseRequest.sendPostRequest_hdl(hidden_dl, handler, 5, ShareUtils.Companion.getInstance().getToken());
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述： 获取巡检人员信息.
     */
    public void initUser(){
        // No try block here, so an exception while starting the request reaches initHiddenDefect.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The whole user array is inserted in one call, and insertUserEnd is posted only
                // afterwards.
                photoNameDBHelper.insertUser(jsonArray);
                EventBus.getDefault().post(new MessageEvent("insertUserEnd"));
            }
        };
        new Runnable() {
            @Override
            public void run() {
                BaseRequest.getInspectionInfo(inspectionUser, handler, 3,ShareUtils.Companion.getInstance().getToken());
            }
        }.run();
    }
}
