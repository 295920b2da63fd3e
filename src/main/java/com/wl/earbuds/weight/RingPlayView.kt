package com.wl.earbuds.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A ring button of the find screen: its command text, and whether that earbud is ringing (shown
 * activated).
 */
class RingPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setCommandText(resId: Int) {
        setText(resId)
    }

    fun setPlay(play: Boolean) {
        isActivated = play
    }

    fun isPlay(): Boolean = isActivated
}
