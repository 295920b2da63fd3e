package com.wl.earbuds.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.UgDatabaseUtil
import com.wl.db.model.UgDevice
import com.wl.earbuds.app.settings.SettingsUtils
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The app-wide state the screens share.
 */
class AppViewModel : BaseViewModel() {
    private val languageState = UnPeekLiveData<String>()

    /** Any value set here brings the home screen to its device tab. */
    val openDeviceState = UnPeekLiveData<Boolean>()

    /** Set once the new-firmware prompt has shown; it shows once a run of the earbuds' screens. */
    var mIgnoreUpgrade = false

    /** Whether the help pages are those of the overseas products (HelpHomeActivity sets it). */
    var foreignTrade = false

    /** When the dual connection was last switched off from its screen; it freezes the switch a while. */
    var mLastSwitchTime = 0L

    /** How long the dual switch stays frozen after that, in ms. */
    val mFreezeInterval = 3000L

    /** Forgets a device: removes its stored record. */
    fun deleteUgDevice(ugDevice: UgDevice) {
        viewModelScope.launch {
            UgDatabaseUtil.ugDeviceDao?.deleteUgDevices(listOf(ugDevice))
        }
    }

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
