/*
 * Sets up the RTK core once per process and routes its ZLogger output into Timber; setDebug
 * switches RTK logging on each call.
 */
package com.pritezo.fitcloud.sdk.internal.ability.rtk

import android.content.Context
import com.realsil.sdk.core.RtkConfigure
import com.realsil.sdk.core.RtkCore
import com.realsil.sdk.core.logger.ZLogger
import timber.log.Timber

/**
 * 初始化 RTK SDK，并配置其日志输出。
 */
object RtkLogger {

    @Volatile
    private var initialized = false

    /** 初始化 RtkCore，并把 ZLogger 日志转交 Timber。 */
    fun initialize(context: Context) {
        // Later calls return at once, so only the first Context is used.
        if (initialized) {
            return
        }
        initialized = true
        RtkCore.initialize(context, RtkConfigure.Builder().build())
        ZLogger.setLogger { priority, tag, msg ->
            // 级别加 1 后转交 Timber。
            Timber.tag(tag).log(priority + 1, msg)
        }
    }


    /** 是否开启 [ZLogger] 日志输出。 */
    fun setDebug(tag: String, enable: Boolean) {
        RtkCore.DEBUG = enable
        RtkCore.VDBG = enable
        // Passes level 1 when enabled and 4 otherwise.
        ZLogger.initialize(tag, enable, if (enable) 1 else 4)
    }
}
