/*
 * Wraps an AMap location client that the constructor sets up for high-accuracy fixes every 10000
 * ms. Each successful fix that is not a cached result becomes a LocationBean passed to the
 * callback, and it may then be appended to a per-day text file. Construct the object and then call
 * startLocation and stopLocation. A fix is written to a file only while isSaveOfflineLocation is
 * true and offlineSavePath is not blank. The date format and todayName are shared between the
 * constructor and the save routine.
 */
package com.dw.xjtest.utils

import androidx.fragment.app.FragmentActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class LocationManager(
    context: FragmentActivity?,
    private val offlineSavePath:String?,
    locationCallBack: LocationCallBack?
) {
    /**
     * Holds one delivered fix; every field is nullable, but each field is set before the bean
     * reaches the callback.
     */
    class LocationBean{
        var time:Long ?= null
        var latitude:Double ?= null
        var longitude: Double ?= null
        var address:String ?= null
        var locationDetail:String ?= null
    }

    interface LocationCallBack{
        fun onLocationInfo(locationBean: LocationBean)
    }
    private var mLocationListener : AMapLocationListener ?= null
    private var mLocationClient: AMapLocationClient ?= null
    private var dateFormat = SimpleDateFormat("yyyyMMdd")
    private var todayName = ""
    /**
     * Read on every fix, so switching it on or off takes effect from the next fix without
     * restarting location.
     */
    var isSaveOfflineLocation = false

    init {
        mLocationListener =
            AMapLocationListener { location ->
                if (location != null) {
                    // Fixes with any other error code are dropped with no callback and no save.
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // Collects GPS status, type, accuracy, satellites, trust level and speed
                        // into one readable string for locationDetail.
                        val sb = StringBuffer()
                        //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                        val gpsStatus = location.getGpsAccuracyStatus()
                        val locationType = location.getLocationType()
                        sb.append(
                            ("卫星信号强度："
                                    + gpsStatus) + "  "
                                    + "定位类型：" + locationType + "  "
                                    + "精度：" + location.getAccuracy() + "  "
                                    + "gps搜星数：" + location.getSatellites() + "  "
                                    + "可信度：" + location.getTrustedLevel() + "  "
                                    + "速度：" + location.getSpeed()
                        )

                        // 定位类型 4 和 9 的结果不回调、不保存
                        if(locationType != AMapLocation.LOCATION_TYPE_FIX_CACHE && locationType != AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE) {
                            val locationBean = LocationBean()
                            locationBean.time = location.getTime()
                            locationBean.latitude = location.getLatitude()
                            locationBean.longitude = location.getLongitude()
                            locationBean.address = location.getAddress()
                            locationBean.locationDetail = sb.toString()
                            // The callback runs before the save, so a failing file write cannot
                            // stop delivery.
                            locationCallBack!!.onLocationInfo(locationBean)
                            saveOfflineLocation(location.getLatitude(), location.getLongitude())
                        }
                    }
                }
            }

        val currTime = dateFormat.format(Date())
        // Gives a name of the form separator + yyyyMMdd + ".txt". saveOfflineLocation recomputes
        // it before each write, so this value is only used until the first save.
        todayName = File.separator + currTime + ".txt"

        // In init the client is still null, so this branch builds and configures the client
        // exactly once per instance.
        if (mLocationClient == null){
            //初始化定位
            mLocationClient = AMapLocationClient(context);
            //初始化AMapLocationClientOption对象
            val mLocationOption = AMapLocationClientOption()
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(10000)
            mLocationOption.setSensorEnable(true)
            //给定位客户端对象设置定位参数
            mLocationClient!!.setLocationOption(mLocationOption)
            //设置定位回调监听
            mLocationClient!!.setLocationListener(mLocationListener)
        }
    }

    /**
     * Appends one record to offlineSavePath + todayName. It returns early when the path is null or
     * blank or saving is off.
     */
    private fun saveOfflineLocation(latitude: Double, longitude: Double){
        if(offlineSavePath.isNullOrBlank() || ! isSaveOfflineLocation){
            return
        }
        // Recomputed on each call, so fixes taken after midnight go into the next day's file.
        todayName = File.separator + dateFormat.format(Date()) + ".txt"
        val localPath = offlineSavePath + todayName
        val file = File(localPath)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            // The record is "seconds,lat,lon;" with no newline, such as "<seconds>,30.5,114.3;".
            // The seconds come from the clock at write time, not from the fix time.
            val locationDetail = (System.currentTimeMillis() / 1000).toString() + "," + latitude + "," + longitude + ";"
            // The true flag opens in append mode, and use closes the writer even if write throws.
            val fw = FileWriter(localPath, true)
            fw.use { it.write(locationDetail) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun isSaveOfflineLocation(isSaveOfflineLocation:Boolean){
        this.isSaveOfflineLocation = isSaveOfflineLocation
    }

    fun startLocation(){
        // The client is assigned in init, so it is non-null after construction.
        mLocationClient!!.startLocation()
    }

    fun stopLocation(){
        mLocationClient!!.stopLocation()
    }

    companion object{
        private val TAG = LocationManager::class.java.simpleName
    }
}
