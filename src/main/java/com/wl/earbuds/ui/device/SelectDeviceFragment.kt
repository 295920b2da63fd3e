/*
 * Lists the discovered devices passed in the arguments and connects the one tapped. The adapter's
 * isConnecting and targetDevice are the one pending-connection state. connect sets both, and the
 * ConnectListener callbacks for that device carry it forward: a bond is followed by
 * ClassicManager.connect, and a connection saves it through deviceManagerViewModel. A pair refusal
 * or connect failure resets both and shows connect_fail. Callbacks arrive only between onStart and
 * onStop.
 */
package com.wl.earbuds.ui.device

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.bluetooth.BTManager
import com.wl.earbuds.app.deviceManagerViewModel
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.ClassicManager
import com.wl.earbuds.bluetooth.connect.ConnectListener
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.databinding.FragmentSelectDeviceBinding
import com.wl.earbuds.ui.adapter.EarbudsDeviceAdapter
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.showMsg
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The earbuds found: a tap bonds (if need be) and connects one; once connected it is saved.
 */
class SelectDeviceFragment : BaseFragment<BaseViewModel, FragmentSelectDeviceBinding>(), ConnectListener {
    companion object {
        /**
         * Devices are stored under "devices". mDeviceAdapter reads that key with !!, so the
         * fragment has to be created through newInstance.
         */
        fun newInstance(devices: ArrayList<BluetoothDevice>) =
            SelectDeviceFragment().apply {
                arguments = Bundle().apply { putParcelableArrayList("devices", devices) }
            }
    }

    private val mConnectManager by lazy {
        ConnectManager.getInstance(requireContext().applicationContext)
    }

    private val mDeviceAdapter: EarbudsDeviceAdapter by lazy {
        EarbudsDeviceAdapter(requireArguments().getParcelableArrayList<BluetoothDevice>("devices")!!.toMutableList()).apply {
            setOnItemClickListener { _, _, position -> connect(data[position]) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.toolbar.toolbar.initClose(getString(com.wl.resource.R.string.title_select_device)) {
            getLifecycleActivity()?.onBackPressed()
        }
        mDatabind.rvItem.layoutManager = LinearLayoutManager(requireContext())
        mDatabind.rvItem.adapter = mDeviceAdapter
    }

    private fun connect(device: BluetoothDevice) {
        // Only one connection runs at a time; taps are ignored until the pending one ends.
        if (mDeviceAdapter.isConnecting) return
        // A device that is already connected is saved at once, and the pending state is left
        // untouched.
        if (BTManager.getInstance().getConnection(device.address)?.isConnected == true) {
            deviceManagerViewModel.saveIfNewDevice(device)
            return
        }
        mDeviceAdapter.isConnecting = true
        mDeviceAdapter.targetDevice = device
        // A bonded device is connected directly. Otherwise bonding starts, and onDeviceBond
        // continues with the connect.
        if (device.bondState == BluetoothDevice.BOND_BONDED) {
            ClassicManager.connect(device)
        } else {
            BTManager.getInstance().createBond(device)
        }
    }

    /**
     * Resetting both fields lets the next tap start a new connection.
     */
    private fun connectFail() {
        mDeviceAdapter.isConnecting = false
        mDeviceAdapter.targetDevice = null
        showMsg(getString(com.wl.resource.R.string.connect_fail))
    }

    override fun onDeviceBond(device: BluetoothDevice) {
        // BluetoothDevice equality compares hardware addresses, so a different instance of the
        // same device still matches.
        if (device == mDeviceAdapter.targetDevice) {
            ClassicManager.connect(device)
        }
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        if (device == mDeviceAdapter.targetDevice) {
            mDeviceAdapter.isConnecting = false
            mDeviceAdapter.targetDevice = null
            // The pending state is cleared before saving, so the list accepts taps again.
            deviceManagerViewModel.saveIfNewDevice(device)
        }
    }

    override fun onPairRefused(device: BluetoothDevice) {
        if (device == mDeviceAdapter.targetDevice) connectFail()
    }

    override fun onConnectFail(address: String, status: Int) {
        // Failures report only an address. While no target is set, the right side is null and
        // never matches.
        if (address == mDeviceAdapter.targetDevice?.address) connectFail()
    }

    override fun onStart() {
        super.onStart()
        mConnectManager.addConnectListener(this)
    }

    override fun onStop() {
        super.onStop()
        mConnectManager.removeConnectListener(this)
    }
}
