package com.wl.earbuds.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.app.settings.SettingsUtils
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The app-wide state the screens share.
 */
class AppViewModel : BaseViewModel() {
    private val languageState = UnPeekLiveData<String>()

    /** Keeps the language (a LanguageUtils code) and tells the open screens. */
    fun updateLanguage(language: String) {
        SettingsUtils.language = language
        languageState.postValue(language)
    }

    /** The observer hears of later language changes only. */
    fun observeLanguage(owner: LifecycleOwner, observer: Observer<String>) {
        languageState.observe(owner, observer)
    }
}
