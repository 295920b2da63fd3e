/*
 * Lets the user rename the current earbuds. The field starts from the name read when the fragment
 * was built, and the toolbar's right button runs saveName. saveName trims the text, rejects empty
 * or one-character names with a message, hands a changed name to the view model and leaves the
 * screen. If the device goes offline, the screen navigates to home.
 */
package com.wl.earbuds.ui.earbuds

import android.os.Bundle
import android.view.View
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.databinding.FragmentEarbudsNameBinding
import com.wl.earbuds.utils.ext.click
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.showMsg
import com.wl.resource.R
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav
import me.hgj.jetpackmvvm.ext.view.visible

class EarbudsNameFragment : BaseFragment<EarbudsNameViewModel, FragmentEarbudsNameBinding>() {


    companion object {
        fun newInstance() = EarbudsNameFragment()

    }

    /**
     * Read when the fragment is constructed; null when no current device is set by then (a
     * restore after the process died).
     */
    private val originName = CurrentDeviceManager.getUgDevice()?.name


    override fun initView(savedInstanceState: Bundle?) {
        initTitle()

        initInput()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        // The title shows the name read now, which can differ from originName if the device
        // changed after construction; it is empty when no device is set.
        mDatabind.toolbar.toolbar.initClose(CurrentDeviceManager.getUgDevice()?.name ?: "") {
            safeNav { nav().navigateUp() }
        }

        // 标题栏右侧按钮，保存名称
        mDatabind.toolbar.toolbar.findViewById<View>(com.wl.earbuds.R.id.tv_right).apply {
            visible()
        }.click {
            saveName()
        }
    }

    private fun initInput() {
        // A null originName leaves the field empty.
        mDatabind.etName.setText(originName)
    }

    private fun saveName() {
        val name = mDatabind.etName.text.toString().trim()
        if (name.isEmpty()) {
            showMsg(getString(R.string.name_is_empty))
            return
        }

        // Checked after trimming, so "  A " is rejected as length 1.
        if (name.length < 2) {
            showMsg(getString(R.string.name_length_valid))
            return
        }

        // An unchanged name skips the database write but still leaves the screen; for example, the
        // old name with trailing spaces added trims back to itself.
        if (name != originName) {
            // 名字有修改，更新数据库和当前设备
            mViewModel.updateName(name)
        }

        safeNav { nav().navigateUp() }
    }


    override fun createObserver() {
        super.createObserver()

        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, this::onOnlineChange)
    }

    /**
     * 设备在线状态监听
     */
    private fun onOnlineChange(isOnline: Boolean) {
        if (!isOnline) {
            safeNav {
                // Uses a navigation action to home rather than navigateUp.
                nav().navigate(com.wl.earbuds.R.id.action_earbudsName_to_home)
            }
        }
    }


}
