// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): view visibility and a click listener
// that drops a repeated click on the same view (ViewClick's record) within the interval.
package me.hgj.jetpackmvvm.ext.view

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.clickDebouncing(interval: Long = 500, action: (view: View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (ViewClick.viewHash != it.hashCode() || now - ViewClick.lastClickTime >= interval) {
            ViewClick.viewHash = it.hashCode()
            ViewClick.lastClickTime = now
            action(it)
        }
    }
}
