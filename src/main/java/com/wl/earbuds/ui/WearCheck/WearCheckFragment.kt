/*
 * Shows the wear-detection options in a list and lets the user pick one. A tap marks the item
 * selected at once and sends setWearCheck to the device, at most once per second. 1.5 s after the
 * last tap, the selection is reset from CurrentDeviceManager.wearCheckState, so the list ends up
 * showing what the device reports. Observers on CurrentDeviceManager also update the selection on
 * each reported wear-check state, and leave the screen when the device goes offline. The
 * main-thread Handler carries the delayed reset and is cleared in onDestroyView.
 */
package com.wl.earbuds.ui.WearCheck

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.setWearCheck
import com.wl.earbuds.data.model.entity.WearCheckBean
import com.wl.earbuds.data.model.entity.WearCheckState
import com.wl.earbuds.databinding.FragmentWearCheckBinding
import com.wl.earbuds.ui.adapter.WearCheckAdapter
import com.wl.earbuds.utils.generateWearCheckData
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration
import com.wl.resource.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

/**
 *佩戴检测
 */
class WearCheckFragment :
    BaseFragment<BaseViewModel, FragmentWearCheckBinding>() {
    /**
     * Time of the last tap that was sent to the device. Starting at 0 means the first tap is
     * always sent.
     */
    private var lastClickTime: Long = 0
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Lazy because it needs requireContext(), so it must not be touched before the fragment is
     * attached.
     */
    private val data: MutableList<WearCheckBean> by lazy {
        generateWearCheckData(requireContext())
    }
    /**
     * A single shared instance, so removeCallbacks can cancel a reset that is already waiting
     * before a new one is posted.
     */
    private val updateWearCheckRunnable: Runnable by lazy {
        Runnable {
            updateWearCheckAfterSwitch()
        }
    }
    private val mWearCheckAdapter: WearCheckAdapter by lazy {
        WearCheckAdapter(data).apply {
            // The selection changes on every tap, even one that is not sent. Example: taps at t
            // and t+600 ms send only the first, and the reset then runs at t+2100 ms.
            setOnItemClickListener { adapter, _, position ->
                val wearCheck = data[position].wearCheck
                currentWearCheck = wearCheck
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime > 1000) {
                    lastClickTime = currentClickTime
                    setWearCheck(wearCheck)
                }
                // Only the last tap's reset survives, so a run of fast taps leads to one reset,
                // 1500 ms after the final tap.
                mHandler.removeCallbacks(updateWearCheckRunnable)
                mHandler.postDelayed(updateWearCheckRunnable, 1500L)
            }
        }
    }

    companion object {
        fun newInstance() = WearCheckFragment()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        initRv()
    }

    /**
     * Closing navigates up one step in the nav graph rather than finishing the activity.
     */
    private fun initTitle() = mDatabind.run {
        toolbar.initClose(getString(R.string.wear_detection)) {
            safeNav { nav().navigateUp() }
        }
    }

    private fun initRv() = mDatabind.run {
        rvItem.layoutManager = LinearLayoutManager(requireContext())
        // Built with two 17dp values and a solid 1dp-high divider drawable in the divider_line
        // colour.
        SpinnerDividerItemDecoration(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false,
            rvItem.dp2px(17f),
            rvItem.dp2px(17f)
        ).apply {
            setDrawable(GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setSize(rvItem.width, rvItem.dp2px(1f))
                setColor(
                    ContextCompat.getColor(
                        rvItem.context, R.color.divider_line
                    )
                )
            })
            rvItem.addItemDecoration(this)
        }
        // The first access to mWearCheckAdapter happens here, which builds both the adapter and
        // data.
        rvItem.adapter = mWearCheckAdapter
        // With no item animator, selection changes redraw at once without change animations.
        rvItem.itemAnimator = null
    }


    override fun createObserver() {
        super.createObserver()
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeWearCheckState(viewLifecycleOwner, ::onWearCheckChange)
    }

    private fun onOnlineChange(isOnline: Boolean) {
        mlog("isOnline $isOnline")
        // Any offline report leaves this screen, because a wear-check change cannot be sent
        // without a device.
        if (!isOnline) safeNav { nav().navigateUp() }
    }

    private fun onWearCheckChange(state: WearCheckState) {
        mWearCheckAdapter.currentWearCheck = state.wearCheck
    }

    // Restores the selection from the device's reported state after a switch
    private fun updateWearCheckAfterSwitch() {
        val state = CurrentDeviceManager.wearCheckState
        mWearCheckAdapter.currentWearCheck = state.wearCheck
    }

    override fun onDestroyView() {
        // Drops a reset that is still waiting, so it never runs against the adapter after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
