/*
 * Base data-binding fragment that leaves its parent's data and observer hooks empty and sets the
 * lazy-load time to 300. It hides the soft keyboard each time the fragment pauses and hides
 * loading through an extension helper.
 */
package com.wl.earbuds.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.wl.earbuds.utils.ext.dismissLoadingExt
import com.wl.earbuds.utils.ext.hideSoftKeyboard
import java.util.Timer
import java.util.TimerTask
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    protected var timerTask: TimerTask? = null
    /**
     * The Timer is built on first access, so fragments that never schedule a timerTask never start
     * a Timer thread.
     */
    protected val timer: Timer by lazy {
        Timer()
    }
    override fun initData() {
    }

    override fun lazyLoadData() {

    }

    override fun lazyLoadTime(): Long {
        return 300
    }

    override fun createObserver() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden through the host activity, so input focus from this screen does
        // not leave the keyboard open.
        getLifecycleActivity().hideSoftKeyboard()
    }

    override fun dismissLoading() {
        dismissLoadingExt()
    }

    override fun showLoading(message: String) {

    }

}
