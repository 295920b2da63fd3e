/*
 * Builds a bottom-aligned dialog with a title, a content text and a single confirm button, and
 * forwards the button's tap to an ActionListener. The setters return the Builder for chaining and
 * change nothing if the layout lacks the matching view.
 */
package com.wl.earbuds.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import com.wanlang.base.BaseDialog
import com.wl.earbuds.R

class OnlyConfirmDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val mTitle : TextView? by lazy { findViewById(R.id.tv_title) }
        private val mContent : TextView? by lazy { findViewById(R.id.tv_content) }
        private val mConfirmView : Button? by lazy { findViewById(R.id.btn_confirm) }

        private var _actionListener: ActionListener? = null

        init {
            setContentView(R.layout.dialog_only_confirm)
            // The listener is read at click time, so setActionListener may be called after init.
            // The handler itself only forwards the tap.
            mConfirmView?.setOnClickListener {
                _actionListener?.onConfirm(getDialog())
            }
            setGravity(Gravity.BOTTOM)
        }

        fun setTitle(title: String): Builder {
            mTitle?.text = title
            return this
        }

        fun setContent(content: String): Builder {
            mContent?.text = content
            return this
        }

        fun setConfirm(confirm: String): Builder {
            mConfirmView?.text = confirm
            return this
        }

        fun setActionListener(listener: ActionListener?): Builder {
            _actionListener = listener
            return this
        }
    }

    interface ActionListener {
        /**
         * The empty default body lets implementers skip overriding it.
         */
        fun onConfirm(dialog: BaseDialog?) {}
    }
}
