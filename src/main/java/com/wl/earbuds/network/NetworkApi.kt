package com.wl.earbuds.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit services over one OkHttp client that sends every request through HeaderInterceptor
 * (platform header, language parameter).
 */
class NetworkApi private constructor() {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /** The service at baseUrl, which ends with a slash. */
    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)

    companion object {
        val INSTANCE: NetworkApi by lazy { NetworkApi() }
    }
}

/**
 * The server's API at the current ApiService.HOST (read anew on each use, so a changed URL applies).
 */
val apiService: ApiService
    get() = ApiServiceInitializer()
