/*
 * Shows a single-choice list of wear-check options with a name and a radio button per row. Setting
 * currentWearCheck locates the matching row, refreshes the old and new rows, and remembers the new
 * position in lastIndex. convert checks the button only where the row's adapter position equals
 * lastIndex.
 */
package com.wl.earbuds.ui.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.WearCheckBean
import com.wl.earbuds.data.model.eumn.WearCheck

class WearCheckAdapter(data: MutableList<WearCheckBean>) :
    BaseQuickAdapter<WearCheckBean, BaseViewHolder>(R.layout.item_equlizer, data) {

    private var lastIndex: Int = -1

    override fun convert(holder: BaseViewHolder, item: WearCheckBean) {
        holder.setText(R.id.tv_name, item.name)

        val radioButton = holder.getView<RadioButton>(R.id.radio_btn)
        radioButton.isChecked = holder.adapterPosition == lastIndex
    }

    /**
     * Checks the item for the given wear check; ignored if no item has that value.
     */
    var currentWearCheck: WearCheck? = null
        set(wearCheck) {
            var hasFound = false
            var index = 0
            for (bean in data) {
                // Because the property is nullable, assigning null matches only a bean whose
                // wearCheck is null. Without one, the assignment is ignored and the old check
                // stays.
                if (bean.wearCheck == wearCheck) {
                    hasFound = true
                    break
                }
                index++
            }

            if (!hasFound) {
                return
            }

            field = wearCheck

            notifyItemChanged(lastIndex)

            // Assume rows 1 and 3 with lastIndex 1: setting row 3's value refreshes row 1 and then
            // row 3, and lastIndex becomes 3.
            notifyItemChanged(index)

            lastIndex = index
        }
}
