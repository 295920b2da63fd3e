/*
 * Shows a single-choice list of voice names with a radio button per row. Setting currentVoice
 * finds the matching row, refreshes the previously checked row and the new one, and records the
 * new position in lastIndex. convert compares each row's adapter position with lastIndex.
 */
package com.wl.earbuds.ui.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.VoiceBean
import com.wl.earbuds.data.model.eumn.Voice

class VoiceAdapter(data: MutableList<VoiceBean>) :
    BaseQuickAdapter<VoiceBean, BaseViewHolder>(R.layout.item_voice, data) {

    private var lastIndex: Int = -1

    override fun convert(holder: BaseViewHolder, item: VoiceBean) {
        holder.setText(R.id.tv_name, item.name)

        val radioButton = holder.getView<RadioButton>(R.id.radio_btn)
        radioButton.isChecked = holder.adapterPosition == lastIndex
    }

    /**
     * Checks the item for the given voice; ignored if no item has that voice.
     */
    var currentVoice: Voice = Voice.CHINESE
        set(voice) {
            var hasFound = false
            var index = 0
            // The loop stops at the first match, so with duplicate voices only the earliest such
            // row can be checked.
            for (bean in data) {
                if (bean.voice == voice) {
                    hasFound = true
                    break
                }
                index++
            }

            if (!hasFound) {
                return
            }

            field = voice

            // Read the old position before lastIndex changes, so its button gets unchecked.
            notifyItemChanged(lastIndex)

            notifyItemChanged(index)

            lastIndex = index
        }
}
