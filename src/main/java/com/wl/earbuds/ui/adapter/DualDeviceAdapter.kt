/*
 * Lists DualDevice entries and labels the entry whose name equals this phone's Bluetooth device
 * name, or the first entry when that name is empty. Alongside the binding it carries helpers that
 * read identifiers of the phone itself from system properties, global settings, sysfs and the
 * default Bluetooth adapter. Replacing the list through setNewInstance resets the value exposed by
 * index.
 */
package com.wl.earbuds.ui.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import cn.wandersnail.bluetooth.BluetoothUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.DualDevice
import me.hgj.jetpackmvvm.ext.util.getBluetoothManager
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.Reader
import java.lang.reflect.InvocationTargetException

/**
 * Description 双连设备
 */
class DualDeviceAdapter(data: MutableList<DualDevice>) :
    BaseQuickAdapter<DualDevice, BaseViewHolder>(R.layout.item_dual, data) {

    private val mBtAdapter by lazy {
        context.getBluetoothManager()?.adapter
    }

    override fun setNewInstance(list: MutableList<DualDevice>?) {
        // Reset before the new list is installed, so the index never refers to a position in the
        // old list.
        _index = -1
        super.setNewInstance(list)
    }

    private var _index = -1

    /**
     * Read-only view of _index; within this class it is only ever set to -1.
     */
    val index: Int
        get() = _index

    fun getDeviceName(context: Context): String? {
        var deviceName: String? = null
        deviceName = try {
            // SystemProperties is reached by reflection. Any failure along the way, including a
            // missing class or method, returns null instead of throwing.
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", *arrayOf<Class<*>>(String::class.java))
            get.invoke(systemProperties, *arrayOf<Any>("ro.product.device")) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return deviceName
    }


    fun getDeviceMac(context: Context): String? {
        return Settings.Global.getString(context.contentResolver, "bluetooth_address")
    }


    fun getMac(): String? {
        var macSerial: String
        try {
            val process =
                Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ")
            val streamReader =
                InputStreamReader(process.inputStream)
            val input = LineNumberReader(streamReader)
            // Only the first line is kept, with spaces and control characters trimmed. A missing
            // line throws inside the try and leaves macSerial empty.
            macSerial = input.readLine().trim { it <= ' ' }
        } catch (ex: Exception) {
            ex.printStackTrace()
            macSerial = ""
        }
        if ("" == macSerial) {
            try {
                // The eth0 fallback keeps 17 characters, the length of a colon-separated address:
                // six two-digit pairs plus five colons, 12 + 5. If this also fails, the empty
                // string is returned.
                return loadFileAsString("/sys/class/net/eth0/address")?.uppercase()
                    ?.substring(0, 17)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return macSerial
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    private fun getBluetoothMacAddress(): String? {
        var bluetoothMacAddress: String? = ""
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        try {
            val mServiceField = bluetoothAdapter.javaClass.getDeclaredField("mService")
            mServiceField.isAccessible = true
            // The adapter's private mService object is read reflectively and its getAddress method
            // is called. Only the four caught reflection exceptions fall back to the initial empty
            // string.
            val bluetoothManagerService: Any = mServiceField[bluetoothAdapter]
            bluetoothMacAddress =
                bluetoothManagerService.javaClass.getMethod("getAddress")
                    .invoke(bluetoothManagerService) as String
        } catch (e: NoSuchFieldException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }
        return bluetoothMacAddress
    }

    /**
     * Loads the contents of a file to a String.
     */
    @Throws(Exception::class)
    fun loadFileAsString(fileName: String?): String? {
        val reader = FileReader(fileName)
        val text = loadReaderAsString(reader)
        reader.close()
        return text
    }

    /*** Loads the contents of a Reader to a String.  */
    @Throws(Exception::class)
    fun loadReaderAsString(reader: Reader): String {
        val builder = StringBuilder()
        val buffer = CharArray(4096)
        var readSize = reader.read(buffer)
        // read returns -1 at end of stream, which ends the loop; each pass appends exactly the
        // characters read, up to 4096.
        while (readSize >= 0) {
            builder.append(buffer, 0, readSize)
            readSize = reader.read(buffer)
        }
        return builder.toString()
    }


    @SuppressLint("MissingPermission")
    fun getMachineHardwareAddress(): String? {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Returns the local adapter's user-visible name, or null when there is no default adapter.
        return mBluetoothAdapter?.name
    }

    override fun convert(holder: BaseViewHolder, item: DualDevice) {
        holder.setText(R.id.tv_name, item.name)
        // The phone's own device name is read again on every bind. An empty or null result means
        // no row can be matched by name.
        val name = BluetoothUtil.getDeviceName(context)
        if (TextUtils.isEmpty(name)) {
            // Without a name, only position 0 gets the label. With one, every row whose name
            // equals it does; for example, name A with rows B, A labels position 1.
            if (holder.adapterPosition == 0) {
                holder.getView<View>(R.id.tv_label).visible()
            } else {
                holder.getView<View>(R.id.tv_label).gone()
            }
        } else {
            if (item.name.equals(name)) {
                holder.getView<View>(R.id.tv_label).visible()
            } else {
                holder.getView<View>(R.id.tv_label).gone()
            }
        }
    }
}
