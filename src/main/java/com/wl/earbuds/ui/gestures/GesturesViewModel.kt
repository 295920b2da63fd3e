/*
 * Supplies gesture-screen state derived from the current device name: alpha fields starting at 1
 * for left and 0 for right, plus helpers deciding whether battery or per-side presence is checked.
 */
package com.wl.earbuds.ui.gestures

import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.ui.config.needCheckLeftRight
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.FloatObservableField

class GesturesViewModel : BaseViewModel() {

    val leftAlpha = FloatObservableField(1f)
    val rightAlpha = FloatObservableField(0f)

    /**
     * Returns false for the four listed device names and true for any other.
     */
    fun needCheckBatteryState():Boolean{
        //以下型号不检查电池状态
        return CurrentDeviceManager.devName != "DRATANEX HiTune Max2"
                && CurrentDeviceManager.devName != "DRATANEX HiTune Max5c"
                && CurrentDeviceManager.devName != "DRATANEX HiTune Max5"
                && CurrentDeviceManager.devName != "DRATANEX Studio Max2"
    }

    //是否在耳机在线
    fun isRightOn(state: BatteryState, isOnline: Boolean): Boolean {
        // When needCheckLeftRight is false for the device, being online alone counts as this side
        // being present.
        return if(needCheckLeftRight(CurrentDeviceManager.devName)){
            state.isRightOn && isOnline
        }else{
            isOnline
        }
    }

    fun isLeftOn(state: BatteryState, isOnline: Boolean): Boolean {
        return if(needCheckLeftRight(CurrentDeviceManager.devName)){
            state.isLeftOn && isOnline
        }else{
            isOnline
        }
    }

}
