/*
 * Shows a bottom sheet asking the user to accept the user protocol and privacy policy, and reports
 * the choice to a listener. Init sets the layout, builds a tappable protocol sentence, restyles
 * the agree button as the checkbox changes and wires both buttons. Handlers read the listener at
 * click time, so it may be set after construction; agree clicks are not blocked when the box is
 * unchecked, and the checked state is passed on instead.
 */
package com.wl.earbuds.ui.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.wanlang.base.BottomSheetDialog
import com.wl.earbuds.R
import com.wl.earbuds.utils.ext.click

class ProtocolBottomDialog (context: Context): BottomSheetDialog(context) {
    private var mProtocolClickListener: ProtocolClickListener? = null

    /**
     * Each lazy lookup runs on first use, which happens in init after setContentView; reading one
     * earlier would cache null for good.
     */
    private val mRejectView by lazy { findViewById<View>(R.id.btn_reject) }
    private val mAgreeView by lazy { findViewById<Button>(R.id.btn_agree) }
    private val mCheckBox by lazy { findViewById<CheckBox>(R.id.checkbox) }
    private val mTvProtocol by lazy { findViewById<TextView>(R.id.tv_protocol) }

    init {
        setContentView(R.layout.dialog_protocol)
        // With both outside taps and back press disabled, the sheet goes away only when code
        // dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Without this movement method the spans below would not receive onClick.
        mTvProtocol?.movementMethod = LinkMovementMethod.getInstance()
        mTvProtocol?.run {
            val builder = SpannableStringBuilder()
            // Tapping the leading text toggles the checkbox
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { mCheckBox?.toggle() }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getColor(com.wl.resource.R.color.text_primary)
                    ds.isUnderlineText = false
                }
            }
            // Each segment notes its start before appending, so its span covers exactly that text;
            // for example, a 10-char prefix spans 0 to 10 and the next segment starts at 10.
            var start = builder.length
            builder.append(getString(com.wl.resource.R.string.privacy_policy_prefix))
            builder.setSpan(clickSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            start = builder.length
            builder.append(getString(com.wl.resource.R.string.user_protocol))
            builder.setSpan(UserProtocolSpan(context, this@ProtocolBottomDialog), start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            builder.append(getString(com.wl.resource.R.string.and))

            start = builder.length
            builder.append(getString(com.wl.resource.R.string.privacy_policy))
            builder.setSpan(PrivacyPolicySpan(context, this@ProtocolBottomDialog), start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            builder.append(getString(com.wl.resource.R.string.privacy_policy_suffix))

            text = SpannedString(builder)
        }

        // This fires only on changes, so before the first toggle the agree button keeps the
        // styling from the layout.
        mCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mAgreeView?.setBackgroundResource(com.wl.resource.R.drawable.shape_play_enable)
                mAgreeView?.setTextColor(context.getColor(R.color.white))
            } else {
                mAgreeView?.setBackgroundResource(com.wl.resource.R.drawable.shape_play_disable)
                mAgreeView?.setTextColor(context.getColor(com.wl.resource.R.color.standard_primary))
            }
        }

        mRejectView?.click {
            mProtocolClickListener?.onReject()
        }

        mAgreeView?.click {
            mProtocolClickListener?.onAgree(mCheckBox!!.isChecked)
        }

    }

    fun setProtocolClickListener(listener: ProtocolClickListener?) {
        mProtocolClickListener = listener
    }

    interface ProtocolClickListener {

        fun onReject()

        fun onAgree(isChecked: Boolean)
    }
}
