/*
 * Clickable spans for the agreement links inside text. Each one opens ContentActivity with
 * PROTOCOL_TYPE set to its type and is drawn in the primary color without underline. The two
 * subclasses fix the type to the user agreement or the privacy policy.
 */
package com.wl.earbuds.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.wl.earbuds.ui.web.ContentActivity
import com.wl.earbuds.utils.Constants
import com.wl.resource.R

/**
 * 协议链接：点击打开对应的协议页面 (ContentActivity)
 */
open class ProtocolSpan(private val context: Context, private val type: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        context.startActivity(Intent(context, ContentActivity::class.java).putExtra(Constants.PROTOCOL_TYPE, type))
    }

    /**
     * super is not called, so ClickableSpan's default link color and underline are replaced by the
     * two settings here.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.getColor(R.color.standard_primary)
        ds.isUnderlineText = false
    }
}

class UserProtocolSpan(context: Context, dialog: Dialog) : ProtocolSpan(context, Constants.PROTOCOL_USER)

class PrivacyPolicySpan(context: Context, dialog: Dialog) : ProtocolSpan(context, Constants.PROTOCOL_PRIVACY)
