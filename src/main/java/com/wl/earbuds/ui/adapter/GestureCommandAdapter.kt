/*
 * Shows a single-choice list of gesture commands, each row with its command text, an optional hint
 * and a radio button. The beans carry no checked flag. Setting currentGesture finds that gesture's
 * row, refreshes the old and new rows, and stores the new position in lastIndex. convert then
 * checks only the row at that position.
 */
package com.wl.earbuds.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.GestureCommandBean
import com.wl.earbuds.data.model.eumn.Gesture
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import android.widget.RadioButton
import android.widget.TextView

class GestureCommandAdapter(data: MutableList<GestureCommandBean>) :
    BaseQuickAdapter<GestureCommandBean, BaseViewHolder>(R.layout.item_command, data) {

    /**
     * Adapter position of the checked row, or -1 before any gesture has been matched.
     */
    private var lastIndex: Int = -1

    override fun convert(holder: BaseViewHolder, item: GestureCommandBean) {
        holder.setText(R.id.tv_command, item.command)

        val tvHint = holder.getView<TextView>(R.id.tv_hint)
        // An empty hint hides the view entirely, so hintless rows take no extra space.
        if (item.hint.isEmpty()) {
            tvHint.gone()
        } else {
            tvHint.visible()
            tvHint.text = item.hint
        }

        val radioButton = holder.getView<RadioButton>(R.id.radio_btn)
        radioButton.isChecked = holder.adapterPosition == lastIndex
    }

    /**
     * Checks the item for the given gesture; ignored if no item has that gesture.
     */
    var currentGesture: Gesture = Gesture.NONE
        set(gesture) {
            var hasFound = false
            var index = 0
            for (bean in data) {
                if (bean.gesture == gesture) {
                    hasFound = true
                    break
                }
                index++
            }

            if (!hasFound) {
                return
            }

            field = gesture

            // The old position has to be refreshed before lastIndex is overwritten, or the
            // previously checked row would keep showing as checked.
            notifyItemChanged(lastIndex)

            notifyItemChanged(index)

            lastIndex = index
        }
}
