package com.wl.earbuds.utils.ext

import android.util.Log

private const val TAG = "earbuds"

fun mlog(message: String) {
    Log.d(TAG, message)
}

/** Logged under the caller's class name. */
fun mlog(caller: Any, message: String) {
    Log.d(caller.javaClass.simpleName.ifEmpty { TAG }, message)
}
