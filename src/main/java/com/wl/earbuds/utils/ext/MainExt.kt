package com.wl.earbuds.utils.ext

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.wl.earbuds.ui.about.AboutFragment
import com.wl.earbuds.ui.earbuds.EarbudsFragment
import com.wl.earbuds.ui.gestures.GesturesFragment

/**
 * The home pager: earbuds, gestures and about, in the bottom bar's order; the bar switches the
 * pages, so swiping does not.
 */
fun ViewPager2.initMain(fragment: Fragment): ViewPager2 {
    isUserInputEnabled = false
    offscreenPageLimit = 3
    adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = 3

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> EarbudsFragment.newInstance()
            1 -> GesturesFragment.newInstance()
            else -> AboutFragment.newInstance()
        }
    }
    return this
}

/** Passes the id of each selected item to onSelected. */
fun BottomNavigationView.init(onSelected: (menuId: Int) -> Unit): BottomNavigationView {
    setOnItemSelectedListener {
        onSelected.invoke(it.itemId)
        true
    }
    return this
}

/** The items' long press shows no toast of their titles. */
fun BottomNavigationView.clearToast(ids: MutableList<Int>) {
    val menuView = getChildAt(0) as ViewGroup
    for (id in ids) {
        menuView.findViewById<View>(id).setOnLongClickListener { true }
    }
}
