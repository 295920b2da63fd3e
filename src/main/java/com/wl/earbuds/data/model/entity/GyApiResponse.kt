/*
 * Maps the code/tip/list response onto BaseResponse: code 0 means success, list is the data and
 * tip the message.
 */
package com.wl.earbuds.data.model.entity

import me.hgj.jetpackmvvm.network.BaseResponse

data class GyApiResponse<T>(
    val code: Int,
    val tip: String,
    val list: T
) : BaseResponse<T>() {
    override fun isSuccess() = code == 0

    override fun getResponseCode() = code

    override fun getResponseData() = list

    override fun getResponseMsg() = tip
}
