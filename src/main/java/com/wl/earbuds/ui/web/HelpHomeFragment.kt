/*
 * Help page whose two rows open FAQ and compatibility links, chosen by HelpHomeVM, in an external
 * browser, and whose toolbar close finishes the hosting activity.
 */
package com.wl.earbuds.ui.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import com.wl.earbuds.R
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.databinding.FragmentUserhelpBinding
import com.wl.earbuds.utils.ext.initClose

/**
 * 帮助页面
 */
class HelpHomeFragment : BaseFragment<HelpHomeVM, FragmentUserhelpBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.toolbar.toolbar.initClose(
            this.getString(R.string.userguide_help)
        ) {
            requireActivity().finish()
        }
        mDatabind.llFaq.setOnClickListener {
            val context = requireContext()
            openLinkOnBrowser(context = context, mViewModel.getFaqUrl())
        }
        mDatabind.llCompatibility.setOnClickListener {
            val context = requireContext()
            openLinkOnBrowser(context = context, mViewModel.getCompatibilityUrl())
        }
    }

    /**
     * Setting Browser.EXTRA_APPLICATION_ID to this package lets a browser reuse one window for
     * links from this app. If no app can open the link, the exception is only printed and the tap
     * does nothing.
     */
    private fun openLinkOnBrowser(context: Context, link: String) {
        try {
            val uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
