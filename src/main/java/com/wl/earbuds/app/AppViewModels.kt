package com.wl.earbuds.app

import com.wl.earbuds.viewmodel.AppViewModel
import com.wl.earbuds.viewmodel.DeviceManagerViewModel

/** The app-wide view models, made as the application starts (EarbudsAppLifecycles). */
val appViewModel: AppViewModel
    get() = EarbudsAppLifecycles.appViewModelInstance

val deviceManagerViewModel: DeviceManagerViewModel
    get() = EarbudsAppLifecycles.deviceManagerViewModelInstance
