package com.wl.earbuds.utils

import android.view.View

/** Fades the view to alpha over 300 ms with isAnimate, or sets it at once. */
fun View.setAnimateAlpha(alpha: Float, isAnimate: Boolean = false) {
    animate().cancel()
    if (isAnimate) {
        animate().alpha(alpha).setDuration(300).start()
    } else {
        this.alpha = alpha
    }
}

@JvmName("setViewAnimateAlpha")
fun setAnimateAlpha(view: View, alpha: Float, isAnimate: Boolean = false) = view.setAnimateAlpha(alpha, isAnimate)
