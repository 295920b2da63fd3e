/*
 * Runs a payment certification session over one BLE connection. It subscribes to notifications on
 * the pay characteristic and, once notifications are set up, initializes PayCertificationApi. Each
 * incoming packet goes to the listener, the receiver callback and
 * PayCertificationApi.distributionData. Bytes the API wants to send are written back to the same
 * characteristic. reset ends the session, and setupNewCompat must run again before data flows.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin.wechatpay

import android.content.Context
import com.alibaba.aliagentsdk.callback.IBtReceiverCallback
import com.android.mltcode.paycertificationapi.PayCertificationApi
import com.android.mltcode.paycertification.call.VerificationListener
import com.polidea.rxandroidble3.NotificationSetupMode
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.internal.connection.FcConnection
import com.pritezo.wearkit.base.connector.BleBaseConnection
import com.pritezo.wearkit.base.utils.BytesUtil
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber
import java.util.UUID

class WeChatPayImpl(
    private val connector: FcConnectorImpl,
    private val context: Context,
) {

    companion object {
        private const val TAG = "Fc#WeChatPay Impl"
        /**
         * WeChatPayFeature uses these UUIDs to find the characteristic, and writeData uses the
         * characteristic UUID for writes, so one characteristic serves both directions.
         */
        val serviceUuid: UUID = UUID.fromString("00003802-0000-1000-8000-00805f9b34fb")
        val characteristicUuid: UUID = UUID.fromString("00004a02-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Guards reset, so that teardown only runs once per session.
     */
    @Volatile
    private var deviceConnected = false

    /**
     * Set by setupNewCompat and cleared by reset; writeData reads it, so a write after reset fails
     * with BleDisconnectedException.
     */
    private var connection: FcConnection? = null
    private var notifySubscription: Disposable? = null
    private var payListener: PayDataListener? = null
    fun setupNewCompat(
        connection: FcConnection,
        result: WeChatPayFeature.NotifyCharacteristic,
        deviceName: String?,
    ) {
        if (context is PayDataListener) {
            payListener = context
        }
        Timber.tag(TAG).i("onDeviceConnected")

        this.deviceConnected = true
        this.connection = connection
        this.notifySubscription = connection.rxBleConnection
                .setupNotification(result.notify, NotificationSetupMode.DEFAULT)
                .switchMap {
                    // The API calls this lambda with outgoing bytes, which are mirrored to the
                    // listener and written. Each write runs on its own; writeData swallows write
                    // errors, so the lambda always returns true.
                    PayCertificationApi.init(context, deviceName) { byteArray ->
                        Timber.tag(TAG).e("微信支付认证初始化成功！")
                        Timber.tag(TAG).e("writeData ,byteArray = ${byteArray.contentToString()} ")
                        payListener?.sendData(byteArray)
                        writeData(byteArray).subscribe()
                        true
                    }
                    return@switchMap it
                }
                .subscribe({
                    Timber.tag(TAG).i("Upload Ali callback:%s, data:%s", receiverCallback, BytesUtil.bytes2HexStr(it))
                    payListener?.receiveData(it)
                    // Catching here keeps the callback or the API from throwing out of onNext,
                    // which would end the notification subscription.
                    try {
                        receiverCallback?.onReceicerData(it)
                        PayCertificationApi.distributionData(it, VerificationCallback())
                    } catch (e: Exception) {
                        Timber.tag(TAG).w("Exception == $e")
                    }
                }, NotifyErrorLogger(result))
    }

    private fun writeData(data: ByteArray): Completable {
        Timber.tag(TAG).i("writeData data bytes = ${data.size}")
        // Copies the property into a local so the null check holds for the rest of the method.
        val connection: BleBaseConnection? = connection
        if (connection == null) {
            return Completable.error(BleDisconnectedException())
        }
        Timber.tag(TAG).i("writeData connection.mtuMaxBatchSize = ${connection.mtuMaxBatchSize}")

        return connection.rxBleConnection
                .writeCharacteristic(characteristicUuid, data)
                .ignoreElement()
                .doOnError(WriteErrorLogger)
                .onErrorComplete()
    }

    fun reset() {
        // Repeat calls are no-ops until setupNewCompat runs again. The notification subscription
        // is disposed here too.
        if (!deviceConnected) {
            return
        }
        deviceConnected = false
        // The subscription is disposed but not nulled; setupNewCompat overwrites it on the next
        // session.
        notifySubscription?.dispose()
        connection = null
        receiverCallback = null
    }

    fun release() {
        reset()
    }

    /**
     * Receives each incoming packet when set; reset clears it.
     */
    @Volatile
    private var receiverCallback: IBtReceiverCallback? = null

    /**
     * Logs the error that ends the notification stream, together with the characteristic; the
     * stream stays stopped until setupNewCompat runs again.
     */
    private class NotifyErrorLogger(
        private val result: WeChatPayFeature.NotifyCharacteristic,
    ) : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(TAG).w("Throwable = $it ,result.notify = ${result.notify}")
        }
    }

    private object WriteErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(TAG).w(it, "failed to sendReplyInfo")
        }
    }

    /**
     * A new instance is made for each incoming packet, and it only logs the verification result.
     */
    private class VerificationCallback : VerificationListener {
        override fun onError(errorCode: Int) {
            Timber.tag(TAG).i("Wechat pay callback fail onError == $errorCode")
        }

        override fun onUnknown(errorCode: Int) {
            Timber.tag(TAG).i("Wechat pay callback fail onUnknown == $errorCode")
        }

        override fun onSuccess() {
            Timber.tag(TAG).i("Wechat pay callback success!")
        }
    }
}
