package com.wl.earbuds.ui.web

import android.webkit.WebViewClient

/**
 * 协议页面的 WebViewClient：页面内的链接在本 WebView 中打开
 */
class ContentWebViewClient : WebViewClient()

typealias ProtocolWebViewClient = ContentWebViewClient
