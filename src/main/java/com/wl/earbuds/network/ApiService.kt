/*
 * Declares the Retrofit endpoints for firmware lookup, device activation, product list, product
 * manual and app version, each a suspending POST. Except for the app version call, each one sends
 * a token in the Authorization header and its arguments as URL query parameters, and gets back a
 * GyApiResponse or GyApiResponse2 wrapper. The companion holds mutable base URLs that the
 * application can overwrite at run time, so the host is read when the service is built rather than
 * fixed.
 */
package com.wl.earbuds.network

import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.model.entity.GyApiResponse
import com.wl.earbuds.data.model.entity.GyApiResponse2
import com.wl.earbuds.data.model.entity.ProductItem
import com.wl.earbuds.data.model.entity.UseHelpResponse
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * 获取耳机推荐版本
     */
    @POST("/device/firmware/list")
    suspend fun getEarbudsVersion(
        @Header("Authorization") token: String,
        @Query("mac") mac: String,
        @Query("hardwareVersion") hardwareVersion: String,
        @Query("firmwareVersionInfo") firmwareVersionInfo: String
    ): GyApiResponse<List<FirmwareListResponse>>
    /**
     * 激活设备
     */
    @POST("/device/activate/device")
    suspend fun activateDevice(
        @Header("Authorization") token: String,
        @Query("mac") mac: String,
        @Query("productkey") productkey: String
    ): GyApiResponse<List<String>>
    /**
     * 获取产品列表
     */
    @POST("/device/product/list")
    suspend fun getProductList(
        @Header("Authorization") token: String,
        @Query("merchantId") merchantId: String,
        @Query("productKey") productKey: String
    ): GyApiResponse<List<ProductItem>>

    /**
     * 获取产品使用说明
     */
    @POST("/app/product/manual")
    suspend fun getProductManual(
        @Header("Authorization") token: String,
        @Query("merchantId") merchantId: String,
        @Query("productId") productId: String
    ): GyApiResponse2<UseHelpResponse>

    /**
     * 获取 App 最新版本
     */
    @POST("/app/version")
    suspend fun getAppVersion(): GyApiResponse2<AppVersionResponse>

    /**
     * HOST is the value ApiServiceInitializer passes to NetworkApi when it creates the service;
     * GreenApplication.changeUrl overwrites all four of these plain vars together.
     */
    companion object {
        var HOST = "https://api.example/"
        fun getHost(): String = HOST
        var TEST_HOST = "https://api.example/"
        var REMOTE_HOST = "https://api.example/"
        var REMOTE_HOST_GY = "https://api.example/"

    }
}
