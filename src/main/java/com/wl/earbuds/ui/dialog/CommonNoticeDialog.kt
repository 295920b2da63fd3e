/*
 * Builds a notice dialog that sits at the bottom of the screen, with a title, a content text, and
 * cancel and confirm buttons. The outer class has no members and only groups the builder and its
 * listener. Each setter writes straight into the inflated view and returns the builder, so calls
 * can be chained. A button tap goes to whatever `ActionListener` is set at that moment, along with
 * the builder's dialog.
 */
package com.wl.earbuds.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.wanlang.base.BaseDialog
import com.wl.earbuds.R

class CommonNoticeDialog {


    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * These lookups are lazy, so they run after `init` has set the layout. If an id is
         * missing, the matching setter silently does nothing.
         */
        private val mTitleView: TextView? by lazy {
            findViewById(R.id.tv_title)
        }

        private val mContentView: TextView? by lazy {
            findViewById(R.id.tv_content)
        }

        private val mCancelView: TextView? by lazy {
            findViewById(R.id.btn_cancel)
        }

        private val mConfirmView: TextView? by lazy {
            findViewById(R.id.btn_confirm)
        }

        private var actionListener: ActionListener? = null

        init {
            setContentView(R.layout.dialog_common_notice)
            // The listener is read when the click happens, not when the handler is attached. So
            // `setActionListener` still works after `init` has run.
            mCancelView?.setOnClickListener {
                actionListener?.onCancel(dialog)
            }

            mConfirmView?.setOnClickListener {
                actionListener?.onConfirm(dialog)
            }
            setGravity(Gravity.BOTTOM)
        }

        fun setActionListener(listener: ActionListener?): Builder {
            this.actionListener = listener
            return this
        }

        fun setTitle(title: String): Builder {
            mTitleView?.text = title
            return this
        }

        fun setContent(content: String): Builder {
            mContentView?.text = content
            return this
        }

        /**
         * This changes only the horizontal gravity of the content text. The title and buttons keep
         * their alignment.
         */
        fun contentAlignStart(): Builder {
            mContentView?.gravity = Gravity.START
            return this
        }

        fun setConfirmText(confirm: String): Builder {
            mConfirmView?.text = confirm
            return this
        }

        fun setCancelText(cancelStr: String): Builder {
            mCancelView?.text = cancelStr
            return this
        }
    }

    interface ActionListener {

        /**
         * Both methods have empty default bodies, so an implementer can override just one. The
         * parameter is nullable, so implementations must handle a null dialog.
         */
        fun onConfirm(dialog: BaseDialog?) {}

        fun onCancel(dialog: BaseDialog?) {}
    }

}
