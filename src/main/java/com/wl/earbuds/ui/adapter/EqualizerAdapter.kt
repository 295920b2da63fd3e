/*
 * Lists equalizer presets by name with a radio button. The only checked row is the one whose
 * position was stored when currentEq was last set to a preset present in the list.
 */
package com.wl.earbuds.ui.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.EqualizerBean
import com.wl.earbuds.data.model.eumn.Equalizer

class EqualizerAdapter(data: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(R.layout.item_equlizer, data) {

    private var _lastIndex = -1

    var currentEq: Equalizer? = null
        set(value) {
            // Unknown presets are ignored; otherwise the old and new rows are redrawn, so only one
            // stays checked.
            val index = data.indexOfFirst { it.equalizer == value }
            if (index != -1) {
                field = value
                notifyItemChanged(_lastIndex)
                notifyItemChanged(index)
                _lastIndex = index
            }
        }


    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.getView<RadioButton>(R.id.radio_btn).isChecked = holder.adapterPosition == _lastIndex
    }
}
