/*
 * Supplies help links for two sales channels: each getter checks appViewModel.foreignTrade when
 * called, returning the overseas link when it is true and the domestic one otherwise.
 */
package com.wl.earbuds.ui.web

import com.wl.earbuds.app.appViewModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class HelpHomeVM : BaseViewModel() {

    // 外贸产品Uri
    private val overseasFaqUrl = "https://www.overseas-store.example/pages/app-common-content"
    private val overseasCompatibilityUrl = "https://www.overseas-store.example/pages/app-usage-scenario"

    // 国内渠道产品Uri
    private val domesticFaqUrl = "https://www.domestic-store.example/news/1627.html"
    private val domesticCompatibilityUrl = "https://www.domestic-store.example/news/1628.html"

    /**
     * Reads the flag on every call, so a value set later by HelpHomeActivity is picked up.
     */
    fun getFaqUrl(): String {
        return if (appViewModel.foreignTrade) overseasFaqUrl else domesticFaqUrl
    }

    fun getCompatibilityUrl(): String {
        return if (appViewModel.foreignTrade) overseasCompatibilityUrl else domesticCompatibilityUrl
    }
}
