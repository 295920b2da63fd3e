/*
 * Lets the user pick a voice for the connected earbuds from a list and set the tips volume with a
 * seek bar. A click moves the list highlight at once, sends setVoice at most once per second, and
 * schedules a re-read of the device's voice state 1.5 s later so the highlight ends on what the
 * device reports. Observed voice changes also move the highlight. Going offline navigates home,
 * and onDestroyView drops any pending re-read.
 */
package com.wl.earbuds.ui.earbuds

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.wl.earbuds.R
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.setTipsVolume
import com.wl.earbuds.bluetooth.earbuds.setVoice
import com.wl.earbuds.data.model.entity.VoiceState
import com.wl.earbuds.databinding.FragmentEarbudsVoiceBinding
import com.wl.earbuds.ui.adapter.VoiceAdapter
import com.wl.earbuds.utils.generateVoiceData
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

class EarbudsVoiceFragment : BaseFragment<BaseViewModel, FragmentEarbudsVoiceBinding>(), SeekBar.OnSeekBarChangeListener {

    companion object {
        fun newInstance() = EarbudsVoiceFragment()
    }

    /**
     * Time in ms of the last click that actually sent setVoice; starting at 0 means the first
     * click always sends.
     */
    private var lastClickTime: Long = 0

    // 延迟更新
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Lazy because requireContext needs an attached fragment; it is first read when initRv builds
     * mVoiceAdapter.
     */
    private val data by lazy {
        generateVoiceData(requireContext())
    }


    // 更新语音状态
    private val updateVoiceRunnable by lazy {
        // A single instance, so removeCallbacks can cancel the pending run before a new one is
        // posted.
        Runnable {
            updateVoiceAfterSwitch()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        initRv()
        val devName = CurrentDeviceManager.devName
        // The tips-volume row is shown for every device name except these five.
        if (devName != "DRATANEX HiTune T6" && devName != "DRATANEX HiTune H5" && devName != "DRATANEX HiTune S5"
            && devName != "DRATANEX HiTune P3" && devName != "DRATANEX HiTune Max5"
        ) {
            mDatabind.tipsVolume.setVisibility(View.VISIBLE)
        } else {
            mDatabind.tipsVolume.setVisibility(View.GONE)
        }
        // The listener is set only after the initial progress, so setting it here fires no
        // callback and the label is filled on the next line.
        mDatabind.seekbar.setProgress(CurrentDeviceManager.tipsVoiceState.value)
        mDatabind.seekbar.setOnSeekBarChangeListener(this)
        mDatabind.tipsVolumeVal.setText(getString(R.string.tips_volume_val) + CurrentDeviceManager.tipsVoiceState.value)
    }

    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(getString(com.wl.resource.R.string.select_voice)) {
            requireActivity().onBackPressed()
        }
    }

    private fun initRv() {
        mDatabind.rvItem.apply {
            layoutManager = LinearLayoutManager(context)
            val decoration = SpinnerDividerItemDecoration(
                context, LinearLayoutManager.VERTICAL, false,
                dp2px(18f), dp2px(18f)
            )
            // 使用 GradientDrawable 来指定高度
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setSize(width, dp2px(1f)) // 设置高度为 1dp
                setColor(
                    ContextCompat.getColor(
                        mDatabind.rvItem.context,
                        com.wl.resource.R.color.divider_line
                    )
                )
            }
            decoration.setDrawable(drawable)
            addItemDecoration(decoration)
            adapter = mVoiceAdapter
            // With no item animator, highlight changes redraw without a change animation.
            itemAnimator = null
        }
    }

    private val mVoiceAdapter by lazy {
        VoiceAdapter(data).apply {
            this.setOnItemClickListener { _, view, position ->
                val voice = this.data[position].voice
                // The highlight follows the click right away, before the device confirms it.
                currentVoice = voice
                val currentTime = System.currentTimeMillis()
                // Example: a send at time T, then a click at T+600 gives 600, which is not above
                // 1000, so nothing is sent, but the highlight still moves; the delayed re-read
                // later puts it back on the device's voice.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime
                    setVoice(voice)
                }
                // Each click restarts the 1500 ms timer, so only the last click of a burst leads
                // to a re-read.
                mHandler.removeCallbacks(updateVoiceRunnable)
                mHandler.postDelayed(updateVoiceRunnable, 1500)
            }
            // 设置当前语音
            currentVoice = CurrentDeviceManager.getVoiceState().voice
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, this::onOnlineChange)
        CurrentDeviceManager.observeVoiceState(viewLifecycleOwner, this::onVoiceChange)
    }

    private fun onVoiceChange(voiceState: VoiceState) {
        mVoiceAdapter.currentVoice = voiceState.voice
    }


    private fun updateVoiceAfterSwitch() {
        mVoiceAdapter.currentVoice = CurrentDeviceManager.getVoiceState().voice
    }


    private fun onOnlineChange(online: Boolean) {
        if (!online) {
            safeNav {
                nav().navigate(R.id.action_earbudsVoice_to_home)
            }
        }
    }


    override fun onDestroyView() {
        // A null token removes every pending runnable, so updateVoiceRunnable cannot touch the
        // adapter after the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The label is refreshed on each step, whether the change came from the user or from code.
        mDatabind.tipsVolumeVal.text = getString(R.string.tips_volume_val) + seekBar?.progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            // The volume is sent only when the drag ends, not on every step.
            setTipsVolume(it.progress)
        }
    }

}
