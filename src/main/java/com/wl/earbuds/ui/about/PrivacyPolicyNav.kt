/*
 * Navigates from home to the protocol web page, with PROTOCOL_TYPE set to PROTOCOL_PRIVACY in the
 * arguments.
 */
package com.wl.earbuds.ui.about

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.wl.earbuds.R
import com.wl.earbuds.utils.Constants
import me.hgj.jetpackmvvm.ext.nav

/**
 * Opens the privacy policy page from the home screen.
 */
class PrivacyPolicyNav(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        // As a plain () -> Unit, an instance fits any no-argument action slot.
        fragment.nav().navigate(
            R.id.action_home_to_protocolWeb,
            bundleOf(Constants.PROTOCOL_TYPE to Constants.PROTOCOL_PRIVACY)
        )
    }
}
