/*
 * The spatial-sound screen: a switch that mirrors CurrentDeviceManager.spaceState, updated by
 * observeSpaceState and checked again by a delayed re-sync. When the user flips the switch away
 * from the device's state, switchSpaceMode is sent at most once per second. 1500 ms after the
 * latest tap, the switch is reset to spaceState, so a throttled or unapplied tap snaps back. Going
 * offline leaves the screen, and onDestroyView clears pending posts so the re-sync never touches a
 * destroyed binding.
 */
package com.wl.earbuds.ui.earbuds

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CompoundButton

import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.switchSpaceMode
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.databinding.FragmentEarbudsSpaceBinding
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.resource.R

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

/**
 * 空间音效
 */
class EarbudsSpaceFragment :
    BaseFragment<EarbudsSpaceViewModel, FragmentEarbudsSpaceBinding>() {

    companion object {
        fun newInstance(): EarbudsSpaceFragment {
            return EarbudsSpaceFragment()
        }
    }

    /**
     * Time in ms of the last sent switch command. Starting at 0 lets the first tap always be sent.
     */
    private var lastClickTime = 0L
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val updateStatusRunnable: Runnable by lazy { Runnable { updateStatus() } }
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        initTitle()
    }

    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(getString(R.string.space_sound)) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeSpaceState(viewLifecycleOwner, ::onSpaceChange)
    }

    private fun onOnlineChange(isOnline: Boolean) {
        if (!isOnline) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    private fun updateStatus() {
        mDatabind.switchBtn.isChecked = CurrentDeviceManager.spaceState.boolean
    }

    private fun onSpaceChange(spaceState: SwitchState) {
        mDatabind.switchBtn.isChecked = spaceState.boolean
    }

    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    inner class ProxyClick {

        val checkChangeListener: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { _, isChecked ->
                if (isChecked != CurrentDeviceManager.spaceState.boolean) {
                    mlog(this, "space switch $isChecked")
                    val current = System.currentTimeMillis()
                    // Example: taps at 1000 and 1600 ms are 600 ms apart, so the second is not
                    // sent, but it still reschedules the re-sync.
                    if (current - lastClickTime > 1000) {
                        lastClickTime = current
                        switchSpaceMode(isChecked)
                    }
                    // Removing first keeps only one pending re-sync, timed from the latest tap.
                    mHandler.removeCallbacks(updateStatusRunnable)
                    mHandler.postDelayed(updateStatusRunnable, 1500)
                }
            }
    }
}
