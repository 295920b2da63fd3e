/*
 * Shows the presets from generateEqualizerData and sends a tapped preset to the earbuds with
 * setEq. The check follows CurrentDeviceManager's reported eq state rather than the tap, so a
 * preset the earbuds do not apply stays unchecked. The screen leaves when the device goes offline.
 */
package com.wl.earbuds.ui.equalizer

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.setEq
import com.wl.earbuds.data.model.entity.EqualizerState
import com.wl.earbuds.databinding.FragmentEqulizerBinding
import com.wl.earbuds.ui.adapter.EqualizerAdapter
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.generateEqualizerData
import com.wl.resource.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

/**
 * 均衡器: the three presets. A tap sends the preset; the check follows what the earbuds report.
 */
class EqualizerFragment : BaseFragment<BaseViewModel, FragmentEqulizerBinding>() {

    private val mEqualizerAdapter by lazy {
        EqualizerAdapter(generateEqualizerData(requireContext())).apply {
            // Sending is the tap's only effect; the check waits for onEqChange.
            setOnItemClickListener { _, _, position -> setEq(data[position].equalizer) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.toolbar.toolbar.initClose(getString(R.string.equalizer)) {
            safeNav { nav().navigateUp() }
        }
        mDatabind.rvItem.layoutManager = LinearLayoutManager(requireContext())
        mDatabind.rvItem.adapter = mEqualizerAdapter
        // Removing the item animator makes the check switch rows without change animations.
        mDatabind.rvItem.itemAnimator = null
    }

    override fun createObserver() {
        super.createObserver()
        // Observing with viewLifecycleOwner ends both subscriptions with the view.
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeEqState(viewLifecycleOwner, ::onEqChange)
    }

    private fun onOnlineChange(isOnline: Boolean) {
        // An offline report takes the user back, just as the close button does.
        if (!isOnline) safeNav { nav().navigateUp() }
    }

    private fun onEqChange(equalizerState: EqualizerState) {
        mEqualizerAdapter.currentEq = equalizerState.equalizer
    }
}
