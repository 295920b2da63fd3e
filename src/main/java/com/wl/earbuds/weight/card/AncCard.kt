/*
 * Displays and changes the earbuds' noise-control mode (noise cancelling, off or transparency) and
 * the noise-cancelling level. updateUI reads the state from CurrentDeviceManager and passes it to
 * updateAnc, which sets the level text and checks exactly one of the three mode options. It also
 * fades the card while the device is offline. Tapping an unchecked mode while online notifies the
 * listener and switches the checked option locally at once, without waiting for the device to
 * report back. A later updateAnc call then shows whatever state is reported.
 */
package com.wl.earbuds.weight.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wl.earbuds.R
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.AncState
import com.wl.earbuds.data.model.eumn.Anc
import com.wl.earbuds.data.model.eumn.AncLevel
import com.wl.earbuds.utils.setAnimateAlpha
import com.wl.earbuds.utils.ext.click
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.weight.checkable.CheckableConstraintLayout
import com.wl.earbuds.weight.expandable.ExpandableLayout
import me.hgj.jetpackmvvm.ext.view.clickDebouncing

class AncCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Card {

    lateinit var tvDeNoise: TextView
    lateinit var clAncControl: View
    lateinit var cclAnc: CheckableConstraintLayout
    lateinit var cclAncClose: CheckableConstraintLayout
    lateinit var cclTransparent: CheckableConstraintLayout
    lateinit var tvAncLevel: TextView
    private var lastClickTime = 0L

    private var mClickListener: OnAncClickListener? = null
    private var isInit = false

    private var lastAncState = AncState()
    lateinit var clAncMethod: ConstraintLayout
    lateinit var elAncMethod: ExpandableLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_anc, this)
        tvDeNoise = findViewById(R.id.tv_denoise)
        clAncControl = findViewById(R.id.cl_anc)
        elAncMethod = findViewById(R.id.el_anc_method)
        clAncMethod = findViewById(R.id.cl_anc_method)
        cclAnc = findViewById(R.id.ccl_anc)
        cclAncClose = findViewById(R.id.ccl_anc_close)
        cclTransparent = findViewById(R.id.ccl_anc_transparent)
        tvAncLevel = findViewById(R.id.tv_denoise_level)
        // updateUI runs before the denoise label is set, so that label depends only on the device
        // name at construction; later updateUI calls never change it.
        updateUI()

        if (CurrentDeviceManager.devName == "DRATANEX HiTune H6 Pro") {
            tvDeNoise.text = context.getString(R.string.noise_control_denoise_auto)
        } else {
            tvDeNoise.text = context.getString(R.string.noise_control_denoise)
        }

    }

    fun setListener(listener: OnAncClickListener?) {
        mClickListener = listener
    }

    override fun updateUI() {
            
        if (!isInit) {
            initClick()
        }
        updateAnc(CurrentDeviceManager.getAncState())

        if (CurrentDeviceManager.isOnline()) {
            setAnimateAlpha(this, 1f,true)

        } else {
            setAnimateAlpha(this, 0.4f)
        }
    }

    /**
     * Each mode handler exits when offline or when its option is already checked, so tapping the
     * active mode sends nothing. The listener is called before the local switch.
     */
    private fun initClick() {
        isInit = true
        cclAnc.clickDebouncing {
            if (!CurrentDeviceManager.isOnline()) return@clickDebouncing
            if (!cclAnc.isChecked) {
                mClickListener?.onAncClick()
                mlog(this, "anc click")
                switchToAnc()
            }
        }
        cclAncClose.clickDebouncing {
            if (!CurrentDeviceManager.isOnline()) return@clickDebouncing
            if (!cclAncClose.isChecked) {
                mClickListener?.onCloseClick()
                mlog(this, "anc close click")
                switchToClose()
            }
        }
        cclTransparent.clickDebouncing {
            if (!CurrentDeviceManager.isOnline()) return@clickDebouncing
            if (!cclTransparent.isChecked) {
                mClickListener?.onTransparentClick()
                mlog(this, "anc transparent click")
                switchToTransparent()
            }
        }
        // The level row reacts only while noise cancelling is checked, since the row belongs to
        // that mode; it only notifies the listener and changes nothing itself.
        clAncMethod.click{
            if (!CurrentDeviceManager.isOnline()) return@click
            if (cclAnc.isChecked) {
                mClickListener?.onAncMethodClick()
                mlog(this, "anc method click")
            }
        }

    }

    /**
     * For two specific device names the level row stays collapsed even in noise-cancelling mode,
     * so clAncMethod is never shown for them. Each of the three switch methods sets all three
     * flags with exactly one true, keeping the options mutually exclusive.
     */
    private fun switchToAnc() {
        if ((CurrentDeviceManager.devName == "DRATANEX HiTune H6 Pro") or (CurrentDeviceManager.devName == "DRATANEX HiTune T3 Pro")) {
            elAncMethod.setView(null)
        } else {
            elAncMethod.setView(clAncMethod)
        }
        cclAnc.isChecked = true
        cclAncClose.isChecked = false
        cclTransparent.isChecked = false
    }

    private fun switchToClose() {
        elAncMethod.setView(null)
        cclAnc.isChecked = false
        cclAncClose.isChecked = true
        cclTransparent.isChecked = false
    }

    private fun switchToTransparent() {
        elAncMethod.setView(null)
        cclAnc.isChecked = false
        cclAncClose.isChecked = false
        cclTransparent.isChecked = true
    }

    /**
     * Any mode other than ANC_CLOSE and ANC_TRANS, including unlisted values, is shown as noise
     * cancelling. The level text is refreshed first even for close or transparency, so it is
     * already current when the row expands again.
     */
    fun updateAnc(ancState: AncState) {
        lastAncState = ancState
        updateAncMethod(ancState)
        when (ancState.mode) {
            Anc.ANC_CLOSE -> {
                switchToClose()
            }

            Anc.ANC_TRANS -> {
                switchToTransparent()
            }

            else -> {
                switchToAnc()
            }
        }
    }

    /**
     * Levels without a case keep the previous text instead of clearing it. ANC_AUTO reuses the
     * same auto denoise string that the mode label uses.
     */
    fun updateAncMethod(ancState: AncState) {
        when (ancState.level) {
            AncLevel.ANC_LIGHT -> {
                tvAncLevel.text = tvAncLevel.context.getString(com.wl.resource.R.string.anc_light)
            }

            AncLevel.ANC_MEDIUM -> {
                tvAncLevel.text = tvAncLevel.context.getString(com.wl.resource.R.string.anc_medium)
            }

            AncLevel.ANC_DEEP -> {
                tvAncLevel.text = tvAncLevel.context.getString(com.wl.resource.R.string.anc_deep)

            }

            AncLevel.ANC_AUTO ->  {
                tvAncLevel.text = tvAncLevel.context.getString(com.wl.resource.R.string.noise_control_denoise_auto)
            }

            else -> {}
        }
    }

    /**
     * When a callback fires, the card has already checked the new mode itself. If a later
     * updateAnc call brings a different state, that state replaces the local one.
     */
    interface OnAncClickListener {
        fun onAncClick()
        fun onCloseClick()
        fun onTransparentClick()
        fun onAncMethodClick()

    }

    companion object {
        const val clickDuration = 3500L
    }
}
