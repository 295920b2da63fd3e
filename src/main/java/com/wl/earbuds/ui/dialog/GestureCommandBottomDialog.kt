/*
 * Shows a bottom sheet where the user picks which command an earbud gesture or control triggers.
 * The Operation passed in decides three things: the list of choices, the title, and which entry
 * starts selected. The list is built once by a generator function that may also depend on the
 * connected device's name, and the selected entry is read from CurrentDeviceManager.gestureState.
 * Tapping an entry records it in the adapter, reports the Operation and chosen Gesture through
 * OnListener.onConfirm, and dismisses the sheet.
 */
package com.wl.earbuds.ui.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wanlang.base.BaseDialog
import com.wanlang.base.BottomSheetDialog
import com.wl.earbuds.R
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.eumn.Gesture
import com.wl.earbuds.data.model.eumn.Operation
import com.wl.earbuds.ui.adapter.GestureCommandAdapter
import com.wl.earbuds.ui.config.ClickResBean
import com.wl.earbuds.utils.generateANCCommandData
import com.wl.earbuds.utils.generateDoubleClickCommandData
import com.wl.earbuds.utils.generateH5DoubleClickCommandData
import com.wl.earbuds.utils.generateH5LongPressCommandData
import com.wl.earbuds.utils.generateH6proTripleClickCommandData
import com.wl.earbuds.utils.generateLongPressCommandData
import com.wl.earbuds.utils.generateLongPressVoiceCommandData
import com.wl.earbuds.utils.generateS5DoubleClickCommandData
import com.wl.earbuds.utils.generateS5SingleClickCommandData
import com.wl.earbuds.utils.generateSingleClickCommandData
import com.wl.earbuds.utils.generateT3proDoubleClickCommandData
import com.wl.earbuds.utils.generateTripleClickCommandData
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration

/**
 * clickRes supplies string resource ids that are used only for the three ANC titles. type fixes
 * the option list, the preselected entry and the title for the dialog's whole life.
 */
class GestureCommandBottomDialog(context: Context, val clickRes: ClickResBean, val type: Operation
) : BottomSheetDialog(context) {

    /**
     * Resolved on first use, which happens in init through mCommandAdapter, so the device name is
     * read only once, when the sheet is built. Because this when is an expression over Operation
     * with no else branch, it must cover every constant, so adding a constant to Operation
     * requires a branch here.
     */
    private val data by lazy {
        when (type) {
            Operation.LEFT_SINGLE,Operation.RIGHT_SINGLE -> {
                // Names are compared for exact equality, so any other spelling or an unknown
                // device falls through to the generic generator.
                if (CurrentDeviceManager.devName =="DRATANEX HiTune S5"){
                    generateS5SingleClickCommandData(context)
                }else{
                    generateSingleClickCommandData(context)
                }
            }
            Operation.LEFT_DOUBLE,Operation.RIGHT_DOUBLE -> {
                // Branches are tried top to bottom; the first matching name wins, and any
                // unmatched name gets the generic double-click list.
                when {
                    CurrentDeviceManager.devName =="DRATANEX HiTune H5" ||
                            CurrentDeviceManager.devName =="DRATANEX HiTune P3"-> generateH5DoubleClickCommandData(context)
                    CurrentDeviceManager.devName =="DRATANEX HiTune S5"-> generateS5DoubleClickCommandData(context)
                    CurrentDeviceManager.devName =="DRATANEX HiTune T3 Pro"-> generateT3proDoubleClickCommandData(context)
                    else-> generateDoubleClickCommandData(context)
                }
            }
            Operation.LEFT_TRIPLE,Operation.RIGHT_TRIPLE -> {
               if (CurrentDeviceManager.devName =="DRATANEX HiTune H6 Pro"||
                  CurrentDeviceManager.devName =="DRATANEX HiTune T6s"){
                   generateH6proTripleClickCommandData(context)
               }else{
                   generateTripleClickCommandData(context)
               }
            }

            Operation.LEFT_LONG,Operation.RIGHT_LONG ->{
                if (CurrentDeviceManager.devName =="DRATANEX HiTune H5" ||
                    CurrentDeviceManager.devName =="DRATANEX HiTune S5" ||
                    CurrentDeviceManager.devName =="DRATANEX HiTune P3"){
                    generateH5LongPressCommandData(context)
                }else{
                    generateLongPressCommandData(context)
                }
            }
            // All three ANC operations share one generator, which receives type to tell them
            // apart.
            Operation.ANC_SINGLE,Operation.ANC_DOUBLE,Operation.ANC_LONG -> {
                generateANCCommandData(context,type)
            }
            Operation.LONG_PRESS_VOICEUP,Operation.LONG_PRESS_VOICEDOWN ->{
                generateLongPressVoiceCommandData(context)
            }
        }
    }

    private val mCommandAdapter: GestureCommandAdapter by lazy {
        GestureCommandAdapter(data).apply {
            // position indexes data, the same list the adapter was built from, so data[position]
            // is the tapped entry.
            setOnItemClickListener { _, _, position ->
                currentGesture = data[position].gesture
                // mDialog is assigned at the end of init, before any click can arrive, so the !!
                // holds. If no listener was set, the choice is only stored in the adapter and the
                // sheet still closes.
                mListener?.onConfirm(mDialog!!, type, mCommandAdapter.currentGesture)
                mDialog?.dismiss()
            }
            // Seeds the adapter with the gesture already configured for this operation.
            val current = when(type){
                Operation.LEFT_SINGLE -> CurrentDeviceManager.gestureState.leftSingle
                Operation.LEFT_DOUBLE -> CurrentDeviceManager.gestureState.leftDouble
                Operation.LEFT_TRIPLE -> CurrentDeviceManager.gestureState.leftTriple
                Operation.LEFT_LONG -> CurrentDeviceManager.gestureState.leftLong
                Operation.RIGHT_SINGLE -> CurrentDeviceManager.gestureState.rightSingle
                Operation.RIGHT_DOUBLE -> CurrentDeviceManager.gestureState.rightDouble
                Operation.RIGHT_TRIPLE -> CurrentDeviceManager.gestureState.rightTriple
                Operation.RIGHT_LONG -> CurrentDeviceManager.gestureState.rightLong
                Operation.ANC_SINGLE -> CurrentDeviceManager.gestureState.ancSingle
                Operation.ANC_DOUBLE -> CurrentDeviceManager.gestureState.ancDouble
                Operation.ANC_LONG -> CurrentDeviceManager.gestureState.ancLong
                Operation.LONG_PRESS_VOICEUP,Operation.LONG_PRESS_VOICEDOWN ->{
                    val voiceList = CurrentDeviceManager.gestureState.voiceList
                    // Example: a two-entry voiceList gives entry 0 to LONG_PRESS_VOICEUP and entry
                    // 1 to LONG_PRESS_VOICEDOWN. A list of one or three entries makes both
                    // operations use entry 0, and a null or empty list selects Gesture.NONE.
                    if (!voiceList.isNullOrEmpty()){
                        when{
                            voiceList.size==2 && type==Operation.LONG_PRESS_VOICEUP->{
                                voiceList[0].gesture
                            }
                            voiceList.size==2 && type==Operation.LONG_PRESS_VOICEDOWN->{
                                voiceList[1].gesture
                            }
                            else-> voiceList[0].gesture
                        }
                    }else{
                        Gesture.NONE
                    }
                }
            }
            currentGesture = current
        }
    }

    /**
     * These lazy lookups must first run after setContentView in init. A lazy delegate caches its
     * first result, so an earlier access would keep null forever and the null-safe calls below
     * would silently do nothing.
     */
    private val mRecyclerView : RecyclerView? by lazy { findViewById(R.id.rv_item) }
    private val mTvTitle : TextView? by lazy { findViewById(R.id.tv_title) }

    /**
     * Holds this dialog so the item-click lambda can pass it to the listener; it is set as the
     * last step of init.
     */
    private var mDialog : GestureCommandBottomDialog? = null
    private var mListener : OnListener? = null

    init {
        setContentView(R.layout.dialog_gesture)
        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            // The divider is inset by 35dp on both sides and drawn as a 1dp-high rectangle in the
            // shared divider colour.
            it.addItemDecoration(SpinnerDividerItemDecoration(context, DividerItemDecoration.VERTICAL, false,
                it.dp2px(35f), it.dp2px(35f)).apply {
                setDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setSize(it.width, it.dp2px(1f))
                    setColor(ContextCompat.getColor(context, com.wl.resource.R.color.divider))
                })
            })
            // Assigning the adapter forces the lazy data and adapter, including the preselected
            // gesture, to be created at this point.
            it.adapter = mCommandAdapter
            // Item animations are turned off so rows rebind without animation.
            it.itemAnimator = null
        }

        when(type){
            Operation.LEFT_SINGLE-> mTvTitle?.text = getString(R.string.left_single_click)
            Operation.LEFT_DOUBLE-> mTvTitle?.text = getString(R.string.left_double_click)
            Operation.LEFT_TRIPLE-> mTvTitle?.text = getString(R.string.left_triple_click)
            Operation.LEFT_LONG->  mTvTitle?.text = getString(R.string.left_long_press)
            Operation.RIGHT_SINGLE-> mTvTitle?.text = getString(R.string.right_single_click)
            Operation.RIGHT_DOUBLE-> mTvTitle?.text = getString(R.string.right_double_click)
            Operation.RIGHT_TRIPLE-> mTvTitle?.text = getString(R.string.right_triple_click)
            Operation.RIGHT_LONG->  mTvTitle?.text = getString(R.string.right_long_press)
            // ANC titles come from the resource ids in clickRes, unlike the fixed strings used for
            // the other operations.
            Operation.ANC_SINGLE->  mTvTitle?.text = getString(clickRes.singleClick)
            Operation.ANC_DOUBLE->  mTvTitle?.text = getString(clickRes.doubleClick)
            Operation.ANC_LONG->  mTvTitle?.text = getString(clickRes.longPress)
            Operation.LONG_PRESS_VOICEDOWN->mTvTitle?.text = getString(R.string.long_press_voice_down)
            Operation.LONG_PRESS_VOICEUP->mTvTitle?.text = getString(R.string.long_press_voice_up)
        }

        mDialog = this
    }

    /**
     * Returns this so it can be chained after the constructor; passing null removes the listener.
     */
    fun setListener(listener: OnListener?):GestureCommandBottomDialog{
        mListener = listener
        return this
    }

    /**
     * onConfirm receives the dialog, the Operation it was opened for and the tapped Gesture. This
     * dialog dismisses itself right after that call.
     */
    interface OnListener {
        fun onConfirm(dialog: BaseDialog, type: Operation, gesture: Gesture)
        fun onCancel(dialog: BaseDialog)
    }
}
