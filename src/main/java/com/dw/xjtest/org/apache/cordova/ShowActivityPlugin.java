/*
 * Exposes device location to the web layer through two Cordova actions that share the static
 * MainActivity.object. "dingwei" starts a single AMap location fix; its listener fills a
 * JSONObject with address, latitude, longitude and location type and stores it in
 * MainActivity.object, but sends nothing back to JavaScript itself. "getAddress" later returns
 * that stored object, so it only succeeds after a "dingwei" fix has completed. When the fix has no
 * address, reverse geocoding runs asynchronously and writes the address into the already stored
 * object afterwards.
 */
package com.dw.xjtest.org.apache.cordova;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dw.xjtest.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowActivityPlugin extends CordovaPlugin {
    public static final String ACTION = "call";
    /**
     * Overwritten on every execute call, so mHandler always replies to the most recent caller.
     */
    private CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        Log.d("SQY","execute: action ShowActivityPlugin "+action);
        this.callbackContext = callbackContext;
        if(action.equals("dingwei")){
            Log.d("SQY","execute: dingwei");
            // The cast throws ClassCastException unless the hosting activity is MainActivity.
            MainActivity context = (MainActivity) cordova.getActivity();
            Log.d("SQY","execute: callbackContext.getCallbackId() 10"+callbackContext.getCallbackId());
            Log.d("SQY","execute: callbackContext.isFinished() "+callbackContext.isFinished());
            //高德地图定位
            AMapLocationClient mLocationClient = null;
            // A construction failure is reported through error, and the method still returns true
            // so Cordova treats the action as handled.
            try {
                mLocationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
                return true;
            }
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            // Together with setOnceLocation, this asks for a single, freshest fix instead of
            // continuous updates.
            mLocationOption.setOnceLocationLatest(true);
            //返回地址信息
            mLocationOption.setNeedAddress(true);
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            //不使用缓存定位
            mLocationOption.setLocationCacheEnable(false);
            GeocodeSearch geocodeSearch = null;
            try {
                geocodeSearch = new GeocodeSearch(cordova.getActivity());
            } catch (AMapException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
                return true;
                }
            JSONObject ob = new JSONObject();
            // These copies are effectively final, so the lambda can capture them.
            GeocodeSearch finalGeocodeSearch = geocodeSearch;
            AMapLocationClient finalMLocationClient = mLocationClient;
            mLocationClient.setLocationListener(aMapLocation ->{
                // On a failed fix the client is destroyed and no result is stored, so
                // MainActivity.object keeps whatever an earlier call left.
                if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    finalMLocationClient.onDestroy();
                    return;
                }
                try {
                    if (TextUtils.isEmpty(aMapLocation.getAddress())) {
                        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // Reverse geocoding searches within 200 metres of the fix, using AMap's
                        // own coordinate type.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                        finalGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                try {
                                    if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                        // This runs after the listener has already stored ob, so
                                        // the address shows up in MainActivity.object only once
                                        // the search returns.
                                        ob.put("address", result.getRegeocodeAddress().getFormatAddress());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                        // The search is asynchronous, and the coordinates below are written right
                        // away without waiting for it.
                        finalGeocodeSearch.getFromLocationAsyn(query);
                    }else{
                        ob.put("address", aMapLocation.getAddress());
                    }
                        ob.put("lat", aMapLocation.getLatitude());
                        ob.put("lon", aMapLocation.getLongitude());
                        ob.put("type",aMapLocation.getLocationType());
                    // Publishes the result that a later "getAddress" call returns.
                    MainActivity.object = ob;
                    finalMLocationClient.stopLocation();
                    // Releases the client after the single fix, so each "dingwei" call builds a
                    // new one.
                    finalMLocationClient.onDestroy();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            //高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Options are applied before starting, and the listener set above receives the result
            // on a later callback.
            mLocationClient.startLocation();
        }else if (action.equals("getAddress")){
                Log.d("SQY","execute: MainActivity.object "+MainActivity.object);
                // Stays null until the first successful fix, so early calls get the "no result
                // yet" error.
                if(null != MainActivity.object){
                    callbackContext.success(MainActivity.object);
                } else {
                    callbackContext.error("暂无定位结果");
                }
            }
        return true;
        }

    /**
     * Sends an OK result with the text "成功" to the callbackContext stored by the latest execute
     * call.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("SQY","execute: callbackContext.isFinished() "+callbackContext.isFinished());
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "成功");
            // Keeps the JavaScript callback open, so it can receive further results after this
            // one.
            pluginResult.setKeepCallback(true); // Keep callback
            callbackContext.sendPluginResult(pluginResult);
            Log.d("SQY","execute: callbackContext.isFinished() "+callbackContext.isFinished());

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
