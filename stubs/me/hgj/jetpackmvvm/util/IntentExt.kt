// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): an intent's extra by key.
package me.hgj.jetpackmvvm.util

import android.content.Intent

/** The extra under key, or defaultValue when there is none of type T. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Intent.get(key: String, defaultValue: T? = null): T? = (extras?.get(key) as? T) ?: defaultValue
