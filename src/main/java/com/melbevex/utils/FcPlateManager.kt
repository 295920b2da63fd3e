/*
 * Builds a custom watch dial binary from a base64 image, sends dial files to a connected watch
 * through the SDK's DFU manager, and reports transfer progress to React Native.
 * asyncGeneratePlateBin decodes the image and copies a template bin from assets into the cache
 * directory. DialWriter then draws the image into that bin, and the resulting bytes go to a
 * callback on the main thread. doSend starts a transfer and initFlowDfuStateProgress listens to
 * it; both use the same lazily created fcDialManager. dfuJob tracks the running send and blocks a
 * new one while it is active.
 */
package com.melbevex.utils

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.granwin.apkit.utils.LogUtil
import com.melbevex.FitCloudModule
import com.melbevex.MainApplication
import com.melbevex.R
import com.melbevex.getFcSDK
import com.pritezo.fitcloud.sdk.v2.FcSDK
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import com.pritezo.fitcloud.sdk.v2.utils.dial.DialDrawer
import com.pritezo.fitcloud.sdk.v2.utils.dial.DialWriter
import com.pritezo.wearkit.base.connector.ConnectorState
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext

object FcPlateManager {

    /**
     * One scope is shared by generation, sending and progress collection; nothing here cancels it,
     * so its coroutines outlive their callers.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    class DeviceAvailableException(val msg: String) : RuntimeException(msg)
    class DeviceBusyException(val msg: String) : RuntimeException(msg)

    val fcSDK: FcSDK = getFcSDK(MainApplication.getInstance())
    /**
     * Created on first use by doSend or the progress observer, so both work on the same manager
     * instance and the observer sees transfers that doSend starts.
     */
    val fcDialManager: FcDfuManager by lazy {
        getFcSDK(MainApplication.getInstance()).connector.newDfuManager(true)
    }


    fun asyncGeneratePlateBin(
        base64Str: String, dialId: Int, success: (ByteArray) -> Unit, fail: (Int) -> Unit
    ) {
        //根据表壳信息生成表壳 bin 文件
        scope.launch(Dispatchers.IO) {
            // A null bitmap, from bad base64 or undecodable image bytes, skips the whole write and
            // reports 500; so does a failed asset copy or dial write.
            try {
                base64ToBitmap(base64Str)?.let { bitmap ->
                    //资源文件准备：获取assets文件夹中的bin文件
                    val context = MainApplication.getInstance()
                    // The template is copied from assets again on every call, overwriting the
                    // earlier copy in the cache directory.
                    val srcFile = getFileFromAsset(
                        context,
                        "gui_dial_binfile_watch_40000_1_20241023_MP-e3ee24107c1cffae9e4f3587f95b8df8.bin"
                    )

                    //创建DialWriter并配置参数
                    val dialWriter = DialWriter(srcFile, bitmap, bitmap, DialDrawer.Position.TOP, true)
                    // Output goes next to the template copy under a temp_ prefixed name, so it
                    // also lands in the cache directory.
                    dialWriter.copyFile = File(srcFile.parent, "temp_${srcFile.name}")

                    //动态配置背景自适应
                    dialWriter.autoScaleBackground = true
                    //动态配置预览自适应
                    dialWriter.autoScalePreview = true
                    // The caller's dialId is written into the generated dial.
                    dialWriter.customDialNum = dialId

                    //执行写入操作
                    val resultFile = dialWriter.execute()

                    //处理结果
                    withContext(Dispatchers.Main) {
                        // The whole result file is read into memory on the main thread before the
                        // callback.
                        resultFile.let { file ->
                            val bytes = FileInputStream(file).use { it.readBytes() }
                            success(bytes)
                        }
                    }
                } ?: fail(500)
            } catch (e: Exception) {
                LogUtil.e("生成表盘错误：$e")
                // Unlike success, fail runs on the IO thread, including when success itself throws
                // inside withContext.
                fail(500)
            }
        }
    }

    /*
    *   base64 转变成 DialWriter 可用的 bitmap
    */
    fun base64ToBitmap(base64Str: String): Bitmap? {
        // Stays null for invalid base64, which throws and is caught, and also for bytes that are
        // not an image, because decodeByteArray returns null for them.
        var bitmap: Bitmap? = null
        try {
            // Decode base64 into byte array
            val decodedString: ByteArray = Base64.decode(base64Str, Base64.DEFAULT)
            // Convert byte array into Bitmap
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace() // Handle the exception if the base64 string is invalid
        }
        return bitmap
    }

    /**
     * 辅助函数：将assets文件转换为File对象
     */
    private fun getFileFromAsset(context: Context, assetFileName: String): File {
        val assetManager: AssetManager = context.assets
        // The file name matches the asset name, so repeated calls reuse the same cache file.
        val file = File(context.cacheDir, assetFileName)
        file.outputStream().use { outputStream ->
            val inputStream = assetManager.open("dial/fc/$assetFileName")
            inputStream.use { input ->
                input.copyTo(outputStream)
            }
        }
        return file
    }


    /** 传输壳纸逻辑 */
    fun doSend(byteArray: ByteArray) {
        try {
            //是否有dfu正在进行
            if (isDfuIng()) {
                LogUtil.d(FitCloudModule.TAG, "synDialFile isDfuIng()" + isDfuIng())
                // A second send while one is active is dropped without telling the caller; nothing
                // is queued.
                return
            }

            dfuJob?.cancel()
            // Main dispatcher because the Toast below must be shown on the main thread.
            dfuJob = scope.launch(Dispatchers.Main) {
                if (ConnectorState.CONNECTED == fcSDK.connector.connectorState) {
                    // Any dialSpacesIndex other than -1 ends the job without sending, logging or
                    // showing a Toast.
                    if (FitCloudModule.dialSpacesIndex != -1) return@launch
                    val uri: Uri = ByteArrayToUriConverter.byteArrayToUri(
                        MainApplication.getInstance(), byteArray
                    )
                    try {
                        // await suspends until the transfer finishes, which keeps dfuJob active
                        // for the whole transfer and makes isDfuIng true meanwhile.
                        fcDialManager.start(type = FcDfuManager.DfuType.DIAL, uri = uri, 0.toByte()).await()
                    } catch (e: Exception) {
                        // Failures are only logged here; JS learns the result through the state
                        // observer.
                        LogUtil.e("传输壁纸错误 ${e.message}")
                    }

                } else {
                    Toast.makeText(
                        MainApplication.getInstance(),
                        MainApplication.getInstance().getString(R.string.device_not_connect),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            LogUtil.d(FitCloudModule.TAG, "synDialFile e:$e")
        }
    }

    /**监听传输壳纸状态 */
    fun initFlowDfuStateProgress(emitter: DeviceEventManagerModule.RCTDeviceEventEmitter?) {
        //当 dfu流程的时候，注意监听dfu状态，然后同步ui
        scope.launch {
            // The collection never ends, and each call adds another collector, so calling this
            // twice emits every event twice.
            fcDialManager.observerStateProgress().asFlow().collect { dfuProgress ->
                if (dfuProgress.progress > 0) {
                    LogUtil.d("设置壁纸进度 ${dfuProgress.progress}")
                    emitter?.emit("wallpaperProgress", dfuProgress.progress)
                }
                // Only success and failure emit wallpaperResult; every other state is ignored.
                when (dfuProgress.state) {
                    FcDfuManager.DfuState.DFU_SUCCESS -> {
                        LogUtil.d("设置壁纸 成功")
                        emitter?.emit("wallpaperResult", true)
                    }

                    FcDfuManager.DfuState.DFU_FAIL -> {
                        LogUtil.d("设置壁纸 失败")
                        emitter?.emit("wallpaperResult", false)
                    }

                    else -> Unit
                }
            }
        }
    }

    fun isDfuIng(): Boolean {
        // A null job counts as no transfer in progress.
        return dfuJob?.isActive ==  true
    }
    /**
     * Assigned only by doSend.
     */
    private var dfuJob: Job? = null
}
