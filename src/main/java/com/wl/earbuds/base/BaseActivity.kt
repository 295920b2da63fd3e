/*
 * Base data-binding activity that sets a transparent status bar with dark icons and applies the
 * app's chosen locale to its resources. It then watches the app view model for language changes.
 * When a change arrives, it applies the locale again and runs afterLanguageSwitch, which by
 * default sets recreateFlag and recreates the activity so it reloads in the new language.
 */
package com.wl.earbuds.base

import android.os.Bundle
import android.os.LocaleList
import androidx.databinding.ViewDataBinding
import com.gyf.immersionbar.ImmersionBar
import com.wanlang.base.R
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.utils.LanguageUtils
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    /**
     * Only afterLanguageSwitch sets this, just before recreate(), so subclasses can tell a
     * language-driven recreation from other ones.
     */
    protected var recreateFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initImmersionBar()

        switchLanguage()

        observeLanguage()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()

    }

    override fun dismissLoading() {
    }

    override fun showLoading(message: String) {

    }


    private fun switchLanguage() {
        val displayMetrics = resources.displayMetrics
        val configuration = resources.configuration
        val locale = LanguageUtils.getLocaleByLanguageType()
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        // updateConfiguration changes this activity's resources in place, so later string and
        // layout lookups use the selected locale.
        resources.updateConfiguration(configuration, displayMetrics)

    }

    /**
     * Open so subclasses can replace the default full recreation with their own refresh.
     */
    open fun afterLanguageSwitch() {
        recreateFlag = true
        recreate()
    }

    private fun observeLanguage() {
        appViewModel.observeLanguage(this) {
            switchLanguage()
            afterLanguageSwitch()
        }
    }

    override fun createObserver() {

    }

}
