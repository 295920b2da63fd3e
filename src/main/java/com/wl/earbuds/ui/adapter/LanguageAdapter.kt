/*
 * Binds language rows showing each entry's local name and translated sample, with one radio button
 * per row.
 */
package com.wl.earbuds.ui.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.earbuds.data.model.entity.LanguageBean

class LanguageAdapter(data: MutableList<LanguageBean>) :
    BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_language, data) {

    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        holder.setText(R.id.tv_language_title, item.local)
        holder.setText(R.id.tv_language_sample, item.translate)

        val rbLanguage = holder.getView<RadioButton>(R.id.radio_btn)
        // SettingsUtils.language is read at every bind, so the adapter keeps no selection of its
        // own and needs a rebind after that setting changes.
        rbLanguage.isChecked = item.type == SettingsUtils.language
    }
}
