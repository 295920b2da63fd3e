package com.wl.earbuds.ui.hq

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField

class HQDecodeViewModel : BaseViewModel() {

    /**
     * The codec this phone's link uses, bound to the codec label.
     */
    val codecStr = StringObservableField()
}
