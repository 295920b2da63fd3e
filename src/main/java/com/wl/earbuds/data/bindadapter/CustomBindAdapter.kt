package com.wl.earbuds.data.bindadapter

import android.view.View
import androidx.databinding.BindingAdapter
import me.hgj.jetpackmvvm.ext.view.clickDebouncing

/**
 * The layouts' own binding attributes.
 */
object CustomBindAdapter {

    /**
     * app:singleClick: a repeated click on the same view within the debounce interval is dropped.
     */
    @JvmStatic
    @BindingAdapter("singleClick")
    fun setSingleClick(view: View, listener: View.OnClickListener) {
        view.clickDebouncing { listener.onClick(it) }
    }
}
