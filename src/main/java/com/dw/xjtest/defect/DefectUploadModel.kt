/*
 * A view model that reads defect records and their photos from a local database helper and uploads
 * defect data and photos to a server, exposing every outcome through its own LiveData field. Each
 * local query is wrapped in Observable.create and run on the IO scheduler. The query emits its
 * result once, and the result is cast and stored in LiveData on the main thread. Each upload turns
 * a string map into multipart parts, sends them with the stored token to a DefectService built for
 * HttpConfig.hiddenDefectIp, and writes either the server response or a code-501 failure bean.
 * Observers should watch the field that matches the method they call.
 */
package com.dw.xjtest.defect

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dw.play.HttpConfig
import com.dw.xjtest.ApiManager
import com.dw.xjtest.BaseBean
import com.dw.xjtest.offlineUpload.HiddenDefectHelper
import com.dw.xjtest.service.DefectService
import com.dw.xjtest.utils.ShareUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class DefectUploadModel (application: Application) : AndroidViewModel(application) {

    /**
     * Shared by defectUpload, defectphoto, finddefectphoto and defectdelete, whose calls into it
     * run on the IO scheduler rather than the main thread.
     */
    var hiddenDefectHelper: HiddenDefectHelper = HiddenDefectHelper
        .getInstance(application, 1)

    /**
     * Holds one page of defect rows from defectUpload, each row a string-to-string map as the
     * helper returns it.
     */
    var hiddenDefecList = MutableLiveData<ArrayList<Map<String, String>>>()

    var defectphotoList = MutableLiveData<ArrayList<String>>()

    var finddefectphotoList = MutableLiveData<ArrayList<Map<String, String>>>()

    /**
     * Each upload field receives either the server's BaseBean or a locally built code-501 bean, so
     * an observer gets a value whether the request succeeds or fails.
     */
    var defectupdataresult = MutableLiveData<BaseBean<Any>>()
    var updataphotoresult = MutableLiveData<BaseBean<Any>>()
    var hiddenupdataphotoresult = MutableLiveData<BaseBean<Any>>()
    /**
     * Holds the message string that deleteDefectBydefid returns for the last delete.
     */
    var defectdeleteresult = MutableLiveData<String>()

    /**
     * Loads one page of defects between startDate and endDate; pageNo is converted to a string
     * before the query, while type is passed as an Int.
     */
    fun defectUpload(pageNo: Int, type: Int, startDate: String, endDate: String) {

        val observable = Observable.create(ObservableOnSubscribe<Any?> {
            var hiddenList = hiddenDefectHelper.queryDefectByTimeAndPage(
                pageNo.toString(),
                startDate,
                endDate,
                type
            )
            // The whole list goes out in a single emission; the subscriber acts on this value
            // alone.
            it.onNext(hiddenList)
        })

        // subscribeOn moves the database query off the main thread, and observeOn brings the
        // result back to the main thread, where LiveData.value must be set.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    // The cast expects the helper to return an ArrayList of string maps; any other
                    // type throws here, on the main thread.
                    hiddenDefecList.value = t as ArrayList<Map<String, String>>
                    Log.e("212", "222")

                }
            })
    }

    /**
     * Loads the photos of one defect as a list of strings into defectphotoList, using the same
     * IO-to-main pattern as defectUpload.
     */
    fun defectphoto(defect_id: String) {

        val observable = Observable.create(ObservableOnSubscribe<Any?> {
            var photoList = hiddenDefectHelper.queryDefectPhotoBydefid(
                defect_id
            )
            it.onNext(photoList)
        })

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    defectphotoList.value = t as ArrayList<String>

                }
            })
    }

    /**
     * Like defectphoto, but uses a different helper query whose rows are string maps and stores
     * them in finddefectphotoList.
     */
    fun finddefectphoto(defect_id: String) {

        val observable = Observable.create(ObservableOnSubscribe<Any?> {
            var findPhotoList = hiddenDefectHelper.finddefectphotoListBydefectid(
                defect_id
            )

            it.onNext(findPhotoList)
        })

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    finddefectphotoList.value = t as ArrayList<Map<String, String>>

                }
            })
    }

    /**
     * Reads the token when called and builds a new service for each request, so a changed token or
     * host takes effect on the next call.
     */
    fun defectupdata(requestMap: Map<String, String?>) {
        val token = ShareUtils.getInstance().getToken()
        val map: Map<String, RequestBody> = generateRequestBody(requestMap)

        val apiService = ApiManager.getInstance()
            .create(DefectService::class.java, HttpConfig.hiddenDefectIp)
        // Token and multipart parts go to upDataDefect; the request runs on IO, and every callback
        // below runs on the main thread.
        apiService.upDataDefect(token, map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseBean<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseBean<Any>) {
                    Log.d("SQY", t.toString())
                    defectupdataresult.value = t
                }

                // Any failure, whether from the network or from parsing the response, becomes a
                // 501 bean with a network-failure message, so that observers see the failure as a
                // value.
                override fun onError(e: Throwable) {
                    Log.d("SQY", e.localizedMessage.toString())
                    var baseBean: BaseBean<Any> = BaseBean(
                        501,
                        "网络请求失败！！！请检查网络",
                        ""
                    )
                    defectupdataresult.value = baseBean
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Same flow and failure handling as defectupdata, but posts to upDataPhoto and reports into
     * updataphotoresult.
     */
    fun updataphoto(requestMap: Map<String, String?>, file: File) {
        val token = ShareUtils.getInstance().getToken()
        val map: Map<String, RequestBody> = generateRequestBody(requestMap)
        val apiService = ApiManager.getInstance()
            .create(DefectService::class.java, HttpConfig.hiddenDefectIp)
        apiService.upDataPhoto(token, map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseBean<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseBean<Any>) {
                    Log.d("SQY", t.toString())
                    updataphotoresult.value = t
                }

                override fun onError(e: Throwable) {
                    Log.d("SQY", e.localizedMessage.toString())
                    var baseBean: BaseBean<Any> = BaseBean(
                        501,
                        "网络请求失败！！！请检查网络",
                        ""
                    )
                    updataphotoresult.value = baseBean
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Same flow as defectupdata against upDataHiddenPhoto, reporting into hiddenupdataphotoresult.
     */
    fun hiddenupdataphoto(requestMap: Map<String, String?>) {
        val token = ShareUtils.getInstance().getToken()
        val map: Map<String, RequestBody> = generateRequestBody(requestMap)
        val apiService = ApiManager.getInstance()
            .create(DefectService::class.java, HttpConfig.hiddenDefectIp)
        apiService.upDataHiddenPhoto(token, map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseBean<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseBean<Any>) {
                    Log.d("SQY", t.toString())
                    hiddenupdataphotoresult.value = t
                }

                override fun onError(e: Throwable) {
                    Log.d("SQY", e.localizedMessage.toString())
                    hiddenupdataphotoresult.value = BaseBean(501, "网络请求失败！！！请检查网络", "")
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Deletes one defect through the helper on IO and stores the helper's returned message, cast
     * to String, in defectdeleteresult.
     */
    fun defectdelete(defect_id: String) {

        val observable = Observable.create(ObservableOnSubscribe<Any?> {
            var message =
                hiddenDefectHelper.deleteDefectBydefid(defect_id)
            it.onNext(message)
        })

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    defectdeleteresult.value = t as String
                }
            })
    }

    /**
     * Wraps each value as a multipart/form-data body under its own key; a null value becomes an
     * empty body, so {"a":"x","b":null} yields two parts, "a" holding x and "b" empty. An empty
     * input yields an empty map.
     */
    private fun generateRequestBody(requestDataMap: Map<String, String?>): Map<String, RequestBody> {
        // A HashMap does not keep the input's key order, so the parts may be sent in any order.
        val requestBodyMap: MutableMap<String, RequestBody> = HashMap()
        requestDataMap.keys.forEach { key ->
            val requestData = requestDataMap[key] ?: ""
            val requestBody: RequestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), requestData
            )
            requestBodyMap[key] = requestBody
        }
        return requestBodyMap
    }

}
