/*
 * Shows a paged guide whose pages come from the image list passed in the launching intent, with a
 * circle indicator tracking the pager. The list is copied into mUrlData before the lazily built
 * adapter is first used. Tapping the start button on a page opens the device list, records the
 * guide as finished and closes this screen.
 */
package com.wl.earbuds.ui.home

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.wl.earbuds.R
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.databinding.ActivityGuideBinding
import com.wl.earbuds.ui.adapter.GuideAdapter
import com.wl.earbuds.ui.device.DeviceListActivity
import com.wl.earbuds.utils.Constants
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * desc   : 功能导航引导
 */

class GuideActivity : BaseActivity<BaseViewModel, ActivityGuideBinding>() {
    private val mUrlData = mutableListOf<String>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).init();
    }

    override fun initView(savedInstanceState: Bundle?) {

        // If the extra is missing, mUrlData stays empty and the pager shows no pages.
        intent.getStringArrayListExtra(Constants.START_IMAGES)?.let {
            mUrlData.clear()
            mUrlData.addAll(it)
        }
        initAdapter()
    }

    private fun initAdapter() {
        mDatabind.viewpager.apply {
            offscreenPageLimit = 2
            adapter = mGuideAdapter
        }
        mDatabind.circleIndicator.setViewPager(mDatabind.viewpager)
    }

    /**
     * Lazy, so it is built on first access in initAdapter, after initView has already filled
     * mUrlData.
     */
    private val mGuideAdapter: GuideAdapter by lazy {
        GuideAdapter(mUrlData).apply {
            setOnItemChildClickListener { _, _, _ ->
                startActivity(Intent(this@GuideActivity, DeviceListActivity::class.java))
                SettingsUtils.isGuideFinish = true
                finish()
            }
            addChildClickViewIds(R.id.btn_start)
        }
    }

}
