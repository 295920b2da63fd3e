package com.wl.earbuds.ui.device

/** Asked by the scan's result screens to search again. */
interface RescanCallback {
    fun onRescan()
}
