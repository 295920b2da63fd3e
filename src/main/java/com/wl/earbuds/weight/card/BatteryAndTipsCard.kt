/*
 * Shows the connected earbuds' battery levels or, when the device is offline, a panel with a
 * status text that can ask for a reconnect. Device state is read from CurrentDeviceManager;
 * updateUI picks which panel to show and passes the current BatteryState to updateBattery.
 * updateBattery can also be called directly with a new state. Taps on the status text reach a
 * registered OnTipClickListener, unless isConnect(true) has marked a connection attempt as under
 * way.
 */
package com.wl.earbuds.weight.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.wl.earbuds.R
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.weight.BatteryView

import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

class BatteryAndTipsCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Card, View.OnClickListener {

    lateinit var ivLeftIcon: ImageView
    lateinit var clBattery: ConstraintLayout
    lateinit var clConnect: ConstraintLayout
    lateinit var tvStatus: TextView

    lateinit var clBatteryLeft: ConstraintLayout
    lateinit var batteryLeft: BatteryView
    lateinit var tvBatteryLeft: TextView

    lateinit var clBatteryRight: ConstraintLayout
    lateinit var batteryRight: BatteryView
    lateinit var tvBatteryRight: TextView

    lateinit var clBatteryBox: ConstraintLayout
    lateinit var batteryBox: BatteryView
    lateinit var tvBatteryBox: TextView
    /**
     * Set only by isConnect. While true, the status text reads "connecting" and onClick ignores
     * taps on it.
     */
    private var _isConnect = false
    /**
     * Guards initClick so the status text's click listener is registered once, on the first
     * updateUI call.
     */
    private var isInit = false

    private var mTipClickListener: OnTipClickListener? = null


    init {
        View.inflate(context, R.layout.layout_battery_and_tips, this)

        ivLeftIcon = findViewById(R.id.left_icon)
        clBattery = findViewById(R.id.cl_battery)
        clConnect = findViewById(R.id.cl_connect)
        tvStatus = findViewById(R.id.tv_status)

        clBatteryLeft = findViewById(R.id.cl_battery_left)
        batteryLeft = findViewById(R.id.battery_left)
        tvBatteryLeft = findViewById(R.id.tv_battery_left)

        clBatteryRight = findViewById(R.id.cl_battery_right)
        batteryRight = findViewById(R.id.battery_right)
        tvBatteryRight = findViewById(R.id.tv_battery_right)

        clBatteryBox = findViewById(R.id.cl_battery_box)
        batteryBox = findViewById(R.id.battery_box)
        tvBatteryBox = findViewById(R.id.tv_battery_box)

        // Runs during construction, so the first panel and battery values come from whatever
        // CurrentDeviceManager holds when the card is created.
        updateUI()

        // The left icon is hidden for four fixed device names and shown for any other. This check
        // runs only once, in init, so a later change of device does not update the icon.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max5"
            || CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            ivLeftIcon.visibility = GONE
        } else {
            ivLeftIcon.visibility = VISIBLE
        }
    }

    override fun updateUI() {
        if (!isInit) {
            initClick()
        }
        // Offline shows only the connect panel. Online shows the battery panel and refreshes it
        // from the current state.
        if (!CurrentDeviceManager.isOnline()) {
            clBattery.gone()
            clConnect.visible()
        } else {
            clBattery.visible()
            clConnect.gone()
            updateBattery(CurrentDeviceManager.batteryState)
        }
    }

    private fun initClick() {
        isInit = true
        tvStatus.setOnClickListener(this)
    }

    fun setOnTipClickListener(listener: OnTipClickListener?) {
        mTipClickListener = listener
    }

    fun performReconnect() {
        // Goes through onClick, so the same _isConnect guard applies as for a real tap.
        tvStatus.performClick()
    }

    fun isConnect(connect: Boolean) {
        this._isConnect = connect
        if (connect) {
            tvStatus.setText(com.wl.resource.R.string.connecting)
        } else {
            tvStatus.setText(com.wl.resource.R.string.connect)
        }
    }

    fun updateBattery(batteryState: BatteryState) {
        // Updates that arrive while offline are dropped. The hidden battery views keep their last
        // values until the next online update.
        if (!CurrentDeviceManager.isOnline()) {
            return
        }
        // A capacity above 100 hides that whole group. For example, leftCap 101 hides the left
        // group, while leftCap 80 shows "80" through the battery_percent string, draws the level
        // and sets the charging flag. The right and box groups below follow the same rule.
        if (batteryState.leftCap > 100) {
            clBatteryLeft.gone()
        } else {
            clBatteryLeft.visible()
            batteryLeft.updateBattery(batteryState.leftCap)
            tvBatteryLeft.text =
                appContext.getString(com.wl.resource.R.string.battery_percent, batteryState.leftCap)
            batteryLeft.setCharge(batteryState.leftCharge)
        }

        if (batteryState.rightCap > 100) {
            clBatteryRight.gone()
        } else {
            clBatteryRight.visible()
            batteryRight.updateBattery(batteryState.rightCap)
            tvBatteryRight.text =
                appContext.getString(com.wl.resource.R.string.battery_percent, batteryState.rightCap)
            batteryRight.setCharge(batteryState.rightCharge)
        }

        if (batteryState.boxCap > 100) {
            clBatteryBox.gone()
        } else {
            clBatteryBox.visible()
            batteryBox.updateBattery(batteryState.boxCap)
            tvBatteryBox.text = appContext.getString(com.wl.resource.R.string.battery_percent, batteryState.boxCap)
            batteryBox.setCharge(batteryState.boxCharge)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_status -> {
                // While a connection attempt is marked as under way, repeated taps do not call the
                // listener again.
                if (_isConnect) {
                    return
                }
                mTipClickListener?.onReconnectClick()
            }
        }
    }

    /**
     * Implemented by the card's host to start a reconnect when the status text is tapped while not
     * already connecting.
     */
    interface OnTipClickListener {
        fun onReconnectClick()
    }
}
