/*
 * Lets the user turn dual connection on or off for the current earbuds and lists the dual devices.
 * initView binds the view model and a ProxyClick to the layout, then builds the toolbar and the
 * list. createObserver sends CurrentDeviceManager's online, dual, hint and device-list streams to
 * handlers that update isDual, the adapter and data. On a touch, the switch either asks to
 * disconnect the device in row 1 (dual on, two devices) or flips isDual and sends switchDual,
 * unless too little time has passed since appViewModel.mLastSwitchTime.
 */
package com.wl.earbuds.ui.earbuds

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.wanlang.base.BaseDialog
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.switchDual
import com.wl.earbuds.bluetooth.earbuds.switchDualOff
import com.wl.earbuds.data.model.entity.DualDevice
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.databinding.FragmentEarbudsDualBinding
import com.wl.earbuds.ui.adapter.DualDeviceAdapter
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import com.wl.earbuds.ui.dialog.OnlyConfirmDialog
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.showMsg
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration
import com.wl.resource.R
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

class EarbudsDualFragment : BaseFragment<EarbudsDualViewModel, FragmentEarbudsDualBinding>() {


    companion object {
        fun newInstance() = EarbudsDualFragment()

    }


    /**
     * Holds the latest device list. Each update replaces it rather than changing it, and its size
     * decides which path a switch touch takes.
     */
    private var data: MutableList<DualDevice> = mutableListOf()

    /**
     * Built on first use around the list that data holds at that moment; later lists reach it
     * through setNewInstance.
     */
    private val mDualDeviceAdapter: DualDeviceAdapter by lazy { DualDeviceAdapter(data) }


    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()

        initTitle()
        initRv()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(getString(R.string.earbuds_dual)) {
            safeNav { nav().navigateUp() }
        }
    }

    private fun initRv() {
        val rvItem = mDatabind.rvItem
        rvItem.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                SpinnerDividerItemDecoration(
                    requireContext(), DividerItemDecoration.VERTICAL, false,
                    dp2px(18f), dp2px(18f)
                ).apply {
                    setDrawable(GradientDrawable().apply {

                        shape = GradientDrawable.RECTANGLE

                        // The 1dp height sets the divider's thickness; the width is whatever the
                        // list measures at setup time.
                        setSize(rvItem.width, rvItem.dp2px(1f))

                        setColor(ContextCompat.getColor(rvItem.context, R.color.divider_line))

                    })
                })
            adapter = mDualDeviceAdapter
            // With no item animator, replacing the list redraws the rows without change
            // animations.
            itemAnimator = null
        }
    }


    override fun createObserver() {
        super.createObserver()

        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, this::onOnlineChange)
        CurrentDeviceManager.observeDualState(viewLifecycleOwner, this::onDualChange)
        CurrentDeviceManager.observeDualHintState(viewLifecycleOwner, this::onDualHint)

        // 双联动设备状态
        CurrentDeviceManager.observeDualDeviceState(viewLifecycleOwner, this::onDualDeviceChange)
    }

    /**
     * 设备在线状态监听
     */
    private fun onOnlineChange(isOnline: Boolean) {
        // Losing the device leaves this screen; coming online does nothing here.
        if (!isOnline) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    /**
     * 双联动状态监听
     */
    private fun onDualChange(dualState: SwitchState) {
        // Overwrites isDual with the state the device reports, replacing any value the switch or
        // the dialog flipped locally before the device answered.
        mViewModel.isDual.set(dualState.boolean)
    }


    /**
     * 双联动设备状态监听
     */
    private fun onDualDeviceChange(dualDeviceList: List<DualDevice>) {
        // A fresh copy keeps the adapter's list apart from the one the manager delivered, and
        // reassigning data lets the size check in ProxyClick see the newest list.
        data = ArrayList<DualDevice>().apply { addAll(dualDeviceList) }

        mDualDeviceAdapter.setNewInstance(data)

    }

    /**
     * 显示双联动提示弹窗
     */
    private fun onDualHint(dualHintState: SwitchState) {
        // A false hint state is ignored; only true shows the notice, which can be closed only
        // through its confirm button.
        if (!dualHintState.boolean) {
            return
        }

        OnlyConfirmDialog.Builder(requireContext())
            .setTitle(getString(R.string.mobile_download_title))
            .setContent(getString(R.string.dual_switch_hint))
            .setConfirm(getString(R.string.knowed))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setActionListener(object : OnlyConfirmDialog.ActionListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    super.onConfirm(dialog)
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * 显示断开双联动弹窗
     */
    private fun showDualDialog() {

        CommonNoticeDialog.Builder(requireContext())
            .setTitle(getString(R.string.earbuds_dual_close))
            .setContent(getString(R.string.earbuds_dual_close_hint, mDualDeviceAdapter.data[1].name))
            .setConfirmText(getString(R.string.disconnect))
            .setActionListener(object : CommonNoticeDialog.ActionListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    super.onConfirm(dialog)

                    // 记录切换时间，用于冻结操作
                    appViewModel.mLastSwitchTime = System.currentTimeMillis()

                    // Flipped locally before the command goes out, so the switch shows off at
                    // once; a later onDualChange replaces it with the device's own state.
                    mViewModel.isDual.set(!mViewModel.isDual.get())

                    val dualDevice = mDualDeviceAdapter.data[1]
                    // Disconnects the second listed device by its index and address. Only this
                    // path stores mLastSwitchTime, so only it starts the freeze window; the direct
                    // toggle below does not.
                    switchDualOff(dualDevice.index, dualDevice.address)

                    dialog?.dismiss()

                }
            })
            .show()
    }


    inner class ProxyClick {

        /**
         * Returning true consumes every event, so the view never gets a click from this touch.
         */
        var switchDualListener = View.OnTouchListener { v, event ->
            // A tap is a down and an up: it switches once, on the down (the up switched it back).
            if (event.action != MotionEvent.ACTION_DOWN) return@OnTouchListener true
            // Dual on with exactly two devices needs confirmation, because turning it off
            // disconnects the device in row 1. With dual off, or on with any other count, the
            // switch flips directly.
            if (mViewModel.isDual.get() && data.size == 2) {

                showDualDialog()

            } else if (System.currentTimeMillis() - appViewModel.mLastSwitchTime > appViewModel.mFreezeInterval) {

                // Reached only when more than mFreezeInterval ms have passed since the last
                // recorded switch. For example, with an interval of 3000 and a switch recorded
                // 2000 ms ago, the else branch shows the freeze message instead.
                mViewModel.isDual.set(!mViewModel.isDual.get())

                // Sends the freshly flipped value to the device.
                switchDual(mViewModel.isDual.get())
            } else {

                showMsg(getString(R.string.operate_freeze))
            }

            true
        }
    }
}
