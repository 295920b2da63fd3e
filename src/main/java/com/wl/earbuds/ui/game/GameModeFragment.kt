/*
 * Shows a game-mode switch for the current earbuds and keeps it matched to the state held by
 * CurrentDeviceManager. Observers set up in createObserver copy reported game-mode changes onto
 * the switch and leave the screen when the device goes offline. User toggles go through
 * ProxyClick, which throttles switchGameMode calls and posts a delayed resync on mHandler that
 * onDestroyView cancels.
 */
package com.wl.earbuds.ui.game

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CompoundButton
import com.wanlang.base.BaseDialog
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.bluetooth.earbuds.switchGameMode
import com.wl.earbuds.data.model.entity.SwitchState
import com.wl.earbuds.databinding.FragmentGameModeBinding
import com.wl.earbuds.ui.dialog.OnlyConfirmDialog
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.resource.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

class GameModeFragment : BaseFragment<BaseViewModel, FragmentGameModeBinding>() {

    companion object {
        fun newInstance() = GameModeFragment()
    }


    /**
     * Time in milliseconds of the last switchGameMode call, shared by both sending branches; a
     * toggle within 1000 ms of it is not sent.
     */
    private var lastClickTime = 0L
    private val mHandler by lazy{
        Handler(Looper.getMainLooper())
    }
    /**
     * Resets the switch from the stored game-mode state, so a throttled or unanswered toggle falls
     * back to what the device reports.
     */
    private val updateStatusRunnable by lazy {
        Runnable {
            updateStatus()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        initTitle()

    }

    private fun initTitle(){
        mDatabind.toolbar.toolbar.initClose(getString(R.string.game_mode)){
            safeNav {
                nav().navigateUp()
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner,::onOnlineChange)
        CurrentDeviceManager.observeGameModeState(viewLifecycleOwner,::onGameModeChange)
    }

    private fun onOnlineChange(isOnline:Boolean){
        if(!isOnline){
            safeNav {
                nav().navigateUp()
            }
        }
    }

    private fun updateStatus(){
        mDatabind.switchBtn.isChecked = CurrentDeviceManager.getGameModeState().boolean
    }

    private fun onGameModeChange(gameModeState: SwitchState){
        mDatabind.switchBtn.isChecked = gameModeState.boolean
    }

    override fun onDestroyView() {
        // Drops any pending resync so updateStatus never writes to the binding after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    inner class ProxyClick {
        /**
         * This listener also fires when code sets isChecked, but after onGameModeChange or
         * updateStatus the switch equals the stored state, so the comparison sends nothing.
         */
        val checkChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked != CurrentDeviceManager.getGameModeState().boolean){
                // This device name skips the hqState check below and always takes the throttled
                // send path.
                if(CurrentDeviceManager.devName == "DRATANEX HiTune Max5"){
                    mlog("gameMode switch $isChecked")

                    val currentTime = System.currentTimeMillis()
                    // Example: toggles at 0 ms and 600 ms send only the first; the resync then
                    // fires at 2100 ms and restores the stored state.
                    if(currentTime - lastClickTime > 1000){
                        lastClickTime = currentTime
                        switchGameMode(isChecked)
                    }
                    // Removing before posting leaves one resync pending, timed from the latest
                    // toggle.
                    mHandler.removeCallbacks(updateStatusRunnable)
                    mHandler.postDelayed(updateStatusRunnable,1500)
                }else if(isChecked && CurrentDeviceManager.hqState.boolean){
                    OnlyConfirmDialog.Builder(requireContext())
                        .setTitle(getString(R.string.mobile_download_title))
                        .setContent(getString(R.string.game_mode_cannot_switch))
                        .setConfirm(getString(R.string.knowed))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setActionListener(object :
                            OnlyConfirmDialog.ActionListener{
                            override fun onConfirm(dialog: BaseDialog?) {
                                super.onConfirm(dialog)
                                dialog?.dismiss()
                            }
                        })
                        .show()
                    //恢复原设置
                    buttonView.postDelayed({
                        // The stored state is off in this branch, so this revert matches it and
                        // the listener sends nothing.
                        buttonView.isChecked = false
                    },300)
                }else{
                    // Same throttle and resync as the first branch, for other device names when
                    // the hqState check does not block.
                    mlog("gameMode switch $isChecked")

                    val currentTime = System.currentTimeMillis()
                    if(currentTime - lastClickTime > 1000){
                        lastClickTime = currentTime
                        switchGameMode(isChecked)
                    }
                    mHandler.removeCallbacks(updateStatusRunnable)
                    mHandler.postDelayed(updateStatusRunnable,1500)
                }
            }
        }
    }


}
