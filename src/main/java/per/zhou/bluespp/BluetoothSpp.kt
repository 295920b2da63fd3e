/*
 * Wraps classic Bluetooth discovery and one device connection behind a single, lazily created
 * instance. initSpp must run first. It stores the Application, builds a BluetoothChatService
 * around mHandler and, in the one-argument form, registers btDiscoveryReceiver. Connection states
 * and received bytes come back from the service as messages to mHandler, which passes them on to
 * connectCallBack and acceptCallBack. Discovery broadcasts reach btDiscoveryReceiver, which
 * gathers devices in blueDevicesSet and reports them to scanCallBack. sppDevice remembers the last
 * target, so that reConnect and the disconnect broadcast can refer to it.
 */
package per.zhou.bluespp

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.util.Log

/**
 *      使用方式：
 *
 *      在Application中 BluetoothSpp.getInstance().initSpp(this)
 *      在使用的地方 BluetoothSpp.getInstance().connectDevice(MAC,connectCallBack)
 */

class BluetoothSpp {
    private val TAG = BluetoothSpp::class.java.name

    companion object {

        /**
         * Created on the first getInstance call and kept from then on, so every caller shares the
         * same callbacks, service and connection.
         */
        private var bluetoothSpp: BluetoothSpp? = null

        private fun getBluetoothSpp(): BluetoothSpp? {
            if (bluetoothSpp == null) {
                bluetoothSpp = BluetoothSpp()
            }
            return bluetoothSpp
        }

        fun getInstance(): BluetoothSpp {
            // The !! cannot fail, because getBluetoothSpp assigns the instance before returning
            // it.
            return getBluetoothSpp()!!
        }
    }

    /**
     * bluetoothChatService 在initSpp时创建
     */
    private var bluetoothChatService: BluetoothChatService? = null

    /**
     * 作为扫描后的设备列表，不提供外部访问
     */
    private val blueDevicesSet by lazy<MutableSet<BluetoothDevice>> {
        HashSet()
    }

    /**
     * 作为控制连接的UI回调
     */
    private var connectCallBack: ConnectCallBack? = null

    /**
     * 作为接收数据的UI回调
     */
    var acceptCallBack: AcceptCallBack? = null

    /**
     * 作为设备扫描的UI回调
     */
    private var scanCallBack: ScanCallBack? = null

    /**
     * 当前连接设备
     */
    private var sppDevice: BluetoothDevice? = null

    /**
     * 蓝牙适配器
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * Application提供
     */
    private var context: Application? = null

    /**
     *
     * 注册广播接收
     *
     */
    fun registerBroadcast() {

        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST) //ACTION_PAIRING_REQUEST

        // Does nothing until initSpp has stored a context.
        context?.registerReceiver(btDiscoveryReceiver, intentFilter)
    }

    /**
     * Application在初始化时提供APP上下文
     */
    fun initSpp(context: Application) {
        this.context = context
        bluetoothChatService = BluetoothChatService(mHandler)
        // The UUIDs are set on the BluetoothChatService class, not on the instance, so they apply
        // to every service created later, including the ones reConnect builds.
        BluetoothChatService.setInsecureUuid("00001101-0000-1000-8000-00805F9B34FB")
        BluetoothChatService.setSecureUuid("00001101-0000-1000-8000-00805F9B34FB")
        registerBroadcast()
    }

    /**
     * 初始化Bluetooth Spp库
     */
    fun initSpp(
        context: Application,
        secureUuid: String,
        insecureUuid: String
    ) {
        this.context = context
        bluetoothChatService = BluetoothChatService(mHandler)
        // Unlike the one-argument overload, this one does not call registerBroadcast, so discovery
        // and disconnect broadcasts reach this object only if the caller registers them.
        this.setUUID(secureUuid, insecureUuid)
    }

    fun setUUID(secureUuid: String, insecureUuid: String) {
        BluetoothChatService.setInsecureUuid(insecureUuid)
        BluetoothChatService.setSecureUuid(secureUuid)
    }

    /**
     * 开启蓝牙
     */
    fun startBluetooth() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why this method
        // and the scan methods check for it; enable only requests the switch, and isEnabled can
        // still be false right after it.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            bluetoothAdapter.enable()
        }
    }

    /**
     * 扫描设备
     */
    fun scanDevice(param: ScanCallBack? = null) {
        // The callback is stored even when the adapter is off; in that case no discovery starts
        // and the callback is not called.
        scanCallBack = param
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            // Cancelling a running discovery first makes each call restart it, and the started
            // broadcast then clears blueDevicesSet.
            this.cancelScan()
            bluetoothAdapter.startDiscovery()
        }
    }

    /**
     * 关闭扫描设备
     */
    fun cancelScan() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.cancelDiscovery()
        }
    }

    /**
     * 关闭所有蓝牙连接
     */
    fun disConnect() {
        Log.e(TAG, " disConnect ")
        // Does nothing before initSpp, because the service is still null.
        bluetoothChatService?.stop()
    }

    /**
     * 重连保持的设备
     */
    fun reConnect() {
        // A new service is built for each reconnect, once the old one is stopped. sppDevice must
        // have been set by an earlier connectDevice call, or the !! throws.
        bluetoothChatService?.stop()
        bluetoothChatService = BluetoothChatService(mHandler)
        // Reuses the callback from the last connectDevice call. It goes through the address
        // overload, which does not cancel a running scan.
        connectDevice(sppDevice!!.address, connectCallBack)
    }

    /**
     * 根据设备连接（同时关闭扫描设备）
     * @param device 设备信息
     * @param connectCallBack 连接回调
     */
    fun connectDevice(device: BluetoothDevice, connectCallBack: ConnectCallBack? = null) {
        // Any running discovery is stopped before the connect begins.
        this.cancelScan()
        this.connectCallBack = connectCallBack
        sppDevice = device
        bluetoothChatService?.connect(device, true)
    }

    /**
     * 根据MAC地址连接设备
     * @param address 设备MAC地址
     */
    fun connectDevice(address: String, connectCallBack: ConnectCallBack? = null) {
        this.connectCallBack = connectCallBack
        // getRemoteDevice builds a device object from the address without scanning; it throws
        // IllegalArgumentException for a malformed address.
        val device = bluetoothAdapter.getRemoteDevice(address)
        sppDevice = device
        bluetoothChatService?.connect(device, true)
    }


    fun attachDeviceFromMac(address: String): BluetoothDevice {
        // Same lookup as connectDevice(address), but it neither connects nor changes sppDevice.
        return bluetoothAdapter.getRemoteDevice(address)
    }

    /**
     * 发送数据到设备
     */
    fun write(out: ByteArray) {
        // Does nothing until initSpp has created the service.
        bluetoothChatService?.write(out)
    }

    /**
     * 在扫描回调暴露
     */
    interface ScanCallBack {
        fun onScanStarted()
        fun onScanFinished(findDevices: List<BluetoothDevice>)
        fun onScanningFindDevice(findDevice: BluetoothDevice, rssi: Short)
    }

    /**
     * 在连接状态回调暴露
     */
    interface ConnectCallBack {
        fun onStartConnected(bluetoothDevice: BluetoothDevice?)
        fun onConnectFail(bluetoothDevice: BluetoothDevice?)
        fun onConnecting(bluetoothDevice: BluetoothDevice?)
        fun onConnected(bluetoothDevice: BluetoothDevice?)
        /**
         * Called both for a failed connection and for an ACL disconnect of sppDevice.
         */
        fun onNotConnected(bluetoothDevice: BluetoothDevice?)//并没有连接
    }

    /**
     * 在接受数据处暴露
     */
    interface AcceptCallBack {
        /**
         * Runs on mHandler's thread, once for each read message that carries data.
         */
        fun onAccept(data: ByteArray)
    }

    /**
     * 更新UI回调，包括连接、接收
     */
    private var mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            // 连接状态变化
            1 -> {
                // Messages with what 1 carry the new service state in arg1. Only the connecting,
                // connected and failed states reach connectCallBack, and each always passes
                // sppDevice rather than a device taken from the message.
                when (msg.arg1) {
                    BluetoothChatService.STATE_NONE -> {
                        Log.e(TAG, "STATE_NONE " + msg.arg1 + "  BluetoothChatService $bluetoothChatService")
                    }
                    1 -> {
                        Log.e(TAG, "STATE_LISTEN" + msg.arg1 + "  BluetoothChatService $bluetoothChatService")
                    }
                    BluetoothChatService.STATE_CONNECTING -> {
                        Log.e(TAG, "STATE_CONNECTING")
                        connectCallBack?.onConnecting(sppDevice)
                    }
                    BluetoothChatService.STATE_CONNECTED -> {
                        Log.e(TAG, "STATE_CONNECTED")
                        connectCallBack?.onConnected(sppDevice)
                    }
                    BluetoothChatService.STATE_CONNECT_FAILED -> {
                        Log.e(TAG, "STATE_CONNECTED_FAIL $bluetoothChatService")
                        connectCallBack?.onNotConnected(sppDevice)
                    }
                }
            }
            // 读取到数据
            2 -> {
                // Received bytes travel in the message bundle under BTdata, and a message without
                // them is dropped.
                val data = msg.data.getByteArray("BTdata")
                if (data != null) {
                    acceptCallBack?.onAccept(data)
                }
            }
            // 已写出数据
            3 -> {
                val writeBuf = msg.obj as ByteArray
            }
            // 设备名称
            4 -> {
                // Device-name and toast messages are only logged.
                val connectedDeviceName = msg.data.getString("device_name")
                Log.e(TAG, "MESSAGE_DEVICE_NAME " + connectedDeviceName)
            }
            // 提示信息
            5 -> {
                val resultToast = msg.data.getString("toast")
                Log.e(TAG, "MESSAGE_TOAST " + resultToast)
            }
        }
        // Returning true marks every message as handled, so Handler.handleMessage is never
        // reached.
        true
    })

    /**
     * 监听扫描进度
     */
    private val btDiscoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        -1
                    )
                }
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    // Each new discovery starts from an empty set, so onScanFinished lists only
                    // that scan's devices.
                    blueDevicesSet.clear()
                    scanCallBack?.onScanStarted()
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // toList hands out a copy, so later scans do not change the list the callback
                    // keeps.
                    scanCallBack?.onScanFinished(blueDevicesSet.toList())
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device: BluetoothDevice =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
                    // Bundle.getShort gives 0 when the RSSI extra is missing, so rssi is null only
                    // when the intent has no extras at all.
                    val rssi = intent.extras?.getShort(BluetoothDevice.EXTRA_RSSI)
                    val pre = blueDevicesSet.size
                    blueDevicesSet.add(device)
                    // A device is reported only when add grew the set. A new device takes the size
                    // from 3 to 4 and is reported; one already seen in this scan leaves it at 3
                    // and is not.
                    if (pre < blueDevicesSet.size && rssi != null) {
                        scanCallBack?.onScanningFindDevice(
                            device, rssi
                        )
                    }
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                            ?: return
                    Log.e("ACTION_ACL_DISCONNECTED", " 蓝牙断开 " + device.address)

                    // Only sppDevice's link counts; another device's (a headset's) leaves this one up.
                    if (device.address != sppDevice?.address) return
                    // Checked against sppDevice's address, so a disconnect of any other device is
                    // ignored by the line above.
                    connectCallBack?.onNotConnected(device)

                    // Marks the service as not connected by setting its state directly, without
                    // stopping it, after the callback has run.
                    bluetoothChatService?.state = BluetoothChatService.STATE_NONE
                    Log.e(
                        TAG,
                        " bluetoothChatService?.state " + bluetoothChatService?.state + " 但是不通知bluetoothChatService修改UI"
                    )

                }

                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                            ?: return
                    Log.e("BluetoothSpp", " ACTION_PAIRING_REQUEST " + device.address)

                }
            }

        }
    }
}
