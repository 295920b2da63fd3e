package com.wl.earbuds.ui.about

import com.wanlang.base.BaseDialog
import com.wl.earbuds.bluetooth.earbuds.setRecovery
import com.wl.earbuds.ui.dialog.CommonNoticeDialog

/**
 * The factory-reset confirmation: confirm sends the reset to the earbuds, then AboutFragment
 * forgets them; cancel only closes the dialog.
 */
class RecoveryActionListener(private val fragment: AboutFragment) : CommonNoticeDialog.ActionListener {
    override fun onConfirm(dialog: BaseDialog?) {
        setRecovery()
        dialog?.dismiss()
        fragment.realRecovery()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
