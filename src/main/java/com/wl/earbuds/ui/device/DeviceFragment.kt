/*
 * Shows the saved earbuds held by deviceManagerViewModel and drives connecting one of them. A
 * Connect tap stores the row in the adapter's targetDevice and hands it to ConnectManager; the
 * ConnectListener callbacks then match devices against that target by MAC address, carry it
 * through bonding and connecting, and clear it on success or failure. A long press puts the
 * adapter and the bottom buttons into select mode, and delete passes the selection to this
 * fragment's view model before select mode ends. Callbacks reach the fragment only between onStart
 * and onStop.
 */
package com.wl.earbuds.ui.device

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.bluetooth.BTManager
import com.wl.earbuds.R
import com.wl.earbuds.app.deviceManagerViewModel
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.ClassicManager
import com.wl.earbuds.bluetooth.connect.ConnectListener
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.databinding.FragmentDeviceBinding
import com.wl.earbuds.ui.GreenApplication
import com.wl.earbuds.ui.about.DeviceAboutActivity
import com.wl.earbuds.ui.adapter.DeviceAdapter
import com.wl.earbuds.utils.ext.showMsg
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * The saved earbuds (from the database): a tap opens one, its Connect connects it, a long press
 * starts selecting rows to delete; add device opens the scan.
 */
class DeviceFragment : BaseFragment<DeviceViewModel, FragmentDeviceBinding>(), ConnectListener {

    private val mConnectManager by lazy {
        ConnectManager.getInstance(requireContext().applicationContext)
    }

    private val mDeviceAdapter: DeviceAdapter by lazy {
        DeviceAdapter(mutableListOf()).apply {
            // In select mode a tap toggles the row: remove returns false when the item was not
            // selected, so it is added instead. notifyItemChanged redraws only that row.
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                if (isSelectMode) {
                    if (!selectList.remove(item)) selectList.add(item)
                    notifyItemChanged(position)
                } else {
                    (requireActivity().application as GreenApplication).toDevice(requireActivity(), item)
                }
            }
            // A long press enters select mode with the pressed row already selected. Returning
            // true consumes the long press, so the click listener does not also run. A long press
            // while already selecting changes nothing.
            setOnItemLongClickListener { _, _, position ->
                if (!isSelectMode) {
                    setSelectMode(true)
                    selectList.add(data[position])
                    notifyItemChanged(position)
                }
                true
            }
            // tv_connect has to be registered here, or the child click listener never receives its
            // taps.
            addChildClickViewIds(R.id.tv_connect)
            setOnItemChildClickListener { _, _, position ->
                val item = data[position]
                // A Connect tap is ignored while another connection is pending (targetDevice is
                // set), in select mode, when BTManager already has a connected connection for that
                // MAC, or when checkBluetooth returns false. `!= true` counts a missing connection
                // as not connected.
                if (targetDevice == null && !isSelectMode && BTManager.getInstance().getConnection(item.macAddress)?.isConnected != true
                    && mConnectManager.checkBluetooth(requireActivity())) {
                    // targetDevice is set before the connect call, so the callbacks for this
                    // address that follow are recognised below.
                    targetDevice = item
                    mConnectManager.connectUgDevice(item)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        mDatabind.rvItem.layoutManager = LinearLayoutManager(requireContext())
        mDatabind.rvItem.adapter = mDeviceAdapter
    }

    override fun createObserver() {
        // Each emission replaces every row through setList. Observing with viewLifecycleOwner
        // stops updates once the view is destroyed.
        deviceManagerViewModel.deviceListUiState.observe(viewLifecycleOwner) {
            mDeviceAdapter.setList(it.data)
        }
    }

    override fun initData() {
        // Only requests the list; the rows arrive through the observer in createObserver.
        deviceManagerViewModel.getDeviceList()
    }

    /**
     * Keeps the adapter's flag and the buttons in step. While selecting, add device is hidden and
     * delete and cancel are shown; leaving select mode reverses this.
     */
    private fun setSelectMode(selectMode: Boolean) {
        mDeviceAdapter.isSelectMode = selectMode
        if (selectMode) {
            mDatabind.btnAddDevice.gone()
            mDatabind.btnDelete.visible()
            mDatabind.btnCancel.visible()
        } else {
            mDatabind.btnAddDevice.visible()
            mDatabind.btnDelete.gone()
            mDatabind.btnCancel.gone()
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {
        // A saved device not bonded any more is bonded once found, then connected (onDeviceBond)
        if (mDeviceAdapter.targetDevice?.macAddress == device.address && device.bondState != BluetoothDevice.BOND_BONDED) {
            BTManager.getInstance().createBond(device)
        }
    }

    /**
     * Once a device bonds, a match with the target's MAC is connected through ClassicManager. The
     * match is by address because the target is a saved record, not a BluetoothDevice.
     */
    override fun onDeviceBond(device: BluetoothDevice) {
        if (mDeviceAdapter.targetDevice?.macAddress == device.address) {
            ClassicManager.connect(device)
        }
    }

    /**
     * The target connecting ends the pending connect and frees Connect for another tap. Any other
     * device connecting only redraws all rows, so their connection states refresh.
     */
    override fun onDeviceConnected(device: BluetoothDevice) {
        if (mDeviceAdapter.targetDevice?.macAddress == device.address) {
            mDeviceAdapter.targetDevice = null
        } else {
            mDeviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A failure for the target clears it and shows connect_fail, so Connect can be tapped again.
     * Failures of other addresses only redraw the rows.
     */
    override fun onConnectFail(address: String, status: Int) {
        if (mDeviceAdapter.targetDevice?.macAddress == address) {
            mDeviceAdapter.targetDevice = null
            showMsg(getString(com.wl.resource.R.string.connect_fail))
        } else {
            mDeviceAdapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        mConnectManager.addConnectListener(this)
    }

    override fun onStop() {
        super.onStop()
        mConnectManager.removeConnectListener(this)
    }

    inner class ProxyClick {
        fun goDeviceAbout() {
            startActivity(Intent(requireContext(), DeviceAboutActivity::class.java))
        }

        fun goSearching() {
            startActivity(Intent(requireContext(), DeviceScanActivity::class.java))
        }

        /**
         * The selection is copied with toList before it is handed over. With nothing selected no
         * delete is requested, and both cases leave select mode.
         */
        fun deleteDevice() {
            if (mDeviceAdapter.selectList.isNotEmpty()) {
                mViewModel.deleteUgDevices(mDeviceAdapter.selectList.toList())
            }
            setSelectMode(false)
        }

        fun cancelDelete() {
            setSelectMode(false)
        }
    }
}
