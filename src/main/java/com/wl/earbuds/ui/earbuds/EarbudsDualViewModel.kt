package com.wl.earbuds.ui.earbuds

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.BooleanObservableField

class EarbudsDualViewModel : BaseViewModel() {

    /**
     * Bound to the dual switch; follows the dual state the earbuds report.
     */
    val isDual = BooleanObservableField()
}
