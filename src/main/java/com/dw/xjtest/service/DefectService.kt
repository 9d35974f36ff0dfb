/*
 * Declares Retrofit multipart POST endpoints for defect records and two kinds of photo upload,
 * each taking a Token header and a map of named request-body parts and returning an RxJava
 * Observable of BaseBean.
 */
package com.dw.xjtest.service

import com.dw.xjtest.BaseBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

@JvmSuppressWildcards // Retrofit refuses the Map<String, ? extends RequestBody> Kotlin makes of Map<String, RequestBody>
interface DefectService {
    /**
     * Each map key becomes one part name, and Retrofit omits the Token header when it is null.
     */
    @Multipart
    @POST("mobileBackstage/appDefectRecord/offlineAddDefectRecord")
    fun upDataDefect(@Header("Token") token:String?, @PartMap params: Map<String, RequestBody>): Observable<BaseBean<Any>>

    @Multipart
    @POST("mobileBackstage/appDefectRecord/offlineDefectFile")
    fun upDataHiddenPhoto(@Header("Token") token:String?, @PartMap params: Map<String, RequestBody>): Observable<BaseBean<Any>>

    /**
     * The query string is part of the path, so every call here sends connection-from=app.
     */
    @Multipart
    @POST("panoFile/file/v2/upload_file?connection-from=app")
    fun upDataPhoto(@Header("Token") token:String?, @PartMap params: Map<String, RequestBody>): Observable<BaseBean<Any>>
}
