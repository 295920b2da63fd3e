/*
 * Provides a manual Bluetooth test screen. On creation it binds the views and registers one
 * logging listener with ConnectManager. It then wires buttons to scan, bond, unbind, connect,
 * disconnect and count connections. Scan results reach only the listener registered in initView.
 * Bonding, connecting and disconnecting go through the BTManager singleton, always for the single
 * fixed address DEVICE_MAC_ADDRESS.
 */
package com.melbevex

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.EventObserver
import com.wl.earbuds.bluetooth.connect.ConnectListener
import com.wl.earbuds.bluetooth.connect.ConnectManager

class TestActivity : AppCompatActivity() {

    /**
     * Tag shared by every log line from this screen, so filtering on it shows the whole test flow.
     */
    val TAG = "BluetoothConnect"

    /**
     * Every bond, unbind, connect and disconnect button targets this one address; change it to
     * test another headset.
     */
    val DEVICE_MAC_ADDRESS = "00:11:22:33:44:55" //目标蓝牙耳机的Mac地址

    private lateinit var tvTest: TextView
    private lateinit var btnDiscovery: Button
    private lateinit var btnConnect: Button
    private lateinit var btnBind: Button
    private lateinit var btnUnBind: Button
    private lateinit var btnUnConnect: Button
    private lateinit var btnGetConnect: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // initView must run first, because initData attaches handlers to the lateinit buttons; the
        // reverse order would throw when an uninitialized property is read.
        initView()
        initData()
    }

    private fun initView() {
        tvTest = findViewById(R.id.tvTest)
        btnDiscovery = findViewById(R.id.btnDiscovery)
        btnConnect = findViewById(R.id.btnConnect)
        btnBind = findViewById(R.id.btnBind)
        btnUnBind = findViewById(R.id.btnUnBind)
        btnUnConnect = findViewById(R.id.btnUnConnect)
        btnGetConnect = findViewById(R.id.btnGetConnect)
        //添加蓝牙监听
        ConnectManager.getInstance(application).addConnectListener(object : ConnectListener{

            // Each override calls the interface default and then only logs; callbacks that receive
            // a device list log just its size.
            override fun onAutoConnectable(devices: List<BluetoothDevice>) {
                super.onAutoConnectable(devices)
                Log.d(TAG, "onAutoConnectable" + " " + devices.size)
            }

            override fun onDeviceListUpdate(devices: List<BluetoothDevice>) {
                super.onDeviceListUpdate(devices)
                Log.d(TAG, "onDeviceListUpdate" + " " + devices.size)
            }

            override fun onDeviceBond(device: BluetoothDevice) {
                super.onDeviceBond(device)
                Log.d(TAG, "onDeviceBond" + " " + device)
            }

            override fun onPairRefused(device: BluetoothDevice) {
                super.onPairRefused(device)
                Log.d(TAG, "onPairRefused" + " " + device)
            }

            override fun onDeviceFound(device: BluetoothDevice) {
                super.onDeviceFound(device)
                Log.d(TAG, "onDeviceFound" + " " + device)
            }

            override fun onDeviceConnected(device: BluetoothDevice) {
                super.onDeviceConnected(device)
                Log.d(TAG, "onDeviceConnected" + " " + device)
            }

            override fun onHeadsetConnected(device: BluetoothDevice) {
                super.onHeadsetConnected(device)
                Log.d(TAG, "onHeadsetConnected" + " " + device)
            }

            override fun onHeadsetDisconnected(device: BluetoothDevice) {
                super.onHeadsetDisconnected(device)
                Log.d(TAG, "onHeadsetDisconnected" + " " + device)
            }

            override fun onDiscoveryFinished(devices: List<BluetoothDevice>) {
                super.onDiscoveryFinished(devices)
                Log.d(TAG, "onDiscoveryFinished" + " " + devices.size)
            }

            override fun onDiscoveryStart() {
                super.onDiscoveryStart()
                Log.d(TAG, "onDiscoveryStart")
            }

            override fun onDiscoveryFail(status: Int) {
                super.onDiscoveryFail(status)
                Log.d(TAG, "onDiscoveryFail status" + status)
            }

            // Address and status are joined straight after fixed labels with no separator, so the
            // log reads as "onConnectFail address" followed by the address.
            override fun onConnectFail(address: String, status: Int) {
                super.onConnectFail(address, status)
                Log.d(TAG, "onConnectFail address" + address + " status" + status)
            }

        })
    }


    /**
     * Only attaches click handlers; no Bluetooth work starts until a button is pressed.
     */
    private fun initData() {
        // 设备discovery扫描，就是搜索附近的蓝牙设备，结果会在上面初始化的监听中回调
        btnDiscovery.setOnClickListener {
            //用来扫描蓝牙设备
            ConnectManager.getInstance(this).scanDevice()
        }
        // 蓝牙配对
        btnBind.setOnClickListener {
            // Bond state is read right after the request, so it shows the state at that moment
            // rather than the final bonding outcome.
            val isBondStarted = BTManager.getInstance().createBond(DEVICE_MAC_ADDRESS)
            Log.d(TAG, "kkk " + isBondStarted)
            val bondState = BTManager.getInstance().getBondState(DEVICE_MAC_ADDRESS)
            Log.d(TAG, "bondState " + bondState)
        }
        // 解除蓝牙配对
        btnUnBind.setOnClickListener {
            BTManager.getInstance().removeBond(DEVICE_MAC_ADDRESS)
        }
        // 设备连接
        btnConnect.setOnClickListener {
            // This observer overrides only adapter-state changes, so other connection events fall
            // through to the interface defaults and are not logged.
            BTManager.getInstance().createConnection(DEVICE_MAC_ADDRESS, object : EventObserver {
                override fun onBluetoothAdapterStateChanged(state: Int) {
                    super.onBluetoothAdapterStateChanged(state)
                    Log.d(TAG, "onBluetoothAdapterStateChanged " + state)
                }
            })
        }
        // 设备断开连接
        btnUnConnect.setOnClickListener {
            BTManager.getInstance().disconnectConnection(DEVICE_MAC_ADDRESS)
        }
        //获取所有的连接数量
        btnGetConnect.setOnClickListener {
            // Shows the size of the connections collection after a fixed prefix; the number is
            // refreshed only when the button is pressed again.
            val connections = BTManager.getInstance().connections
            tvTest.text = "12345    " + connections.size
        }
    }
}
