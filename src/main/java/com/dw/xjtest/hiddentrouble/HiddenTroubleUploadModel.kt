/*
 * Backs the hidden-trouble upload screens. It reads stored hidden-trouble records, their line and
 * tower links and their photos through HiddenDefectHelper, and sends records and photos to the
 * server as multipart form fields. Each method starts an Rx chain and reports its outcome only by
 * setting one of the MutableLiveData fields, which the UI observes. Local reads run on the io
 * scheduler and deliver on the main thread, except the paged list load, which sets no scheduler.
 * The three upload calls share generateRequestBody and turn any network error into a 501 result
 * instead of an error signal.
 */
package com.dw.xjtest.hiddentrouble

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dw.play.HttpConfig
import com.dw.xjtest.ApiManager
import com.dw.xjtest.BaseBean
import com.dw.xjtest.bean.HiddenTroubleUploadBean
import com.dw.xjtest.offlineUpload.HiddenDefectHelper
import com.dw.xjtest.service.DefectService
import com.dw.xjtest.service.HiddenTroubleService
import com.dw.xjtest.utils.ShareUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds one LiveData per query or upload, so each screen action has its own result channel. A new
 * call overwrites the previous value of its field.
 */
class HiddenTroubleUploadModel (application: Application) : AndroidViewModel(application){
    /**
     * Obtained once at construction and used by every local read and by the delete.
     */
    var hiddenDefectHelper: HiddenDefectHelper = HiddenDefectHelper.getInstance(application, 1)
    /**
     * Receives the joined list built by hiddenTroubleUpload, one bean per stored record on the
     * requested page.
     */
    var hiddenTroubleList = MutableLiveData<ArrayList<HiddenTroubleUploadBean>>()
    var hiddenphotoList  = MutableLiveData<java.util.ArrayList<String>>()
    /**
     * Set by hiddenupdata to the server's BaseBean, or to the locally built 501 bean on failure.
     * updataphotoresult and hiddenupdataphotoresult play the same role for the two photo uploads.
     */
    var hiddenupdataresult  = MutableLiveData<BaseBean<Any>>()
    var updataphotoresult  = MutableLiveData<BaseBean<Any>>()

    /**
     * Photo rows for one record as column-name maps, unlike hiddenphotoList, which holds plain
     * strings.
     */
    var findhiddenphotoList  = MutableLiveData<java.util.ArrayList<Map<String, String>>>()
    var hiddenupdataphotoresult  = MutableLiveData<BaseBean<Any>>()
    /**
     * Set to whatever deleteHiddenByhidid returns, cast to String.
     */
    var hiddendeleteresult  = MutableLiveData<String>()
    /**
     * Loads one page of stored records filtered by type and date range, attaches each record's
     * line/tower spans, and posts the list to hiddenTroubleList. No subscribeOn or observeOn is
     * applied, so both queries, the join and the LiveData assignment run on the calling thread
     * inside subscribe.
     */
    fun hiddenTroubleUpload(pageNo:Int,type:Int,startDate:String,endDate:String) {
        val hiddenTroubleUploadBeanList = ArrayList<HiddenTroubleUploadBean>()
        val observable = Observable
                .create(ObservableOnSubscribe<Any> { e ->
                    val list = hiddenDefectHelper.queryHiddenTroubleByTimeAndPage(pageNo.toString(),startDate,endDate,type)

                    // Only onNext is emitted, never onComplete. zip needs just this one item from
                    // each source to produce its single result.
                    e.onNext(list)
                })
        val lineTowerObservable = Observable
                .create(ObservableOnSubscribe<Any> { e ->
                    val list = hiddenDefectHelper.queryHiddenTroubleLineTower()
                    // Fetches every line/tower row, not only those for this page; the join below
                    // filters them by hidden_id.
                    e.onNext(list)
                })
        // Join each hidden trouble row with the line/tower rows that share its hidden_id
        Observable.zip(observable,lineTowerObservable, BiFunction<Any, Any, ArrayList<HiddenTroubleUploadBean>> { a, b ->
            val hiddentroublelist = a as ArrayList<Map<String, String>>
            val linetowerlist = b as ArrayList<Map<String, String>>
            var hiddenTroubleUploadBean = HiddenTroubleUploadBean()

            // The nested loop costs records times line/tower rows. A record with no matching row
            // gets an empty linetowerlist rather than null.
            for (i in 0 until hiddentroublelist.size){
                // Each field is copied by column name; a missing column leaves the bean field
                // null.
                hiddenTroubleUploadBean.hidden_id = hiddentroublelist[i]["hidden_id"]

                hiddenTroubleUploadBean.hidden_createtime =hiddentroublelist[i]["hidden_createtime"]
                hiddenTroubleUploadBean.hidden_bigtype =hiddentroublelist[i]["hidden_bigtype"]
                hiddenTroubleUploadBean.hidden_bigtype_code =hiddentroublelist[i]["hidden_bigtype_code"]
                hiddenTroubleUploadBean.hidden_smalltype =hiddentroublelist[i]["hidden_smalltype"]
                hiddenTroubleUploadBean.hidden_smalltype_code =hiddentroublelist[i]["hidden_smalltype_code"]
                hiddenTroubleUploadBean.hidden_class =hiddentroublelist[i]["hidden_class"]
                hiddenTroubleUploadBean.hidden_class_code =hiddentroublelist[i]["hidden_class_code"]
                hiddenTroubleUploadBean.hidden_flood =hiddentroublelist[i]["hidden_flood"]
                hiddenTroubleUploadBean.hidden_flood_code =hiddentroublelist[i]["hidden_flood_code"]
                hiddenTroubleUploadBean.hidden_dec =hiddentroublelist[i]["hidden_dec"]
                hiddenTroubleUploadBean.hidden_pic_numone =hiddentroublelist[i]["hidden_pic_numone"]
                hiddenTroubleUploadBean.hidden_class_address =hiddentroublelist[i]["hidden_class_address"]
                hiddenTroubleUploadBean.sussessImg =hiddentroublelist[i]["sussessImg"]
                hiddenTroubleUploadBean.failImg =hiddentroublelist[i]["failImg"]
                hiddenTroubleUploadBean.latitude =hiddentroublelist[i]["latitude"]
                hiddenTroubleUploadBean.longitude =hiddentroublelist[i]["longitude"]
                hiddenTroubleUploadBean.hidden_status =hiddentroublelist[i]["hidden_status"]
                val hiddenLineTowerList= arrayListOf<Map<String?,String?>>()
                for (j in 0 until linetowerlist.size){
                    // For example, a record with hidden_id 7 and two line/tower rows carrying
                    // hidden_id 7 gets a two-entry list, one map per span.
                    if (hiddentroublelist[i]["hidden_id"]== linetowerlist[j]["hidden_id"]){
                        val map = mutableMapOf<String?,String?>()
                        // Keys are renamed for the bean: line_start_tower becomes
                        // start_tower_name, and line_start_tower_id becomes start_tower_id.
                        map["start_tower_name"] = linetowerlist[j]["line_start_tower"]
                        map["end_tower_name"] = linetowerlist[j]["line_end_tower"]
                        map["line_id"] = linetowerlist[j]["line_id"]
                        map["line_name"] = linetowerlist[j]["line_name"]
                        map["start_tower_id"] = linetowerlist[j]["line_start_tower_id"]
                        map["end_tower_id"] = linetowerlist[j]["line_end_tower_id"]
                        hiddenLineTowerList.add(map)
                    }
                }
                hiddenTroubleUploadBean.linetowerlist = hiddenLineTowerList
                hiddenTroubleUploadBeanList.add(hiddenTroubleUploadBean)
                // A fresh bean is needed after each add. Reusing one instance would make every
                // list entry the same object, holding the last record's values.
                hiddenTroubleUploadBean = HiddenTroubleUploadBean()
            }

            // The result list is created outside the zip function, so each call to
            // hiddenTroubleUpload gets its own list.
            return@BiFunction hiddenTroubleUploadBeanList

        }
        ).subscribe(Consumer<ArrayList<HiddenTroubleUploadBean>>{o-> hiddenTroubleList.value = o})
    }

    /**
     * Loads the stored photo entries for one record on the io scheduler and posts them on the main
     * thread. The consumer casts the result to an ArrayList of strings.
     */
    fun hiddenphoto(hidden_id: String) {
        val observable = Observable
                .create(ObservableOnSubscribe<Any> { e ->
                    val list = hiddenDefectHelper.queryHiddenPhotoByhidid(hidden_id)
                    e.onNext(list)
                })
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{o-> hiddenphotoList.value = o as java.util.ArrayList<String>})
    }


    /**
     * Wraps each value as a multipart/form-data text part under the same key, the map-of-parts
     * form the upload services take. A null value becomes an empty part rather than being dropped:
     * {hidden_id=7, note=null} yields two parts, with note empty.
     */
    private fun generateRequestBody(requestDataMap: Map<String, String?>): MutableMap<String, RequestBody> {
        val tempMap = HashMap<String, RequestBody>()
        for (key in requestDataMap.keys) {
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), requestDataMap[key]?:"")
            tempMap[key] = body
        }
        return tempMap
    }

    /**
     * Uploads one record's fields with the stored token. The outcome reaches hiddenupdataresult
     * either as the server's BaseBean or as a local 501 bean.
     */
    fun hiddenupdata(requestMap: Map<String, String?>) {
        val token = ShareUtils.getInstance().getToken()
        val map = generateRequestBody(requestMap)
        ApiManager
                .getInstance()
                .create(HiddenTroubleService::class.java, HttpConfig.hiddenDefectIp)
                .upDataHidden(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<BaseBean<Any>> {
                    override fun onError(e: Throwable) {
                        Log.d("SQY",e.localizedMessage.toString())
                        // The error is not passed on; observers see a normal result whose code 501
                        // and network-failure message mark it as a local failure.
                        var error = BaseBean(501,"网络请求失败！！！请检查网络","")
                        hiddenupdataresult.value = error
                    }

                    override fun onNext(t: BaseBean<Any>) {
                        Log.d("SQY",t.toString())
                        hiddenupdataresult.value = t
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }
    /**
     * Same flow as hiddenupdata, but through DefectService.upDataPhoto, with results in
     * updataphotoresult.
     */
    fun updataphoto(requestMap: Map<String, String?>) {
        val token = ShareUtils.getInstance().getToken()
        val map = generateRequestBody(requestMap)
        ApiManager
                .getInstance()
                .create(DefectService::class.java, HttpConfig.hiddenDefectIp)
                .upDataPhoto(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<BaseBean<Any>> {
                    override fun onError(e: Throwable) {
                        Log.d("SQY",e.localizedMessage.toString())
                        var error = BaseBean(501,"网络请求失败！！！请检查网络","")
                        updataphotoresult.value = error
                    }

                    override fun onNext(t: BaseBean<Any>) {
                        Log.d("SQY",t.toString())
                        updataphotoresult.value = t
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }
    /**
     * Like hiddenphoto, but delivers the photo rows as maps into findhiddenphotoList.
     */
    fun findhiddenphoto(hidden_id: String) {
        val observable = Observable
                .create(ObservableOnSubscribe<Any> { e ->
                    val list = hiddenDefectHelper.findhiddenphotoListByhidid(hidden_id)
                    e.onNext(list)
                })
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{o-> findhiddenphotoList.value = o as java.util.ArrayList<Map<String, String>>})
    }
    /**
     * Same flow as hiddenupdata, sending photo fields through
     * HiddenTroubleService.upDataHiddenPhoto, with results in hiddenupdataphotoresult.
     */
    fun hiddenupdataphoto(requestMap: Map<String, String?>) {
        val token = ShareUtils.getInstance().getToken()
        val map = generateRequestBody(requestMap)
        ApiManager
                .getInstance()
                .create(HiddenTroubleService::class.java, HttpConfig.hiddenDefectIp)
                .upDataHiddenPhoto(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<BaseBean<Any>> {
                    override fun onError(e: Throwable) {
                        Log.d("SQY",e.localizedMessage.toString())
                        var error = BaseBean(501,"网络请求失败！！！请检查网络","")
                        hiddenupdataphotoresult.value = error
                    }

                    override fun onNext(t: BaseBean<Any>) {
                        Log.d("SQY",t.toString())
                        hiddenupdataphotoresult.value = t
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }
    /**
     * Deletes one stored record by hidden_id off the main thread and posts the helper's result,
     * cast to String, to hiddendeleteresult.
     */
    fun hiddendelete(hidden_id: String) {
        val observable = Observable
                .create(ObservableOnSubscribe<Any> { e ->
                    val list = hiddenDefectHelper.deleteHiddenByhidid(hidden_id)
                    e.onNext(list )
                })
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{o-> hiddendeleteresult.value = o as String})
    }
}
