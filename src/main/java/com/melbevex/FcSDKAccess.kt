package com.melbevex

import android.content.Context
import com.pritezo.fitcloud.sdk.v2.FcSDK

/**
 * The app's one watch SDK: every Context reaches the same instance, built on first use by the
 * delegate.
 */
private val Context.watchSDK: FcSDK by FcSDKSingletonDelegate()

fun Context.getFcSDK(): FcSDK = watchSDK

@JvmName("getFcSDKOf")
fun getFcSDK(context: Context): FcSDK = context.watchSDK

/**
 * Builds the watch SDK now rather than at its first use.
 */
fun fitCloudSDKInit(context: Context) {
    context.getFcSDK()
}
