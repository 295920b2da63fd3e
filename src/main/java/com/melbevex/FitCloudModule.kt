/*
 * Bridges React Native calls to a wearable SDK: it scans for and connects to devices, reads
 * battery, firmware and lyric-color settings, and sends wallpaper and firmware files. Methods
 * marked for React either settle a Promise or return nothing, while longer-running state is pushed
 * to JavaScript as named events through the shared emitter. initialize() must set that emitter
 * before initSdk() runs, because initSdk() hands the emitter's current value to the OTA and plate
 * managers and starts the observers that emit connection, battery and wallpaper events. Coroutine
 * work uses one IO scope, and Rx results are delivered through subscribe callbacks.
 */
package com.melbevex

import android.app.Application
import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.granwin.apkit.GranwinAgent
import com.granwin.apkit.utils.LogUtil
import com.melbevex.utils.FcOTAManager
import com.melbevex.utils.FcPlateManager
import com.pritezo.fitcloud.sdk.v2.FcSDK
import com.pritezo.wearkit.base.connector.AutoReconnectMode
import com.pritezo.wearkit.base.connector.ConnectorState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await

class FitCloudModule(val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * Assigned once in init from the application instance, so every React method can use the SDK
     * without checking whether it is ready.
     */
    val fcSDK: FcSDK
    /**
     * Holds the running scan so that scan() and stopScan() can end it. A new scan replaces this
     * reference.
     */
    private var scanDisposable: Disposable? = null
    private var connectorStateDisposable: Disposable? = null
    private var connectorErrorDisposable: Disposable? = null
    /**
     * Runs on IO unless a launch picks another dispatcher. initObserver switches to Main for
     * message collection.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        fcSDK = getFcSDK(MainApplication.getInstance())
    }

    @JvmField
    var emitter: DeviceEventManagerModule.RCTDeviceEventEmitter? = null

    override fun initialize() {
        super.initialize()
        // Until this runs, emitter is null and every emitter?.emit call in the module does
        // nothing.
        this.emitter = reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    }


    /**
     * Call order matters here: start comes first, and then encryption is turned on and its key is
     * set on the same singleton.
     */
    private fun initGranwinSDK(application: Application) {
        GranwinAgent.getInstance().start(application)
        GranwinAgent.getInstance().setEncryption(true)
        GranwinAgent.getInstance().setEncryptionKey("<ENCRYPTION_KEY>")
    }

    @ReactMethod
    @Throws(Throwable::class)
    fun initSdk() {
        // 初始化 Granwin SDK
        initGranwinSDK(MainApplication.getInstance())
        // 初始化 FitCloud SDK
        fitCloudSDKInit(context)
        // 初始化观察者
        initObserver()
        // 初始化升级与表盘发送的状态观察
        FcOTAManager.initFlowDfuStateProgress(emitter)
        // Both managers get the emitter value as it stands now. If initSdk runs before initialize,
        // they receive null.
        FcPlateManager.initFlowDfuStateProgress(emitter)

    }

    private fun initObserver() {
        // The SDK's connector states are reduced to three strings for JavaScript: PRE_CONNECTING,
        // PRE_CONNECTED and CONNECTING all map to "CONNECTING". getConnectStatus uses the same
        // mapping and must be kept in step with it.
        connectorStateDisposable =
            fcSDK.connector.observerConnectorState().subscribe({ state ->
                when (state) {
                    ConnectorState.CONNECTED -> {
                        emitter?.emit("connectStatusChange", "CONNECTED")
                    }

                    ConnectorState.CONNECTING, ConnectorState.PRE_CONNECTED, ConnectorState.PRE_CONNECTING -> {
                        // 开始尝试连接
                        emitter?.emit("connectStatusChange", "CONNECTING")
                    }

                    ConnectorState.DISCONNECTED -> {
                        // 连接失败 或者断开连接
                        emitter?.emit("connectStatusChange", "DISCONNECTED")

                    }
                }
            },
                {
                    LogUtil.d("observerConnectorState error " + it.message)
                })
        // 监听错误
        connectorErrorDisposable = fcSDK.connector.observerConnectorError().subscribe({
            // Only logs the error. No event reaches JavaScript, so a failed connection shows up
            // there only as a DISCONNECTED state.
            LogUtil.d("observerConnectorError " + it.throwable.message + " retryNumber:" + it.retryNumber + " " + it.retryContinue)
        }, {
            LogUtil.d("observerConnectorError error " + it.message)
        })

        // The collect runs for as long as the scope lives and does not return. Only message types
        // 91 and 93 produce events, and any other type is ignored.
        scope.launch(Dispatchers.Main) {
            fcSDK.connector.messageFeature().observerMessage().asFlow().collect {
                when (it.type) {
                    // 耳机仓电量变化
                    91 -> {
                        LogUtil.d("耳机仓电量变化")
                        // The event carries no payload. JavaScript has to call getBattery to read
                        // the new value.
                        emitter?.emit("batteryChange", null)
                    }

                    // 耳机仓壁纸变化
                    93 -> {
                        LogUtil.d("耳机仓壁纸变化")
                        // Like batteryChange, this is only a signal. getWallpaper returns the
                        // current dial number.
                        emitter?.emit("wallpaperChange", null)
                    }
                }
            }
        }
    }

    @ReactMethod
    fun scan() {
        // 开始扫描设备
        LogUtil.d("开始扫描")

        // The scan stops on its own after 120 seconds. observeOn delivers each result on the main
        // thread before it is emitted. A scan still running is stopped first.
        scanDisposable?.dispose()
        scanDisposable =
            fcSDK.scanner.scan(120, TimeUnit.SECONDS, isOnlyAdvHash = false, isFilterByUUID = true)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    LogUtil.d("扫描设备：name=" + it.name + " address=" + it.address + " rssi=" + it.rssi)
                    // Only the address is sent to JavaScript, and the same device may be reported
                    // more than once while the scan runs.
                    emitter?.emit("scanDevice", it.address)
                }, {
                    LogUtil.d("扫描设备错误：$it")
                    emitter?.emit("scanDeviceError", null)

                })
    }

    @ReactMethod
    fun stopScan() {
        // 停止扫描设备
        LogUtil.d("停止扫描")
        // Disposing ends the scan early. Because the reference is kept, a later scan() disposes it
        // again before it starts a new one.
        scanDisposable?.dispose()
    }

    @ReactMethod
    fun connect(deviceAddress: String, promise: Promise) {
        // 连接设备
        try {
            // Bonding and reconnect mode are set before connect, so they apply to this connection
            // attempt.
            fcSDK.connector.setAutoCreateBleBond(true)
            fcSDK.connector.setAutoReconnectMode(AutoReconnectMode.BALANCED)
            fcSDK.connector.connect(
                deviceAddress, "acmebrand",
                isRequestLeName = true, isRequestSppName = true,
                maxRetry = 0, longitude = 0.0f, latitude = 0.0f
            )
            // True only means the connect call returned without throwing. Whether the link came up
            // is reported later through connectStatusChange events.
            promise.resolve(true)
        } catch (e: Exception) {
            LogUtil.d("扫描设备错误：$e")
            // Failures resolve false rather than reject, so JavaScript never needs a catch for
            // connect.
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun disconnect(promise: Promise) {
        // 断开连接
        try {
            fcSDK.connector.disconnect()
            promise.resolve(true)
        } catch (e: Exception) {
            LogUtil.d("connect error $e")
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun reconnect() {
        // 重新连接
        fcSDK.connector.reconnect()
    }

    @ReactMethod
    fun getConnectStatus(promise: Promise) {
        try {
            val connectorState = fcSDK.connector.connectorState
            LogUtil.d("connectorState: $connectorState")
            // The else branch turns any other state into "FAIL". An exception while reading the
            // state rejects the Promise instead.
            when (connectorState) {
                ConnectorState.CONNECTED -> {
                    promise.resolve("CONNECTED")
                }

                ConnectorState.CONNECTING, ConnectorState.PRE_CONNECTED, ConnectorState.PRE_CONNECTING -> {
                    promise.resolve("CONNECTING")
                }

                ConnectorState.DISCONNECTED -> {
                    promise.resolve("DISCONNECTED")
                }

                else -> {
                    promise.resolve("FAIL")
                }
            }
        } catch (e: Exception) {
            promise.reject("Connection error", e)
        }
    }


    @ReactMethod
    fun getFirmwareVersion(promise: Promise) {
        // 获取固件版本
        try {
            val deviceInfo = fcSDK.connector.configFeature().deviceInfo
            val map = Arguments.createMap()
            // The raw firmware string is passed through unchanged, next to the derived display
            // version.
            map.putString("firmwareVersion", deviceInfo.app)

            map.putString("displayVersion", getDisplayVersion(deviceInfo.app, deviceInfo.project))
            LogUtil.e("获取版本：getProject=" + deviceInfo.project)
            promise.resolve(map)
        } catch (e: Exception) {
            LogUtil.e("获取版本错误：$e")
            promise.reject("Firmware version error", e)
        }
    }

    /**
     * Example: firmware "00123" with a project ending in "52c1" gives "2123", and any other project
     * gives "1123". An all-zero firmware string leaves only the leading digit, such as "1".
     */
    private fun getDisplayVersion(firmwareVersion: String, project: String): String {
        // Only zeros at the start are removed, so "00103" becomes "103" and keeps its inner zero.
        var firmwareVersionWithoutLeadingZeros = firmwareVersion.replace("^0+".toRegex(), "")
        val YTDefaultRiCodes: Array<String> = arrayOf("52C1", "52C5")
        var ytCurrentModelCode = 1;
        // The loop does not stop at the first match, but every match sets the same value, so the
        // result is 2 whichever code matches.
        for (item in YTDefaultRiCodes) {
            if (project.endsWith(item, ignoreCase = true)) {
                ytCurrentModelCode = 2;
            }
        }
        return ytCurrentModelCode.toString() + firmwareVersionWithoutLeadingZeros
    }

    @ReactMethod
    fun getBattery(promise: Promise) {
        // 获取电量
        fcSDK.connector.settingsFeature().requestBattery().subscribe({
            // The result is the percentage field alone, not the whole battery object.
            promise.resolve(it.percentage)
        }, {
            LogUtil.d("获取电量错误：$it")
            promise.reject("Battery error", it)
        })
    }

    @ReactMethod
    fun getLyricColor(promise: Promise) {
        // 获取歌词颜色
        fcSDK.connector.settingsFeature().requestLyricColor().subscribe({
            val lyricColors = Arguments.createArray()
            // The first three entries of the reply become a three-number array, for example [255,
            // 0, 0].
            lyricColors.pushInt(it[0])
            lyricColors.pushInt(it[1])
            lyricColors.pushInt(it[2])
            promise.resolve(lyricColors)
        }, {
            LogUtil.d("获取歌词颜色错误：$it")
            promise.reject("Lyric color error", it)
        })

    }

    @ReactMethod
    fun setLyricColor(r: Int, g: Int, b: Int, promise: Promise) {
        // 设置歌词颜色
        scope.launch {
            try {
                // onErrorComplete turns an SDK error into completion, so await does not throw for
                // it. The catch block only sees failures raised before or outside the Rx chain.
                // doOnComplete comes before onErrorComplete, so only a real success resolves true.
                fcSDK.connector.settingsFeature().setLyricColor(r, g, b)
                    .doOnError {
                        // Either this callback or the doOnComplete one fires for a given run, so
                        // the Promise settles once.
                        promise.resolve(false)
                    }
                    .doOnComplete {
                        promise.resolve(true)
                    }
                    .onErrorComplete()
                    .await()
            } catch (e: Exception) {
                LogUtil.d("设置歌词颜色错误： ${e.message}")
                promise.resolve(false)
            }
        }
    }

    // 获取当前壁纸信息
    @ReactMethod
    fun getWallpaper(promise: Promise) {
        scope.launch {
            try {
                // await suspends this IO coroutine until the SDK replies. An error thrown here is
                // caught below.
                val currentDialInfo =
                    fcSDK.connector.settingsFeature().requestDialPushInfo().await()
                LogUtil.d("壁纸信息： $currentDialInfo")
                promise.resolve(currentDialInfo.currentDialNum)
            } catch (e: Exception) {
                LogUtil.e("获取壁纸信息错误： ${e.message}")
                // Failure resolves null rather than rejecting, so JavaScript should treat null as
                // "unknown".
                promise.resolve(null)
            }
        }
    }

    // 设置壁纸
    @ReactMethod
    fun setWallpaper(type:String, id: Int, base64: String, promise: Promise) {
        if(type == "dynamic") {
            // Dynamic wallpapers are prebuilt bin files in the app assets, named by id. The base64
            // argument is ignored on this path.
            val plateBinFile = getFileAsByteArray("magic-wallpaper/dynamic/${id}.bin")
            if(plateBinFile != null) {
                FcPlateManager.doSend(plateBinFile)
                // Resolves true as soon as doSend returns. The result of doSend is not awaited or
                // checked.
                promise.resolve(true)
            } else {
                promise.resolve(false)
            }
        } else {
            // 如果是这个路径的话，则代表直接发送资源文件
            var wallPaperBase64 = base64;
            if(type == "static") {
                var result = convertAssetToBase64("magic-wallpaper/static/${id}.jpg");
                if(result == null) {
                    promise.resolve(false)
                    // The return is needed so that generation does not run with an empty image
                    // after the Promise has already resolved false.
                    return
                }
                wallPaperBase64 = result;
            }
            // 生成并发送耳机仓壁纸
            FcPlateManager.asyncGeneratePlateBin(wallPaperBase64, id, { it ->
                FcPlateManager.doSend(it)
                promise.resolve(true)
            }, {
                LogUtil.e("生成表盘错误：$it")
                promise.resolve(false)
            })
        }
    }

    // 升级
    @ReactMethod
    fun sendOTAFile(filePath: String) {
        val file = File(filePath)
        // Nothing is returned to JavaScript. Any outcome of the update has to come through the OTA
        // manager's use of the emitter.
        FcOTAManager.startOtaUpdateEvent(file);
    }


    // 获取资源文件
    fun readAssetFile(assetFilePath: String): ByteArray? {
        val assetManager = context.assets
        val byteArrayOutputStream = ByteArrayOutputStream()

        try {
            // use closes the stream even when read throws. The bytes are then read in 1 KB chunks
            // until read returns -1.
            assetManager.open(assetFilePath).use { inputStream ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead)
                }
            }
            return byteArrayOutputStream.toByteArray()
        } catch (e: IOException) {
            // 处理文件读取错误
            LogUtil.e("读取资源文件错误：" + e.message)
            e.printStackTrace()
        }

        // Reached only after an IOException. Callers treat null as "asset missing or unreadable".
        return null
    }

    fun convertAssetToBase64(assetFilePath: String): String? {
        val fileBytes = readAssetFile(assetFilePath)
        return if (fileBytes != null) {
            // Base64.DEFAULT inserts line breaks into long output, and the string is handed to
            // asyncGeneratePlateBin in that form.
            Base64.encodeToString(fileBytes, Base64.DEFAULT)
        } else {
            null
        }
    }

    fun getFileAsByteArray(assetFilePath: String): ByteArray?
    {
        // Same result as readAssetFile. The bytes are not encoded.
        return readAssetFile(assetFilePath)
    }

    override fun getName(): String {
        // JavaScript looks up this module through NativeModules by this name.
        return "FitCloudModule"
    }

    companion object {
        val TAG: String = "FitCloudModule"
        const val START_ID: Int = 0x8001
        var dialSpacesIndex: Int = -1
    }
}
