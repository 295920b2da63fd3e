/*
 * Shows equalizer presets as rows with a name, an icon chosen by the preset's value, and a radio
 * button. Assigning currentEq looks up the first row with that preset and redraws both the
 * previously checked row and the new one. It then stores the new position, so convert checks
 * exactly that row.
 */
package com.wl.earbuds.ui.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wl.earbuds.R
import com.wl.earbuds.data.model.entity.EqualizerBean
import com.wl.earbuds.data.model.eumn.Equalizer

class Equalizer2Adapter(data: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(R.layout.item_equilibrium, data) {

    private var _lastIndex = -1

    var currentEq: Equalizer? = null
        set(value) {
            // A preset absent from the list is ignored, and both currentEq and the checked row
            // stay as they were.
            val index = data.indexOfFirst { it.equalizer == value }
            if (index != -1) {
                field = value
                notifyItemChanged(_lastIndex)
                // For example, if BASS sits at position 1 and VOCAL at position 2, switching from
                // BASS to VOCAL redraws rows 1 and 2, and only row 2 binds as checked.
                notifyItemChanged(index)
                _lastIndex = index
            }
        }


    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        holder.setText(R.id.tv_name, item.name)
        // Icons are matched by Equalizer.value; a preset outside these eight keeps the icon it
        // had.
        if (item.equalizer.value == Equalizer.CLASSIC.value) {
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_1)
        } else if (item.equalizer.value == Equalizer.BASS.value) {
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_2)
        } else if (item.equalizer.value == Equalizer.VOCAL.value) {
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_3)
        } else if(item.equalizer.value == Equalizer.MINYAO.value){
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_4)
        }else if(item.equalizer.value == Equalizer.DIANZI.value){
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_5)
        }else if(item.equalizer.value == Equalizer.LIUXING.value){
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_6)
        }else if(item.equalizer.value == Equalizer.GUDIAN.value){
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_7)
        }else if(item.equalizer.value == Equalizer.YAOGUN.value){
            holder.setImageResource(R.id.iv_icon, R.mipmap.equilibrium_8)
        }
        holder.getView<RadioButton>(R.id.radio_btn).isChecked = holder.adapterPosition == _lastIndex
    }
}
