package com.wl.earbuds.utils.ext

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment

fun View.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun View.click(action: (view: View) -> Unit) {
    setOnClickListener { action.invoke(it) }
}

/** Runs block on the main thread after delayMillis. */
fun postDelay(delayMillis: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
}

fun Activity.hideSoftKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.showMsg(message: String) {
    showMsg(this, message)
}

@JvmName("showFragmentMsg")
fun showMsg(fragment: Fragment, message: String) {
    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
}

/**
 * No screen of the app shows a loading dialog (showLoading is empty in BaseActivity and
 * BaseFragment), so there is none to dismiss.
 */
fun Fragment.dismissLoadingExt() {
}
