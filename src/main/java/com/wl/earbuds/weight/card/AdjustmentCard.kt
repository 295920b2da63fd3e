/*
 * Shows the connected earbuds' equalizer and game-mode settings in a card and passes taps on
 * either row to a listener. Construction inflates the layout, finds the child views and calls
 * updateUI. updateUI attaches the click handlers once, then refreshes both texts and the card's
 * opacity from CurrentDeviceManager. Taps are dropped while the device is offline, so the listener
 * hears them only when the device is online.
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
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.utils.getEqualizerText
import com.wl.earbuds.utils.getEqualizerText2
import com.wl.earbuds.utils.getGameModeText
import com.wl.earbuds.utils.setAnimateAlpha

class AdjustmentCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),Card, View.OnClickListener {

    private var mClickListener: OnAdjustmentClickListener? = null

    /**
     * Guards initClick so the row listeners are attached on the first updateUI only; later
     * refreshes reuse them.
     */
    private var isInit = false

    lateinit var clEqualizer : ConstraintLayout
    lateinit var clGameMode : ConstraintLayout
    lateinit var tvEqualizer :TextView
    lateinit var tvGameMode : TextView

    lateinit var gap : View

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_adjustment, this)
        clEqualizer = findViewById(R.id.cl_equalizer)
        clGameMode = findViewById(R.id.cl_game_mode)
        tvEqualizer = findViewById(R.id.tv_equalizer)
        tvGameMode = findViewById(R.id.tv_game_mode)
        gap = findViewById(R.id.gap)
        // Must run after every lateinit view above is assigned, because updateUI writes to the
        // text views.
        updateUI()
    }

    /**
     * Safe to call repeatedly to resync with CurrentDeviceManager. When offline the card is only
     * dimmed to 0.4 alpha; its rows still get clicks, and onClick discards them.
     */
    override fun updateUI() {
            
        if (!isInit) {
            initClick()
        }
        updateEqText(CurrentDeviceManager.eqState)
        updateGameModeText(CurrentDeviceManager.getGameModeState())
        if (CurrentDeviceManager.isOnline()) {
            setAnimateAlpha(this, 1f,true)
        } else {
            setAnimateAlpha(this, 0.4f)

        }
    }

    private fun initClick() {
        isInit = true
        clEqualizer.setOnClickListener(this)
        clGameMode.setOnClickListener(this)
    }


    fun updateEqText(equalizerState: EqualizerState){
        // The label lookup depends on the device name. One exact name uses getEqualizerText, and
        // any other name, including an empty one, uses getEqualizerText2.
        if (CurrentDeviceManager.devName =="DRATANEX HiTune T6"){
            tvEqualizer.text =
                getEqualizerText(tvEqualizer.context, equalizerState.equalizer)
        }else{
            tvEqualizer.text =
                getEqualizerText2(tvEqualizer.context, equalizerState.equalizer)
        }
    }

    fun updateGameModeText(switchState: SwitchState){
        tvGameMode.text =
            getGameModeText(tvGameMode.context, switchState.boolean)
    }

    /**
     * Passing null stops forwarding; onClick uses safe calls, so taps without a listener do
     * nothing.
     */
    fun setListener(listener: OnAdjustmentClickListener?) {
        mClickListener = listener
    }

    override fun onClick(v: View) {
        // Checked at tap time because the card stays clickable while dimmed.
        if (!CurrentDeviceManager.isOnline()) return
        when (v.id) {
            R.id.cl_equalizer -> {
                mClickListener?.onEqualizerClick()
            }

            R.id.cl_game_mode -> {
                mClickListener?.onGameModeClick()
            }
        }

    }

    interface OnAdjustmentClickListener {
        fun onEqualizerClick()
        fun onGameModeClick()
    }
}
