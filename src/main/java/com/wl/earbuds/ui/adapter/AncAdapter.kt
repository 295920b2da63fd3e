/*
 * Lists ANC levels, one row each, showing the title, a hint only when one is given, and a radio
 * button. The single checked row is tracked by position rather than stored in the items.
 */
package com.wl.earbuds.ui.adapter

import android.widget.RadioButton
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.AncBean
import com.wl.earbuds.data.model.eumn.AncLevel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * The ANC levels, one checked at a time, as GestureCommandAdapter does for commands.
 */
class AncAdapter(data: MutableList<AncBean>) :
    BaseQuickAdapter<AncBean, BaseViewHolder>(R.layout.item_anc, data) {

    /**
     * Stays at -1 until setCurrentAnc first matches a level, so no row starts checked.
     */
    private var lastIndex: Int = -1

    /**
     * Starts at ANC_DEEP regardless of which row, if any, is checked.
     */
    var currentAnc: AncLevel = AncLevel.ANC_DEEP
        private set

    override fun convert(holder: BaseViewHolder, item: AncBean) {
        holder.setText(R.id.tv_title, item.title)
        val tvHint = holder.getView<TextView>(R.id.tv_hint)
        if (item.hint.isEmpty()) {
            tvHint.gone()
        } else {
            tvHint.visible()
            tvHint.text = item.hint
        }
        holder.getView<RadioButton>(R.id.radio_btn).isChecked = holder.adapterPosition == lastIndex
    }

    /**
     * Checks the row of the given level; a level no row has is ignored.
     */
    fun setCurrentAnc(level: AncLevel) {
        val index = data.indexOfFirst { it.ancLevel == level }
        if (index == -1) {
            return
        }
        currentAnc = level
        // Requests rebinds of the old and new rows. They run after lastIndex is updated below, so
        // convert unchecks the old row and checks the new one; moving from 0 to 2 redraws rows 0
        // and 2.
        notifyItemChanged(lastIndex)
        notifyItemChanged(index)
        lastIndex = index
    }
}
