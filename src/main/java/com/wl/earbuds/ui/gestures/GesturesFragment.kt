/*
 * Shows and edits the gesture bindings of the connected earbuds. CurrentDeviceManager supplies the
 * gesture, battery, online and device state through observers registered in createObserver. Each
 * gesture update rebuilds three GestureBean lists and gives one shared GestureAdapter the list
 * that belongs to the checked radio button; what each button means depends on the device name
 * checked in initView. Tapping a row opens a GestureCommandBottomDialog. On confirm, the current
 * GestureState is copied with one field changed and sent through setGesture, setAncGesture or
 * setLongPressVoice. updateStatus greys out the list and closes an open dialog whose side has
 * become unavailable.
 */
package com.wl.earbuds.ui.gestures

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.wanlang.base.BaseDialog
import com.wl.db.model.UgDevice
import com.wl.earbuds.R
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.setGesture
import com.wl.earbuds.bluetooth.earbuds.setAncGesture
import com.wl.earbuds.bluetooth.earbuds.setLongPressVoice
import com.wl.earbuds.data.model.entity.BatteryState
import com.wl.earbuds.data.model.entity.GestureBean
import com.wl.earbuds.data.model.entity.GestureState
import com.wl.earbuds.data.model.entity.VoiceLongPress
import com.wl.earbuds.data.model.eumn.Gesture
import com.wl.earbuds.data.model.eumn.Operation
import com.wl.earbuds.databinding.FragmentGesturesBinding
import com.wl.earbuds.ui.adapter.GestureAdapter
import com.wl.earbuds.ui.config.getClickResBean
import com.wl.earbuds.ui.dialog.GestureCommandBottomDialog
import com.wl.earbuds.utils.generateAncGestureData
import com.wl.earbuds.utils.generateLeftGestureData
import com.wl.earbuds.utils.generateRightGestureData
import com.wl.earbuds.utils.setAnimateAlpha
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.updateTitle
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration

class GesturesFragment :
    BaseFragment<GesturesViewModel, FragmentGesturesBinding>() {

    /**
     * Holds the dialog most recently opened by showGestureDialog, so that dismissDialog can close
     * it when its side becomes unavailable.
     */
    private var mOperateDialog: GestureCommandBottomDialog? = null

    /**
     * These three lists are replaced by new list objects in onGestureChange rather than changed in
     * place, so the adapter only shows new data after setNewInstance is called with the new
     * reference.
     */
    private var leftData: MutableList<GestureBean> = ArrayList()
    private var rightData: MutableList<GestureBean> = ArrayList()
    private var ancData: MutableList<GestureBean> = ArrayList()

    /**
     * This is created on first access. In practice that is the initial radio check in initView,
     * which runs the change listener before initRv attaches the adapter, so the starting list
     * comes from that setNewInstance call.
     */
    private val mGestureAdapter by lazy {
        GestureAdapter(leftData).apply {
            // The row's operation is read from the adapter's current list, so it always matches
            // the list on screen.
            setOnItemClickListener { _, _, position ->
                if (!CurrentDeviceManager.isOnline()) {
                    return@setOnItemClickListener
                }

                // When the view model asks for a battery check, a tap is also ignored if the shown
                // side's earbud is reported off. The anc button has no such check.
                if (mViewModel.needCheckBatteryState()) {
                    val batteryState = CurrentDeviceManager.batteryState
                    if (mDatabind.rbLeft.isChecked && !batteryState.isLeftOn) {
                        return@setOnItemClickListener
                    }
                    if (mDatabind.rbRight.isChecked && !batteryState.isRightOn) {
                        return@setOnItemClickListener
                    }
                }

                // The device name also selects the click resources that the dialog offers.
                showGestureDialog(CurrentDeviceManager.devName, data[position].operation)
            }
        }
    }

    /**
     * This listener is for devices other than the Max2-style ones. Left and right swap the list,
     * refresh the grey state and slide the earbud images. Anc only swaps the list, with no status
     * refresh or animation.
     */
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { _, id ->
        when (id) {
            R.id.rb_right -> {
                mGestureAdapter.setNewInstance(rightData)
                updateStatus()
                startRightAnim()
            }

            R.id.rb_left -> {
                mGestureAdapter.setNewInstance(leftData)
                updateStatus()
                startLeftAnim()
            }

            R.id.rb_anc -> {
                mGestureAdapter.setNewInstance(ancData)
            }

            else -> {
            }
        }
    }
    /**
     * Max2-style devices map their buttons to lists differently; setMax2GestureData does the
     * mapping.
     */
    private val max2CheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, id ->
        setMax2GestureData(id)
    }


    /**
     * Runs four animators together: the right image fades out and moves right by its own width,
     * while the left image fades in from one width to its left. For example, with a width of 120
     * px the right image moves 0 to 120 and the left image moves -120 to 0. The widths are read
     * once, when this set is first used. If that happens before layout, both widths are 0 and the
     * effect is only a fade.
     */
    private val mLeftAnimatorSet by lazy {
        AnimatorSet().apply {
            val right = mDatabind.ivEarbudsRight
            val left = mDatabind.ivEarbudsLeft

            play(ObjectAnimator.ofFloat(right, "alpha", 1f, 0f))
                .with(ObjectAnimator.ofFloat(right, "translationX", 0f, right.width.toFloat()))
                .with(ObjectAnimator.ofFloat(left, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(left, "translationX", -left.width.toFloat(), 0f))

            // The incoming image is made visible at the start so it can fade in, and the outgoing
            // one is hidden only after it has faded out, unless its side was chosen again since.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mDatabind.ivEarbudsLeft.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!mDatabind.rbRight.isChecked) mDatabind.ivEarbudsRight.visibility = View.INVISIBLE
                }
            })
        }
    }
    /**
     * This mirrors mLeftAnimatorSet: the right image comes in from one width to its right while
     * the left image fades out and moves left.
     */
    private val mRightAnimatorSet by lazy {
        AnimatorSet().apply {
            val right = mDatabind.ivEarbudsRight
            val left = mDatabind.ivEarbudsLeft

            play(ObjectAnimator.ofFloat(right, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(right, "translationX", right.width.toFloat(), 0f))
                .with(ObjectAnimator.ofFloat(left, "alpha", 1f, 0f))
                .with(ObjectAnimator.ofFloat(left, "translationX", 0f, -left.width.toFloat()))

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mDatabind.ivEarbudsRight.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!mDatabind.rbLeft.isChecked) mDatabind.ivEarbudsLeft.visibility = View.INVISIBLE
                }
            })
        }
    }

    companion object {
        fun newInstance() = GesturesFragment()
    }

    /**
     * Both image views show the same picture. The three buttons are relabelled as EQ button, voice
     * up and voice down, and all three are made visible.
     */
    private fun setMax2View(){
        mDatabind.ivEarbudsRight.setImageResource(R.mipmap.img_product_max2)
        mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.img_product_max2)


        mDatabind.rbLeft.let {
            it.text = getString(R.string.eq_button)
            it.visibility = View.VISIBLE
        }

        mDatabind.rbAnc.let {
            it.text = getString(R.string.voice_up)
            it.visibility = View.VISIBLE
        }

        mDatabind.rbRight.let {
            it.text = getString(R.string.voice_down)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * With no argument, the group's current checked id is used; onGestureChange relies on this.
     * The mapping matches the labels from setMax2View: rb_left shows ancData, rb_anc shows
     * leftData, and rb_right shows rightData. Any other id, such as -1 when nothing is checked,
     * leaves the adapter as it is.
     */
    private fun setMax2GestureData(checkedId: Int? = null){
        when(checkedId?:mDatabind.switchRg.checkedRadioButtonId){
            R.id.rb_left ->{
                mGestureAdapter.setNewInstance(ancData)
            }
            R.id.rb_anc ->{
                mGestureAdapter.setNewInstance(leftData)
            }
            R.id.rb_right ->{
                mGestureAdapter.setNewInstance(rightData)
            }
        }
        Log.i("TAG", "setMax2GestureData: $leftData,$rightData")
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewmodel = mViewModel

        // The listener must be set before check() below. That way the initial check fires it and
        // loads the first list.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            mDatabind.switchRg.setOnCheckedChangeListener(max2CheckedChangeListener)
        } else {
            mDatabind.switchRg.setOnCheckedChangeListener(checkedChangeListener)
        }

        // The two anc-only devices start on the anc button; every other device starts on left.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            //anc
            mDatabind.switchRg.check(R.id.rb_anc)
        } else {
            mDatabind.switchRg.check(R.id.rb_left)
        }

        initTitle()
        initRv()
        // The anc-only devices hide the left and right buttons and choose a product picture by
        // exact name.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            mDatabind.rbLeft.visibility = View.GONE
            mDatabind.rbRight.visibility = View.GONE
            mDatabind.rbAnc.visibility = View.VISIBLE
            if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
                mDatabind.ivEarbudsRight.setImageResource(R.mipmap.img_product_max5)
                mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.img_product_max5)
            } else {
                mDatabind.ivEarbudsRight.setImageResource(R.mipmap.img_product_max5c)
                mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.img_product_max5c)
            }
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            setMax2View()
        } else {
            // Each named model gets its own image pair and shows only left and right. The last two
            // branches keep the layout's default images.
            when (CurrentDeviceManager.devName) {
                "DRATANEX HiTune H5" -> {
                    mDatabind.ivEarbudsRight.setImageResource(R.mipmap.h5_l)
                    mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.h5_r)
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }

                "DRATANEX HiTune S5" -> {
                    mDatabind.ivEarbudsRight.setImageResource(R.mipmap.s5_l)
                    mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.s5_r)
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }

                "DRATANEX HiTune H6 Pro" -> {
                    mDatabind.ivEarbudsRight.setImageResource(R.mipmap.h6pro_l)
                    mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.h6pro_r)
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }

                "DRATANEX HiTune T3 Pro" -> {
                    mDatabind.ivEarbudsRight.setImageResource(R.mipmap.t3pro_l)
                    mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.t3pro_r)
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }

                "DRATANEX HiTune P3" -> {
                    mDatabind.ivEarbudsRight.setImageResource(R.mipmap.p3_l)
                    mDatabind.ivEarbudsLeft.setImageResource(R.mipmap.p3_r)
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }

                "DRATANEX HiTune T6s" -> {
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }

                else -> {
                    mDatabind.rbLeft.visibility = View.VISIBLE
                    mDatabind.rbRight.visibility = View.VISIBLE
                    mDatabind.rbAnc.visibility = View.GONE
                }
            }
        }
    }

    private fun initTitle() {
        // Closing the toolbar finishes the hosting activity. The title is later replaced by
        // onUgDeviceChange.
        mDatabind.toolbar.toolbar.initClose(CurrentDeviceManager.getName(), true) {
            getLifecycleActivity()?.finish()
        }
    }

    private fun initRv() {
        mDatabind.rvItem.let { rv ->
            rv.layoutManager = LinearLayoutManager(requireContext())
            // Divider lines are inset 18 dp at each end and are 1 dp thick.
            rv.addItemDecoration(
                SpinnerDividerItemDecoration(
                    requireContext(),
                    LinearLayout.VERTICAL,
                    false,
                    rv.dp2px(18f),
                    rv.dp2px(18f)
                ).apply {
                    setDrawable(GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setSize(rv.width, rv.dp2px(1f))
                        setColor(ContextCompat.getColor(rv.context, com.wl.resource.R.color.divider))
                    })
                }
            )
            rv.adapter = mGestureAdapter
            // Without an item animator, setNewInstance swaps lists without change animations.
            rv.itemAnimator = null
        }
    }

    override fun createObserver() {
        super.createObserver()
        // All four observers are tied to the view lifecycle, so they stop when the view is
        // destroyed.
        CurrentDeviceManager.observeUgDeviceState(viewLifecycleOwner, ::onUgDeviceChange)
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        CurrentDeviceManager.observeGestureState(viewLifecycleOwner, ::onGestureChange)
        CurrentDeviceManager.observeBatteryState(viewLifecycleOwner, ::onBatteryChange)
    }

    private fun onUgDeviceChange(ugDevice: UgDevice?) {
        // A null device clears the title to an empty string.
        mDatabind.toolbar.toolbar.updateTitle(ugDevice?.name ?: "")
    }

    private fun onOnlineChange(isOnline: Boolean) {
        mlog("isOnline: $isOnline")
        updateStatus()
    }

    /**
     * Voice long-press entries are used only when the list has exactly two items: index 0 goes to
     * the left data and index 1 to the right data. Otherwise both sides get null.
     */
    private fun initLeftRightData(state: GestureState) {

        val voiceList = state.voiceList
        var voiceLeft: VoiceLongPress? = null
        var voiceRight: VoiceLongPress? = null
        if (!voiceList.isNullOrEmpty() && voiceList.size == 2) {
            voiceLeft = voiceList[0]
            voiceRight = voiceList[1]
        }
        leftData = generateLeftGestureData(requireContext(), state, voiceLeft)

        rightData = generateRightGestureData(requireContext(), state, voiceRight)

    }


    private fun onGestureChange(state: GestureState) {
        initLeftRightData(state)
        // Unlike the side lists, the anc list also depends on the device name.
        ancData = generateAncGestureData(requireContext(), CurrentDeviceManager.devName, state)
        // The list is reselected for the current button. On other devices, any button except left,
        // anc included, shows rightData.
        if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            mGestureAdapter.setNewInstance(ancData)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            setMax2GestureData()
        } else {
            if (mDatabind.rbLeft.isChecked) {
                mGestureAdapter.setNewInstance(leftData)
            } else {
                mGestureAdapter.setNewInstance(rightData)
            }
        }
    }

    private fun onBatteryChange(state: BatteryState) {
        updateStatus()
    }

    /**
     * The grey state follows the checked button id. Anc depends only on the online state. Left and
     * right ask the view model using the battery state too. An unavailable side is drawn at 0.4
     * alpha and greyed in the adapter. On Max2-style devices the same ids apply, even though they
     * show different lists.
     */
    private fun updateStatus() {
        val isOnline = CurrentDeviceManager.isOnline()
        val batteryState = CurrentDeviceManager.batteryState
        mDatabind.switchRg.checkedRadioButtonId.let {
            if (it == R.id.rb_anc) {
                mGestureAdapter.isGrayMode = !isOnline
                mDatabind.rvItem.setAnimateAlpha(if (isOnline) 1.0f else 0.4f, true)
                if (!isOnline) {
                    // Anc passes false, so right-side, anc and voice dialogs are closed.
                    dismissDialog(false)
                }
            } else if (it == R.id.rb_right) {
                val isRightOn = mViewModel.isRightOn(batteryState, isOnline)
                mGestureAdapter.isGrayMode = !isRightOn
                mDatabind.rvItem.setAnimateAlpha(if (isRightOn) 1.0f else 0.4f, true)
                if (!isRightOn) {
                    dismissDialog(false)
                }
            } else if (it == R.id.rb_left) {
                val isLeftOn = mViewModel.isLeftOn(batteryState, isOnline)
                mGestureAdapter.isGrayMode = !isLeftOn
                mDatabind.rvItem.setAnimateAlpha(if (isLeftOn) 1.0f else 0.4f, true)
                if (!isLeftOn) {
                    // Left passes true, so only left-side and voice dialogs are closed.
                    dismissDialog(true)
                }
            }
        }
    }

    /**
     * Closes the stored dialog only when its operation belongs to the side being disabled. Anc
     * operations count as the non-left side, voice long-press dialogs are closed either way, and
     * any other operation leaves the dialog open.
     */
    private fun dismissDialog(isLeft: Boolean) {
        mOperateDialog?.let {
            when (it.type) {
                Operation.LEFT_SINGLE, Operation.LEFT_DOUBLE, Operation.LEFT_TRIPLE, Operation.LEFT_LONG -> {
                    if (isLeft) {
                        it.dismiss()
                    }
                }

                Operation.RIGHT_SINGLE, Operation.RIGHT_DOUBLE, Operation.RIGHT_TRIPLE, Operation.RIGHT_LONG -> {
                    if (!isLeft) {
                        it.dismiss()
                    }
                }

                Operation.ANC_DOUBLE, Operation.ANC_SINGLE, Operation.ANC_LONG -> {
                    if (!isLeft) {
                        it.dismiss()
                    }
                }

                Operation.LONG_PRESS_VOICEUP, Operation.LONG_PRESS_VOICEDOWN -> {
                    it.dismiss()
                }

                else -> {}
            }
        }
    }

    /**
     * The dialog is stored in mOperateDialog before the listener is set and the dialog is shown,
     * so dismissDialog can reach it while it is open.
     */
    private fun showGestureDialog(deviceModel: String, operation: Operation) {
        val clickResBean = getClickResBean(deviceModel)
        GestureCommandBottomDialog(
            requireContext(),
            clickResBean,
            operation
        ).also {
            mOperateDialog = it
        }.setListener(object : GestureCommandBottomDialog.OnListener {
            override fun onCancel(baseDialog: BaseDialog) {
                baseDialog.dismiss()
            }

            override fun onConfirm(baseDialog: BaseDialog, type: Operation, gesture: Gesture) {
                // Builds a copy of the current gesture state with only the chosen operation's
                // field replaced. Voice long presses update the voice list at index 0 for up and 1
                // for down.
                with(CurrentDeviceManager.gestureState) {
                    when (type) {
                        Operation.LEFT_SINGLE -> copy(leftSingle = gesture)
                        Operation.LEFT_DOUBLE -> copy(leftDouble = gesture)
                        Operation.LEFT_TRIPLE -> copy(leftTriple = gesture)
                        Operation.LEFT_LONG -> copy(leftLong = gesture)
                        Operation.RIGHT_SINGLE -> copy(rightSingle = gesture)
                        Operation.RIGHT_DOUBLE -> copy(rightDouble = gesture)
                        Operation.RIGHT_TRIPLE -> copy(rightTriple = gesture)
                        Operation.RIGHT_LONG -> copy(rightLong = gesture)
                        Operation.ANC_SINGLE -> copy(ancSingle = gesture)
                        Operation.ANC_DOUBLE -> copy(ancDouble = gesture)
                        Operation.ANC_LONG -> copy(ancLong = gesture)
                        Operation.LONG_PRESS_VOICEUP -> copyVoiceList(0, gesture)
                        Operation.LONG_PRESS_VOICEDOWN -> copyVoiceList(1, gesture)
                    }
                }.let { newState ->
                    if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c" || CurrentDeviceManager.devName == "DRATANEX HiTune Max5" || CurrentDeviceManager.devName == "DRATANEX HiTune Max2" || CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
                        when (type) {
                            Operation.LONG_PRESS_VOICEUP -> setLongPressVoice(0, newState)
                            Operation.LONG_PRESS_VOICEDOWN -> setLongPressVoice(1, newState)
                            else -> setAncGesture(newState)
                        }

                    } else {
                        setGesture(newState)
                    }
                }
                baseDialog.dismiss()
            }
        })?.show()
    }

    private fun startLeftAnim() {
        // Each slide runs for 400 ms. setDuration returns the set itself, so start follows
        // directly.
        mLeftAnimatorSet.setDuration(400).start()
    }

    private fun startRightAnim() {
        mRightAnimatorSet.setDuration(400).start()
    }

}
