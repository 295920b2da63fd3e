/*
 * Lists dual-connection devices by name and marks one row with a codec label. The labelled row is
 * the one whose name equals the name BluetoothUtil reports for this context, or the first row when
 * that name is empty. The label text comes from codecStr, and any change to it rebinds all rows.
 * Replacing the list through setNewInstance resets the selection that index exposes.
 */
package com.wl.earbuds.ui.adapter

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.wandersnail.bluetooth.BluetoothUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.DualDevice
import me.hgj.jetpackmvvm.ext.util.bluetoothManager
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

class HQDecodeAdapter(data: MutableList<DualDevice>) :
    BaseQuickAdapter<DualDevice, BaseViewHolder>(R.layout.item_dual, data) {

    private val mBtAdapter: BluetoothAdapter? by lazy { context.bluetoothManager?.adapter }

    /**
     * Reads delegate to selectedIndex; the setter is private, so outside code can only observe the
     * value.
     */
    var index = -1
        get() {
            return selectedIndex
        }
        private set

    private var selectedIndex = -1

    var codecStr: String = ""
        set(value) {
            // An equal value returns before the full-list refresh.
            if (value == field) {
                return
            }

            field = value

            notifyDataSetChanged()
        }

    override fun setNewInstance(list: MutableList<DualDevice>?) {
        // new data resets the selected index
        selectedIndex = -1

        super.setNewInstance(list)
    }

    override fun convert(holder: BaseViewHolder, item: DualDevice) {
        holder.setText(R.id.tv_name, item.name)

        // Show the codec label on the item matching the device name, or on the first item if the name is empty
        val connectedDeviceName = BluetoothUtil.getDeviceName(context)
        // Example: with an empty name and three rows, only position 0 shows the label. With a name
        // "A", each row named "A" shows it, and a name matching no row leaves every label hidden.
        if (TextUtils.isEmpty(connectedDeviceName)) {
            if (holder.adapterPosition == 0) {
                holder.getView<View>(R.id.tv_label).visible()
            } else {
                holder.getView<View>(R.id.tv_label).gone()
            }
        } else {
            if (item.name == connectedDeviceName) {
                holder.getView<View>(R.id.tv_label).visible()
            } else {
                holder.getView<View>(R.id.tv_label).gone()
            }
        }

        // The text is set even on hidden labels, so a row that becomes visible later already shows
        // the current codec.
        holder.getView<TextView>(R.id.tv_label).text = codecStr
    }
}
