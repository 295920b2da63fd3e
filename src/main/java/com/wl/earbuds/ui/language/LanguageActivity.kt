/*
 * Lists the languages from generateLanguageData. Picking one hands its type to
 * appViewModel.updateLanguage, while picking the language already in SettingsUtils.language does
 * nothing. The toolbar close finishes the activity.
 */
package com.wl.earbuds.ui.language

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.databinding.ActivityLanguageBinding
import com.wl.earbuds.ui.adapter.LanguageAdapter
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.generateLanguageData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import com.wl.resource.R as RR

/**
 * 语言选择：选中即切换，所有页面随 appViewModel.observeLanguage 重建
 */
class LanguageActivity : BaseActivity<BaseViewModel, ActivityLanguageBinding>() {

    private val mLanguageAdapter by lazy { LanguageAdapter(generateLanguageData(this)) }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.toolbar.toolbar.initClose(getString(RR.string.select_language)) {
            finish()
        }
        mDatabind.rvLanguage.layoutManager = LinearLayoutManager(this)
        mDatabind.rvLanguage.adapter = mLanguageAdapter
        mLanguageAdapter.setOnItemClickListener { _, _, position ->
            val type = mLanguageAdapter.data[position].type
            // Comparing first avoids an update, and the rebuild it causes, when the current
            // language is picked again.
            if (type != SettingsUtils.language) appViewModel.updateLanguage(type)
        }
    }
}
