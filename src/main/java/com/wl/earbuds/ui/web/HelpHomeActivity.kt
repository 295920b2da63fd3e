/*
 * Activity whose setup copies the foreignTrade launch flag into the shared appViewModel, where
 * HelpHomeVM reads it to choose overseas or domestic links; startActivity is the launcher that
 * sets that flag.
 */
package com.wl.earbuds.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.databinding.ActivityHelphomeBinding

class HelpHomeActivity : BaseActivity<HelpHomeVM, ActivityHelphomeBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        // Without extras, appViewModel keeps its earlier value; with extras but no flag, it
        // becomes false.
        intent?.extras?.let {
            appViewModel.foreignTrade = it.getBoolean(EXTRAS_FOREIGNTRADE, false)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this) //默认状态栏字体颜色为黑色
            .transparentStatusBar().fitsSystemWindows(true).statusBarDarkFont(true)
            .init()
    }

    companion object {
        private const val EXTRAS_FOREIGNTRADE = "foreignTrade"
        fun startActivity(context: Context, foreignTrade: Boolean) {
            val intent = Intent(context, HelpHomeActivity::class.java)
            intent.putExtra(EXTRAS_FOREIGNTRADE, foreignTrade)
            context.startActivity(intent)
        }
    }
}
