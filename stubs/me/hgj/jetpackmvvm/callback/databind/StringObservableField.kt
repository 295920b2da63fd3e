// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): an observable String for data binding,
// never null when read (null reads as "").
package me.hgj.jetpackmvvm.callback.databind

import androidx.databinding.ObservableField

open class StringObservableField(value: String = "") : ObservableField<String>(value) {
    override fun get(): String = super.get() ?: ""
}
