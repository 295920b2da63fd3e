/*
 * Renders gesture rows with their title and command text, tinting the command text by gray mode.
 * Toggling gray mode rebinds every row so the new color shows at once.
 */
package com.wl.earbuds.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.GestureBean

class GestureAdapter(data: MutableList<GestureBean>) :
    BaseQuickAdapter<GestureBean, BaseViewHolder>(R.layout.item_gesture, data) {

    var isGrayMode: Boolean = false
        set(value) {
            // Compare before assigning, since afterwards field already equals value; only a real
            // change triggers the full-list refresh.
            val change = field != value
            field = value

            if (change) {
                notifyDataSetChanged()
            }
        }

    override fun convert(holder: BaseViewHolder, item: GestureBean) {
        holder.setText(R.id.tv_operation, item.title)
        holder.setText(R.id.tv_command, item.command)
        holder.setTextColor(R.id.tv_command, context.getColor(if (isGrayMode) com.wl.resource.R.color.text_secondary else com.wl.resource.R.color.standard_secondary))
    }
}
