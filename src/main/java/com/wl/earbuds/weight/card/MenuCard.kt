/*
 * Builds the home screen's lower menu card: it inflates a layout of tappable entries, shows or
 * hides some entries by matching the current device name, and dims the whole card while the device
 * is offline. Taps reach an OnMenuClickListener through onClick, and only while the device is
 * online. Entry visibility is decided once, at construction, while updateUI can be called again to
 * refresh the dimming.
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
import com.wl.earbuds.utils.setAnimateAlpha
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * 主页下卡片页
 */
class MenuCard : FrameLayout, Card, View.OnClickListener {
    /**
     * Each view field is bound in the three-argument constructor right after inflation, so reading
     * one any earlier throws for an uninitialized lateinit property.
     */
    lateinit var clDeviceDual: ConstraintLayout
    lateinit var clFindEarbuds: ConstraintLayout
    lateinit var clHqDecode: ConstraintLayout
    lateinit var clHardwareUpgrade: ConstraintLayout
    lateinit var tvEarbudsVersion: TextView
    lateinit var upgradePoint: View
    lateinit var clSpaceSound: ConstraintLayout
    lateinit var clWearDetection: ConstraintLayout

    /**
     * Receiver of menu taps; while it is null, taps are dropped without effect.
     */
    private var mClickListener: OnMenuClickListener? = null
    /**
     * Set by initClick so that repeated updateUI calls attach the click listeners only once.
     */
    private var isInit = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_menu, this)
        clDeviceDual = findViewById(R.id.cl_device_dual)
        clFindEarbuds = findViewById(R.id.cl_find_earbuds)
        clHqDecode = findViewById(R.id.cl_hq_decode)
        clHardwareUpgrade = findViewById(R.id.cl_earbuds_upgrade)
        tvEarbudsVersion = findViewById(R.id.tv_earbuds_version)
        upgradePoint = findViewById(R.id.upgrade_point)
        clSpaceSound = findViewById(R.id.cl_space_sound)
        clWearDetection = findViewById(R.id.cl_wear_detection)

        // Must run after every field is bound, because its first call wires click listeners onto
        // the lateinit views.
        updateUI()

        // Hide the menu entries that the connected model does not support
        if (CurrentDeviceManager.devName == "DRATANEX HiTune T6") {
            clSpaceSound.gone()
            clWearDetection.gone()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H6 Pro") {
            clSpaceSound.visible()
            clWearDetection.visible()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune T6s") {
            clSpaceSound.visible()
            clWearDetection.gone()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune T3 Pro") {
            clSpaceSound.gone()
            clHqDecode.gone()
            clWearDetection.gone()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H5" || CurrentDeviceManager.devName == "DRATANEX HiTune S5"
            || CurrentDeviceManager.devName == "DRATANEX HiTune P3") {
            clSpaceSound.gone()
            clHqDecode.gone()
            clWearDetection.gone()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c") {
            clSpaceSound.visible()
            clHqDecode.visible()
            clWearDetection.gone()
            // Only the last three branches hide the find-earbuds entry, and no branch shows it, so
            // for any other name it keeps the layout default.
            clFindEarbuds.gone()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2"
            || CurrentDeviceManager.devName == "DRATANEX Studio Max2"
        ) {
            clSpaceSound.gone()
            clHqDecode.gone()
            clWearDetection.gone()
            clFindEarbuds.gone()
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            // A name matching none of these branches leaves every entry as the layout defines it.
            // The device-dual and upgrade entries are never toggled here.
            clSpaceSound.gone()
            clHqDecode.visible()
            clWearDetection.gone()
            clFindEarbuds.gone()
        }
    }

    /**
     * Attaches listeners on the first call only. It then makes the card fully opaque when the
     * device is online and dims it to 0.4 alpha when offline.
     */
    override fun updateUI() {
        if (!isInit) {
            initClick()
        }
        if (CurrentDeviceManager.isOnline()) {
            setAnimateAlpha(this, 1.0f, true)
        } else {
            setAnimateAlpha(this, 0.4f)
        }
    }

    /**
     * 更新版本信息
     */
    fun updateVersionText(versionStr: String, canUpgrade: Boolean = false) {
        // With a one-argument call, canUpgrade defaults to false, so the text takes the tertiary
        // color and the upgrade dot is hidden. Passing true switches to the primary color and
        // shows the dot.
        tvEarbudsVersion.text = versionStr
        if (canUpgrade) {
            tvEarbudsVersion.setTextColor(context.getColor(com.wl.resource.R.color.standard_primary))
            upgradePoint.visible()
        } else {
            tvEarbudsVersion.setTextColor(context.getColor(com.wl.resource.R.color.text_tertiary))
            upgradePoint.gone()
        }
    }

    private fun initClick() {
        isInit = true
        clDeviceDual.setOnClickListener(this)
        clFindEarbuds.setOnClickListener(this)
        clHqDecode.setOnClickListener(this)
        clHardwareUpgrade.setOnClickListener(this)
        clSpaceSound.setOnClickListener(this)
        clWearDetection.setOnClickListener(this)
    }

    fun setMenuClickListener(listener: OnMenuClickListener?) {
        mClickListener = listener
    }

    override fun onClick(v: View) {
        // Listeners stay attached while offline, so this check is what makes the dimmed card
        // ignore taps.
        if (!CurrentDeviceManager.isOnline()) {
            return
        }
        // Dispatches by view id to the matching callback. Ids outside these six, or a null
        // listener, produce no call.
        when (v.id) {
            R.id.cl_device_dual -> {
                mClickListener?.onDeviceDualClick()
            }
            R.id.cl_find_earbuds -> {
                mClickListener?.onFindClick()
            }
            R.id.cl_hq_decode -> {
                mClickListener?.onHQDecodeClick()
            }
            R.id.cl_earbuds_upgrade -> {
                mClickListener?.onUpgradeClick()
            }
            R.id.cl_space_sound -> {
                mClickListener?.onSpaceSoundClick()
            }
            R.id.cl_wear_detection -> {
                mClickListener?.onWearDetection()
            }
        }
    }

    interface OnMenuClickListener {
        fun onDeviceDualClick()
        fun onFindClick()
        fun onHQDecodeClick()
        fun onUpgradeClick()
        fun onSpaceSoundClick()
        fun onWearDetection()
    }
}
