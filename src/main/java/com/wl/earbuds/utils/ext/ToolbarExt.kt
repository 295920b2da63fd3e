package com.wl.earbuds.utils.ext

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.wl.earbuds.R
import com.wl.earbuds.databinding.IncludeToolbarBinding

/**
 * Sets the title bar's title and its back button; isMain puts the title at the start, as on the
 * home tabs, where the other screens centre it.
 */
fun Toolbar.initClose(titleStr: String = "", isMain: Boolean = false, onBack: (toolbar: Toolbar) -> Unit): Toolbar {
    updateTitle(titleStr)
    findViewById<TextView>(R.id.tv_title).apply {
        (layoutParams as Toolbar.LayoutParams).gravity = if (isMain) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
        requestLayout()
    }
    setNavigationOnClickListener { onBack.invoke(this) }
    return this
}

/** The same, on an included title bar. */
fun IncludeToolbarBinding.initClose(titleStr: String = "", isMain: Boolean = false, onBack: (toolbar: Toolbar) -> Unit): Toolbar =
    toolbar.initClose(titleStr, isMain, onBack)

fun Toolbar.updateTitle(titleStr: String) {
    findViewById<TextView>(R.id.tv_title).text = titleStr
}
