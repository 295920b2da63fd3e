// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): navigation from a fragment through the
// NavController of the NavHostFragment that holds it.
package me.hgj.jetpackmvvm.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

fun Fragment.nav(): NavController = NavHostFragment.findNavController(this)

fun NavController.navigateAction(resId: Int, bundle: Bundle? = null) = navigate(resId, bundle)

/**
 * Runs a navigation while the fragment is added; a navigation that the current destination no longer
 * offers (a second tap after the first one has moved on) is dropped.
 */
fun Fragment.safeNav(block: () -> Unit) {
    if (!isAdded) return
    try {
        block()
    } catch (e: IllegalArgumentException) {
    }
}
