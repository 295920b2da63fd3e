/*
 * Optional hooks, empty by default, that observe the pay bytes sent and received.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin.wechatpay

interface PayDataListener {

    fun sendData(byteArray: ByteArray) {
    }

    fun receiveData(byteArray: ByteArray) {
    }

}
