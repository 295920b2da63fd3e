/*
 * Shows a bottom sheet that lists noise-control options, marks the level it was given as current,
 * and passes each tapped option to an optional listener. The option set depends on the connected
 * device's name. The view lookup and the adapter are both lazy, and both are first used in `init`,
 * after `setContentView`, so the layout already exists when they run. `updateAncLevel` lets the
 * caller move the highlight later without reporting a confirmation.
 */
package com.wl.earbuds.ui.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wanlang.base.BaseDialog
import com.wanlang.base.BottomSheetDialog
import com.wl.earbuds.R
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.eumn.AncLevel
import com.wl.earbuds.ui.adapter.AncAdapter
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.generateAncData
import com.wl.earbuds.utils.generateMax5cAncData
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration

class AncBottomDialog(context: Context, ancLevel: AncLevel) : BottomSheetDialog(context) {

    // These models share the Max5c set of ANC options
    private val data by lazy {
        // The name must match one of these three strings exactly. Any other value falls back to
        // `generateAncData`.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            generateMax5cAncData(context)
        } else {
            generateAncData(context)
        }
    }

    private val mAncAdapter: AncAdapter by lazy {
        AncAdapter(data).apply {
            // A tap first marks the tapped row's level as current, then reports the adapter's
            // current level. `dialog!!` holds because `init` assigns it before the dialog can
            // receive any click.
            setOnItemClickListener { _, _, position ->
                setCurrentAnc(data[position].ancLevel)
                mListener?.onConfirm(dialog!!, mAncAdapter.currentAnc)
            }

            // This sets the starting highlight from the constructor argument. It runs once, when
            // `init` first touches the adapter.
            setCurrentAnc(ancLevel)
        }
    }

    private var mListener: OnListener? = null

    /**
     * If `rv_item` is missing from the layout, this is null and the whole list setup below is
     * skipped.
     */
    private val mRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.rv_item)
    }

    private var dialog: BaseDialog? = null

    init {
        setContentView(R.layout.dialog_anc)
        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // The divider is built with two 35dp values and a 1dp-tall rectangle drawable in the
            // divider colour.
            addItemDecoration(SpinnerDividerItemDecoration(context, RecyclerView.VERTICAL, false, dp2px(35f), dp2px(35f)).apply {
                setDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setSize(width, dp2px(1f))
                    setColor(ContextCompat.getColor(context, com.wl.resource.R.color.divider))
                })
            })
            adapter = mAncAdapter
            // With no item animator, changing the current option redraws rows without a change
            // animation.
            itemAnimator = null
        }
        // This keeps a `BaseDialog` reference to the sheet so the click handler can pass it to
        // `onConfirm`.
        dialog = this

    }

    /**
     * This only changes the highlight. The listener is not called.
     */
    fun updateAncLevel(level: AncLevel) {
        mAncAdapter.setCurrentAnc(level)
    }

    /**
     * The dialog is returned for chaining. Passing null removes the listener, so later taps report
     * nothing.
     */
    fun setListener(listener: OnListener?): AncBottomDialog {
        mListener = listener
        return this
    }

    interface OnListener {

        fun onConfirm(dialog: BaseDialog, ancLevel: AncLevel)

        fun onCancel(dialog: BaseDialog)
    }
}
