/*
 * Builds Retrofit services that return RxJava2 types and parse bodies with Gson. Every service
 * shares the one OkHttpClient held by the single instance from getInstance. Each create call
 * builds a fresh Retrofit, so a caller can keep the service it gets. baseUrl must end in "/" or
 * Retrofit's builder throws.
 */
package com.dw.xjtest

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Makes the Retrofit services (RxJava2 + Gson) for a base URL. */
class ApiManager private constructor() {
    private val client = OkHttpClient()

    fun <T> create(service: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    companion object {
        private val instance = ApiManager()

        fun getInstance(): ApiManager {
            return instance
        }
    }
}
