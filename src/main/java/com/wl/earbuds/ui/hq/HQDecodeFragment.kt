/*
 * Screen for the high-quality decode switch. It shows the switch, the list of dual devices and a
 * codec label held in the view model's codecStr, taken from the entry whose name matches this
 * phone's Bluetooth adapter name. CurrentDeviceManager observers drive the UI: dual device updates
 * replace the adapter's list, hq state sets the switch, codec updates recompute the label, and
 * going offline navigates back. User toggles go through ProxyClick, which sends switchHqDecode
 * only when the requested state differs from the current one. ProxyClick also stamps
 * lastClickTime, so an offline event within two seconds of a toggle does not close the screen.
 */
package com.wl.earbuds.ui.hq

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.switchHqDecode
import com.wl.earbuds.bluetooth.utils.BluetoothUtils
import com.wl.earbuds.data.model.entity.CodecState
import com.wl.earbuds.data.model.entity.DualDevice
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.databinding.FragmentHQDecodeBinding
import com.wl.earbuds.ui.adapter.HQDecodeAdapter
import com.wl.earbuds.utils.generateCodecText
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration
import com.wl.resource.R
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import me.hgj.jetpackmvvm.ext.util.getBluetoothManager

/**
 * desc   : hq decode
 */

class HQDecodeFragment : BaseFragment<HQDecodeViewModel, FragmentHQDecodeBinding>() {

    companion object {
        fun newInstance() = HQDecodeFragment()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()
        initTitle()
        initRv()
    }

    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(
            getString(R.string.hq_decode)
        ) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    /**
     * Lazy and nullable; it is read only for its name in onCodecChange.
     */
    private val mBtAdapter: BluetoothAdapter? by lazy {
        requireContext().getBluetoothManager()?.adapter
    }

    private var data = mutableListOf<DualDevice>()

    private fun initRv() {
        mDatabind.rvItem.layoutManager = LinearLayoutManager(requireContext())
        mDatabind.rvItem.addItemDecoration(
            SpinnerDividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL,
                drawFirst = false,
                startPadding = mDatabind.rvItem.dp2px(18f),
                endPadding = mDatabind.rvItem.dp2px(18f)
            ).apply {
                // Builds a 1dp-tall rectangle filled with the divider_line colour to serve as the
                // divider drawable.
                GradientDrawable().apply {
                    this.shape = GradientDrawable.RECTANGLE
                    this.setSize(mDatabind.rvItem.width, mDatabind.rvItem.dp2px(1f))
                    ContextCompat.getColor(mDatabind.rvItem.context, R.color.divider_line)
                        .let { drawableColor -> this.setColor(drawableColor) }
                }.also {
                    this.setDrawable(it)
                }
            }
        )
        mDatabind.rvItem.adapter = mDualDeviceAdapter
        // Seeds the adapter with any label the view model already holds, before the first codec
        // update arrives.
        mDualDeviceAdapter.codecStr = mViewModel.codecStr.get()
        mDatabind.rvItem.itemAnimator = null
    }

    private val mDualDeviceAdapter: HQDecodeAdapter by lazy { HQDecodeAdapter(data) }
    /**
     * The incoming list is copied into a new list, so the adapter does not keep the caller's list.
     */
    private fun setDualDeviceData(dualDeviceList: List<DualDevice>) {
        data = mutableListOf<DualDevice>().apply {
            this.addAll(dualDeviceList)
        }
        mDualDeviceAdapter.setNewInstance(data)
    }

    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, this::onOnlineChange)
        CurrentDeviceManager.observeHqDecodeState(viewLifecycleOwner, this::onHqDecodeChange)
        CurrentDeviceManager.observeCodecState(viewLifecycleOwner, this::onCodecChange)
        CurrentDeviceManager.observeDualDeviceState(viewLifecycleOwner, this::onDualDeviceChange)
    }

    private fun onDualDeviceChange(dualDeviceList: List<DualDevice>) {
        setDualDeviceData(dualDeviceList)
    }

    private var lastClickTime: Long = 0L

    private fun onOnlineChange(isOnline: Boolean) {
        // Example: a toggle at t=10000 ms followed by going offline at t=11500 ms gives 1500,
        // which is not over 2000, so the screen stays open; going offline at 12500 ms would close
        // it.
        val timeout = System.currentTimeMillis() - lastClickTime > 2000L
        if (!isOnline && timeout) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    private fun onHqDecodeChange(hqState: SwitchState) {
        mDatabind.switchBtn.isChecked = hqState.boolean
    }

    @SuppressLint("MissingPermission")
    private fun onCodecChange(codec: CodecState) {
        // Reading the adapter name needs connect permission, so without it the label is left
        // unchanged.
        if (!BluetoothUtils.areConnectPermissionsGranted(requireContext())) return
        // Picks the dual device whose name equals this phone's adapter name. A null or empty list,
        // or no match, returns early and leaves the label as it was.
        CurrentDeviceManager.dualDeviceList?.let {
            if (it.isEmpty()) return
            it.find { dual -> dual.name == mBtAdapter?.name }
        }?.let {
            mViewModel.codecStr.set(getCodecStr(CurrentDeviceManager.devName, codec, it))
            if (mDualDeviceAdapter.codecStr != mViewModel.codecStr.get()) {
                mDualDeviceAdapter.codecStr = mViewModel.codecStr.get()
            }
        }
    }

    private fun getCodecStr(deviceName: String, codec: CodecState, dualDevice: DualDevice): String {
        // The codec entry is matched by the dual device's index. The named model always gets an
        // empty label, and a missing entry also yields an empty string.
        val codecBean = codec.codecData.find { it.index == dualDevice.index }
        return if (deviceName == "Example Earbuds A1") {
            ""
        } else {
            codecBean?.run {
                generateCodecText(requireContext(), codecBean.codec)
            } ?: ""
        }
    }

    inner class ProxyClick {
        /**
         * The comparison with the current hq state means that setting isChecked from
         * onHqDecodeChange does not send a command back to the earbuds.
         */
        val checkChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (isChecked != CurrentDeviceManager.hqState.boolean) {
                mlog("hqDecode switch $isChecked")
                lastClickTime = System.currentTimeMillis()
                switchHqDecode(isChecked)
            }
        }
    }

}
