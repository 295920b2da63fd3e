/*
 * Binds discovered BluetoothDevice objects to list rows, showing their name, a product image
 * chosen by exact name, and a connect label. Setting targetDevice marks one row as connecting, and
 * convert records that row's position so clearing the target redraws only it. Any other change
 * redraws the whole list. Other rows read their connection state from BTManager by device address
 * at bind time.
 */
package com.wl.earbuds.ui.adapter

import android.bluetooth.BluetoothDevice
import cn.wandersnail.bluetooth.BTManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R

class EarbudsDeviceAdapter(data: MutableList<BluetoothDevice>) :
    BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.item_device, data) {

    /**
     * Position of the row last bound as targetDevice, or -1 when none is marked.
     */
    private var _selectedIndex = -1

    var isConnecting = false

    /**
     * 连接目标设备，设置为空则会取消标记
     */
    var targetDevice: BluetoothDevice? = null
        set(value) {
            field = value
            // Null with a marked row redraws just that row and clears the mark. Otherwise the
            // whole list is redrawn, since the new target's position is not known until it is
            // bound.
            if (field == null && _selectedIndex != -1) {
                //取消
                notifyItemChanged(_selectedIndex)
                _selectedIndex = -1
            } else {
                notifyDataSetChanged()
            }
        }

    override fun convert(holder: BaseViewHolder, item: BluetoothDevice) {
        holder.setText(R.id.tv_name, item.name)
        // Names not listed, including a null name, leave iv_product unchanged.
        if (item.name == "DRATANEX HiTune T6" || item.name == "DRATANEX HiTune T6s") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product)
        } else if (item.name == "DRATANEX HiTune H5") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_h5)
        } else if (item.name == "DRATANEX HiTune S5") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_s5)
        } else if (item.name == "DRATANEX HiTune H6 Pro") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_h6pro)
        } else if (item.name == "DRATANEX HiTune T3 Pro") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_t3pro)
        } else if (item.name == "DRATANEX HiTune P3") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_p3)
        } else if (item.name == "DRATANEX HiTune Max5") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_max5)
        } else if (item.name == "DRATANEX HiTune Max5c") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_max5c)
        } else if (item.name == "DRATANEX HiTune Max2" || item.name == "DRATANEX Studio Max2") {
            holder.setImageResource(R.id.iv_product, com.wl.resource.R.mipmap.img_product_max2)
        }

        if (item == targetDevice) {
            holder.setText(R.id.tv_connect, context.getString(com.wl.resource.R.string.connecting))
            _selectedIndex = holder.adapterPosition
        } else {
            // A missing connection counts as not connected and shows the connect label.
            if (BTManager.getInstance().getConnection(item.address)?.isConnected == true) {
                holder.setText(R.id.tv_connect, context.getString(com.wl.resource.R.string.connected))
            } else {
                holder.setText(R.id.tv_connect, context.getString(com.wl.resource.R.string.connect))
            }

        }
    }

}
