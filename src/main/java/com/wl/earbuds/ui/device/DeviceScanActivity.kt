/*
 * Starts a Bluetooth discovery through ConnectManager and, by its outcome, replaces the fragment
 * in fl_container. mSearching lets only a discovery begun here change the screen, and the result
 * screens call onRescan to start over. When deviceManagerViewModel reports a device record as
 * newly added, it is activated on the server with the product key from productOf. The listener is
 * added in initView and removed in onDestroy, so it covers the activity's whole life.
 */
package com.wl.earbuds.ui.device

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.wl.earbuds.R
import com.wl.earbuds.app.deviceManagerViewModel
import com.wl.earbuds.base.BaseActivity
import com.wl.earbuds.bluetooth.connect.ConnectListener
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.databinding.ActivityDeviceScanBinding
import com.wl.earbuds.ui.config.productOf
import me.hgj.jetpackmvvm.ext.util.bluetoothManager

/**
 * Adds earbuds: searches (SearchingDeviceFragment), then lists the earbuds found
 * (SelectDeviceFragment), or tells that none were found or that Bluetooth is off, with a rescan.
 * Earbuds connected there are saved and, when new, activated on the server. Extra "name": only
 * earbuds whose name begins with it are listed.
 */
class DeviceScanActivity : BaseActivity<DeviceScanViewModel, ActivityDeviceScanBinding>(), ConnectListener, RescanCallback {

    private val mConnectManager by lazy {
        ConnectManager.getInstance(applicationContext)
    }

    /** Whether the search screen waits for this screen's discovery. */
    private var mSearching = false

    override fun initView(savedInstanceState: Bundle?) {
        mConnectManager.addConnectListener(this)
        // Searching starts as soon as the screen opens.
        scan()
    }

    override fun createObserver() {
        deviceManagerViewModel.ugDeviceLiveData.observe(this) {
            if (it.isAdd) {
                // productOf(...).first is the product key; a name that matches no model sends "".
                mViewModel.activateDevice(this, it.device.address, productOf(it.device.name).first)
            }
        }
    }

    private fun scan() {
        // A missing manager, a missing adapter, or Bluetooth off all fail the `!= true` test and
        // show the no-Bluetooth screen without scanning. mSearching is set before scanDevice, so
        // an early result is not dropped.
        if (bluetoothManager?.adapter?.isEnabled != true) {
            show(NoBluetoothFragment.newInstance().apply { setRescanCallback(this@DeviceScanActivity) })
            return
        }
        mSearching = true
        show(SearchingDeviceFragment.newInstance())
        mConnectManager.scanDevice()
    }

    private fun show(fragment: Fragment) {
        // commitAllowingStateLoss lets a discovery callback swap the screen even after the
        // activity's state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    override fun onRescan() {
        scan()
    }

    override fun onDiscoveryFail(status: Int) {
        // The flag is cleared at the first result, so a later fail or finish for the same scan is
        // ignored.
        if (!mSearching) return
        mSearching = false
        if (status == ConnectManager.DISCOVERY_FAIL_BLUETOOTH_OFF) {
            show(NoBluetoothFragment.newInstance().apply { setRescanCallback(this@DeviceScanActivity) })
        } else {
            show(NoDeviceFoundFragment.newInstance().apply { setRescanCallback(this@DeviceScanActivity) })
        }
    }

    override fun onDiscoveryFinished(devices: List<BluetoothDevice>) {
        if (!mSearching) return
        mSearching = false
        val name = intent.getStringExtra("name")
        // With no "name" extra, or an empty one, every device is kept. Otherwise a device with a
        // null name is dropped, and a prefix "AB" keeps both "AB1" and "ABC".
        val found = devices.filter { name.isNullOrEmpty() || it.name?.startsWith(name) == true }
        if (found.isEmpty()) {
            show(NoDeviceFoundFragment.newInstance().apply { setRescanCallback(this@DeviceScanActivity) })
        } else {
            show(SelectDeviceFragment.newInstance(ArrayList(found)))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mConnectManager.removeConnectListener(this)
    }
}
