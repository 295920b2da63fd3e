/*
 * Confirming sets SettingsUtils.isAgree to false, dismisses the dialog and then calls
 * KtxActivityManger.finishAllActivity. Cancelling only dismisses the dialog. Both skip the dismiss
 * when the dialog is null.
 */
package com.wl.earbuds.ui.web

import com.wanlang.base.BaseDialog
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.earbuds.ui.dialog.CommonNoticeDialog
import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger

/**
 * 撤回同意：清除同意状态并关闭应用
 */
class WithDrawActionListener : CommonNoticeDialog.ActionListener {

    override fun onConfirm(dialog: BaseDialog?) {
        SettingsUtils.isAgree = false
        dialog?.dismiss()
        KtxActivityManger.finishAllActivity()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

typealias ProtocolWithDrawActionListener = WithDrawActionListener
