/*
 * Builds a bottom-aligned rename dialog through chained setters that write straight into its
 * views. Button taps are forwarded to an ActionListener together with the built dialog. The outer
 * class only groups Builder and ActionListener.
 */
package com.wl.earbuds.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.wanlang.base.BaseDialog
import com.wl.earbuds.R

class RenameDialog {


    class Builder (context: Context): BaseDialog.Builder<Builder>(context) {
        private var _actionListener: RenameDialog.ActionListener? = null

        private val mTitleView by lazy { findViewById<TextView>(R.id.tv_title) }
        private val mEditText by lazy { findViewById<TextView>(R.id.et_name) }
        private val mCancelView by lazy { findViewById<TextView>(R.id.btn_cancel) }
        private val mConfirmView by lazy { findViewById<TextView>(R.id.btn_confirm) }

        init {
            setContentView(R.layout.dialog_rename)

            // Buttons only notify the listener, which gets the dialog so it can close it; with no
            // listener set, taps do nothing here.
            mCancelView?.setOnClickListener { _actionListener?.onCancel(getDialog()) }
            // The field is read on tap, so onConfirm receives any edits made after setContent.
            mConfirmView?.setOnClickListener { _actionListener?.onConfirm(mEditText?.text.toString(), getDialog()) }

            setGravity(Gravity.BOTTOM)
        }

        fun setActionListener(listener: RenameDialog.ActionListener?): Builder {
            this._actionListener = listener
            return this
        }

        fun setTitle(title: String): Builder {
            mTitleView?.setText(title)
            return this
        }

        fun setContent(content: String): Builder {
            mEditText?.setText(content)
            return this
        }

        fun setConfirmText(confirm: String): Builder {
            mConfirmView?.setText(confirm)
            return this
        }

        fun setCancelText(cancelStr: String): Builder {
            mCancelView?.setText(cancelStr)
            return this
        }
    }

    interface ActionListener {
        /**
         * Empty defaults let implementers override only one callback.
         */
        fun onCancel(dialog: BaseDialog?) {}

        fun onConfirm(name: String, dialog: BaseDialog?) {}
    }

}
