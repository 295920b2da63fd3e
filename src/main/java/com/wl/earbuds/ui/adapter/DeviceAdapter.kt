/*
 * Binds stored UgDevice records to list rows, showing each one's name, a product image picked by
 * exact name, and a connection state read live from BTManager by MAC address. A caller sets
 * targetDevice to mark one row as connecting, and convert records that row's position so clearing
 * the target can redraw only that row. Turning isSelectMode on clears selectList. It also shows a
 * radio button on each row, checked when the item is in selectList, in place of the connect label.
 */
package com.wl.earbuds.ui.adapter

import android.view.View
import android.widget.RadioButton
import cn.wandersnail.bluetooth.BTManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.db.model.UgDevice
import com.wl.earbuds.R
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible

class DeviceAdapter(data: MutableList<UgDevice>) :
    BaseQuickAdapter<UgDevice, BaseViewHolder>(R.layout.item_ug_device, data) {

    /**
     * Adapter position of the row last bound as targetDevice, written by convert; -1 means no row
     * is marked.
     */
    private var _selectedIndex = -1

    /**
     * 连接目标设备，设置为空则会取消标记
     */
    var targetDevice: UgDevice? = null
        set(value) {
            // With a row marked, clearing the target redraws just that row. A new target, or null
            // with nothing marked, redraws everything, because the new target's position is not
            // known until it is bound.
            field = value
            if (field == null && _selectedIndex != -1) {
                //取消
                notifyItemChanged(_selectedIndex)
                _selectedIndex = -1
            } else {
                notifyDataSetChanged()
            }
        }

    /**
     * 选中列表
     */
    var selectList: ArrayList<UgDevice> = arrayListOf()

    var isSelectMode = false
        set(value) {
            // Entering select mode starts from an empty selection; leaving it keeps selectList as
            // it was.
            if (value) selectList.clear()
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: UgDevice) {
        holder.setText(R.id.tv_name, item.name)
        // Names matching none of these branches leave iv_product untouched.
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
        // Equality with targetDevice follows UgDevice's equals. The marked row only gets the
        // connecting label; its text colors are not set here.
        if (item == targetDevice) {
            holder.setText(R.id.tv_connect, context.getString(com.wl.resource.R.string.connecting))
            _selectedIndex = holder.adapterPosition
        } else {
            // A null connection from BTManager counts as disconnected, so unknown addresses get
            // the muted colors and the connect and disconnected labels.
            if (BTManager.getInstance().getConnection(item.macAddress)?.isConnected == true) {
                holder.setTextColor(R.id.tv_status, context.getColor(com.wl.resource.R.color.black))
                holder.setTextColor(R.id.tv_name, context.getColor(com.wl.resource.R.color.black))
                holder.setText(R.id.tv_connect, context.getString(com.wl.resource.R.string.connected))
                holder.setText(R.id.tv_status, context.getString(com.wl.resource.R.string.connected))
            } else {
                holder.setTextColor(R.id.tv_status, context.getColor(com.wl.resource.R.color.text_additional_opposite))
                holder.setTextColor(R.id.tv_name, context.getColor(com.wl.resource.R.color.text_additional_opposite))
                holder.setText(R.id.tv_connect, context.getString(com.wl.resource.R.string.connect))
                holder.setText(R.id.tv_status, context.getString(com.wl.resource.R.string.disconnected))
            }

        }
        if (isSelectMode) {
            holder.getView<RadioButton>(R.id.radio_btn).run {
                // contains relies on UgDevice equality, so an equal record in selectList checks
                // the row even if it is a different instance.
                isChecked = selectList.contains(item)
                visible()
            }
            // The connect label is hidden but keeps its space while the radio button is shown.
            holder.getView<View>(R.id.tv_connect).invisible()
        } else {
            holder.getView<View>(R.id.radio_btn).invisible()
            holder.getView<View>(R.id.tv_connect).visible()
        }
    }

}
