/*
 * Shows a server-hosted agreement page, chosen by a protocol type from the launching intent, in a
 * WebView with a matching toolbar title. initView runs its steps in a set order. It applies the
 * app language to the resources, reads the type, sets the title, and shows the withdraw button
 * only for the privacy policy once SettingsUtils.isAgree is true. It then configures the WebView
 * and finally loads the page. The withdraw button reaches showWithDrawDialog through the
 * ProxyClick object bound to the layout.
 */
package com.wl.earbuds.ui.web

import android.graphics.Color
import android.os.Bundle
import android.os.LocaleList
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.databinding.ActivityContentBinding
import com.wl.earbuds.network.ApiService
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.LanguageUtils
import com.wl.earbuds.utils.ext.initClose
import me.hgj.jetpackmvvm.ext.view.visible
import me.hgj.jetpackmvvm.util.get
import java.util.Locale

/**
 * 用户协议和隐私政策展示页面
 *
 */
class ContentActivity : BaseActivity<ContentViewModel, ActivityContentBinding>() {

    /**
     * `type` - 数字
     *  协议类型
     *  1：隐私政策
     *  2：用户协议
     *  3：产品说明书
     */
    private var type = Constants.PROTOCOL_USER

    override fun initView(savedInstanceState: Bundle?) {
        /// 切换应用内语言
        switchLanguage()

        mDatabind.click = ProxyClick()

        // A missing extra or a null result both leave type as PROTOCOL_USER.
        type = intent.get(Constants.PROTOCOL_TYPE, Constants.PROTOCOL_USER) ?: Constants.PROTOCOL_USER
        // Runs after switchLanguage so that getString resolves the title in the chosen language.
        initTitle()
        if (type == Constants.PROTOCOL_PRIVACY && SettingsUtils.isAgree) {
            mDatabind.btnWithdraw.visible()
        }
        initWebview()
        initData()
    }

    /**
     * 切换应用内语言
     */
    private fun switchLanguage() {
        // 切换应用内语言
        val dm = this.resources.displayMetrics
        val config = this.resources.configuration
        val locale: Locale = LanguageUtils.getLocaleByLanguageType()
        config.setLocale(locale)
        // The one-entry LocaleList makes the chosen locale the only preferred locale, not just the
        // primary one.
        config.setLocales(LocaleList(locale))
        this.resources.updateConfiguration(config, dm)
    }

    private fun initTitle() {
        // Any type other than user agreement or privacy policy, including unknown values, gets the
        // product manual title.
        val title = when (type) {
            Constants.PROTOCOL_USER -> {
                this.getString(com.wl.resource.R.string.user_protocol_title)
            }
            Constants.PROTOCOL_PRIVACY -> {
                this.getString(com.wl.resource.R.string.privacy_policy_title)
            }
            else -> {
                this.getString(com.wl.resource.R.string.product_manuals)
            }
        }
        mDatabind.toolbar.toolbar.initClose(title) {
            onBackPressed()
        }
    }

    private fun initWebview() {
        val webview = mDatabind.webview
        //背景置成透明
        webview.setBackgroundColor(Color.TRANSPARENT)
        webview.background.alpha = 0
        val settings = webview.settings
        settings.javaScriptEnabled = true //启用js功能
        settings.useWideViewPort = true //自适应屏幕
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false //禁用file域加载JS
        webview.webViewClient = ContentWebViewClient()
    }

    private fun initData() {
        // HOST is joined to the path with no separator, and the type and language code become
        // query values. For example, type 2 gives agree/index?type=2&lang= followed by the
        // language code.
        val url = "${ApiService.HOST}agree/index?type=${type}&lang=${LanguageUtils.getLanguageType()}"
        mDatabind.webview.loadUrl(url)
    }

    inner class ProxyClick {
        fun onWithDraw() {
            showWithDrawDialog()
        }
    }

    /**
     * Cancel and confirm outcomes are handled by WithDrawActionListener; this method only sets the
     * texts and left-aligned content.
     */
    private fun showWithDrawDialog() {
        CommonNoticeDialog.Builder(this)
            .setTitle(this.getString(com.wl.resource.R.string.withdraw_title))
            .setCancelText(this.getString(com.wl.resource.R.string.withdraw_cancel))
            .setConfirmText(this.getString(com.wl.resource.R.string.withdraw_confirm))
            .setContent(this.getString(com.wl.resource.R.string.withdraw_hint))
            .contentAlignStart()
            .setActionListener(WithDrawActionListener())
            .show()
    }
}
