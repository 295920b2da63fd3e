package com.wl.earbuds.ui.adapter

import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R

/**
 * The guide's pages: one image each (by its URI), and the start button on the last page.
 */
class GuideAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_guide, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.iv_guide).setImageURI(Uri.parse(item))
        holder.setGone(R.id.btn_start, holder.adapterPosition != data.size - 1)
    }
}
