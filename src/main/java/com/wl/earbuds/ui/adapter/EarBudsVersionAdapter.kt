package com.wl.earbuds.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.VersionBean

/**
 * Firmware versions: the current one, and the server's newer one above it when an upgrade is
 * offered (that row has an arrow and opens the upgrade).
 */
class EarBudsVersionAdapter(data: MutableList<VersionBean>) :
    BaseQuickAdapter<VersionBean, BaseViewHolder>(R.layout.item_version, data) {

    override fun convert(holder: BaseViewHolder, item: VersionBean) {
        holder.setText(
            R.id.tv_name,
            context.getString(if (item.isCurrentVersion) R.string.current_version else R.string.latest_version)
        )
        holder.setText(
            R.id.tv_version,
            if (item.isLastVersion) item.version + context.getString(R.string.current_verion_is_latest) else item.version
        )
        holder.setGone(R.id.iv_arrow, item.isCurrentVersion)
    }
}
