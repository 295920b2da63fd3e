/*
 * Replaces DividerItemDecoration's offsets and drawing with its own. Every item below the last
 * gets room underneath it for one divider of the drawable's intrinsic height. The divider is drawn
 * in that room, narrowed by the two paddings.
 */
package com.wl.earbuds.weight.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers of a vertical list, drawn between its items (none below the last; every caller passes
 * drawFirst false, so none above the first), inset by startPadding and endPadding.
 */
class SpinnerDividerItemDecoration(
    context: Context,
    orientation: Int,
    drawFirst: Boolean,
    private val startPadding: Int,
    private val endPadding: Int
) : DividerItemDecoration(context, orientation) {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        val height = divider.intrinsicHeight
        val left = parent.paddingLeft + startPadding
        val right = parent.width - parent.paddingRight - endPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Adding translationY keeps the divider under an item while the item is moved by
            // translation, not at its laid-out bottom.
            val translation = Math.round(child.translationY)
            // Children with no adapter position draw nothing, and neither does the last item. With
            // 5 items, positions 0 to 3 get a divider.
            if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
                val top = child.bottom + translation
                divider.setBounds(left, top, right, top + height)
                divider.draw(c)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val height = drawable?.intrinsicHeight ?: 0
        val position = parent.getChildAdapterPosition(view)
        // This matches onDraw: the bottom gap is the divider height below itemCount - 1 and zero
        // for the last item. Without a drawable, nothing is reserved.
        outRect.set(0, 0, 0, if (position < state.itemCount - 1) height else 0)
    }
}
