package com.wl.earbuds.ui.about

import androidx.fragment.app.Fragment
import com.wl.earbuds.R
import me.hgj.jetpackmvvm.ext.nav

/**
 * Opens the app version page from the home screen.
 */
class AppVersionNav(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.nav().navigate(R.id.action_home_to_appVersion)
    }
}
