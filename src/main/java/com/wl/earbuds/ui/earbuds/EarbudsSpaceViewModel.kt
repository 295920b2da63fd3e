/*
 * Holds isSpace, an observable flag seeded once from CurrentDeviceManager.spaceState at creation
 * and not updated here afterwards.
 */
package com.wl.earbuds.ui.earbuds

import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.BooleanObservableField

class EarbudsSpaceViewModel: BaseViewModel() {

    var isSpace = BooleanObservableField(CurrentDeviceManager.spaceState.boolean)
}
