package com.pritezo.fitcloud.sdk.v2.features.builtin.wechatpay

/**
 * Both hooks default to no-ops, so implement only what you need.
 */
interface PayDataListener {

    fun sendData(byteArray: ByteArray) {
    }

    fun receiveData(byteArray: ByteArray) {
    }

}
