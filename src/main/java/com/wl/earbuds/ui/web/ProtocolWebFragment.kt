/*
 * Navigation fragment that shows the user agreement, privacy policy, a product manual PDF or an
 * external web page in a WebView. Its inputs arrive through setArguments, which caches type, url
 * and title as soon as arguments are set. initView applies the app language, binds clicks, sets
 * the title, shows the withdraw button for the privacy type and configures the WebView. initData
 * then picks the source by type: 3 loads url as a PDF through a bundled PDF.js page, 4 loads url
 * directly, and any other type loads the server agreement page.
 */
package com.wl.earbuds.ui.web

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.LocaleList
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.databinding.FragmentProtocolWebBinding
import com.wl.earbuds.network.ApiService
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.LanguageUtils
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import me.hgj.jetpackmvvm.ext.view.visible
import java.util.Locale

/**
 * 用户协议、隐私政策、产品说明书以及外部网页、PDF展示页面
 *
 */
class ProtocolWebFragment : BaseFragment<ProtocolWebViewModel, FragmentProtocolWebBinding>() {
    companion object {
        const val EXTRAS_TITLE = "title"
        const val EXTRAS_URL = "url"

        fun newInstance() = ProtocolWebFragment()
    }

    private var type = Constants.PROTOCOL_USER

    private var title = ""
    private var url = ""

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            // A bundle without PROTOCOL_TYPE yields 0, which falls to the else branches: the
            // product manual title and the server page with type=0.
            type = it.getInt(Constants.PROTOCOL_TYPE)
            url = it.getString(EXTRAS_URL, "")
            title = it.getString(EXTRAS_TITLE, "")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        /// 切换应用内语言
        switchLanguage()

        mDatabind.click = ProxyClick()
        initTitle()
        // Unlike ContentActivity, no agreement check gates this button.
        if (type == Constants.PROTOCOL_PRIVACY) {
            mDatabind.btnWithdraw.visible()
        }
        initWebview()
    }

    /**
     * 切换应用内语言
     */
    private fun switchLanguage() {
        // 切换应用内语言
        val dm = requireContext().resources.displayMetrics
        val config = requireContext().resources.configuration
        val locale: Locale = LanguageUtils.getLocaleByLanguageType()
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        requireContext().resources.updateConfiguration(config, dm)
    }

    private fun initTitle() {
        val title = when (type) {
            Constants.PROTOCOL_USER -> {
                this.getString(com.wl.resource.R.string.user_protocol_title)
            }
            Constants.PROTOCOL_PRIVACY -> {
                this.getString(com.wl.resource.R.string.privacy_policy_title)
            }
            // Type 4 shows the title passed in arguments, which is empty when none was given.
            4 -> {
                this.title
            }
            else -> {
                this.getString(com.wl.resource.R.string.product_manuals)
            }
        }
        mDatabind.toolbar.toolbar.initClose(title) {
            ////返回上一级页面
            safeNav {
                nav().navigateUp()
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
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
        webview.webViewClient = ProtocolWebViewClient()
    }

    override fun initData() {
        super.initData()
        when (type) {
            3 -> {
                //加载pdf
                loadPdfFromNetwork(url)
            }
            4 -> { // 外部网页
                mDatabind.webview.loadUrl(url)
            }
            else -> {
                // This local url shadows the field, which is not used for server pages.
                val url = "${ApiService.HOST}agree/index?type=${type}&lang=${LanguageUtils.getLanguageType()}"
                mlog("url：$url")
                mDatabind.webview.loadUrl(url)
            }
        }
    }

    private fun loadPdfFromNetwork(pdfUrl: String) {
        val webView = mDatabind.webview
        val settings = webView.settings
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // 使用PDF.js加载
        webView.loadUrl("file:///android_asset/pdf-website/index.html?pdf=${Uri.encode(pdfUrl, ":/")}")
    }

    inner class ProxyClick {
        fun onWithDraw() {
            showWithDrawDialog()
        }
    }

    /**
     * Dialog outcomes are handled by ProtocolWithDrawActionListener.
     */
    private fun showWithDrawDialog() {
        CommonNoticeDialog.Builder(requireContext())
            .setTitle(this.getString(com.wl.resource.R.string.withdraw_title))
            .setCancelText(this.getString(com.wl.resource.R.string.withdraw_cancel))
            .setConfirmText(this.getString(com.wl.resource.R.string.withdraw_confirm))
            .setContent(this.getString(com.wl.resource.R.string.withdraw_hint))
            .contentAlignStart()
            .setActionListener(ProtocolWithDrawActionListener())
            .show()
    }
}
