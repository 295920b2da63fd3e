/*
 * Maps the code/tip/info response onto BaseResponse: code 0 means success, info is the data and
 * tip the message.
 */
package com.wl.earbuds.data.model.entity

import me.hgj.jetpackmvvm.network.BaseResponse

data class GyApiResponse2<T>(
    val code: Int,
    val tip: String,
    val info: T
) : BaseResponse<T>() {
    override fun isSuccess() = code == 0

    override fun getResponseCode() = code

    override fun getResponseData() = info

    override fun getResponseMsg() = tip
}
