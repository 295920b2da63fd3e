// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): an observable Boolean for data binding,
// never null when read (null reads as false).
package me.hgj.jetpackmvvm.callback.databind

import androidx.databinding.ObservableField

open class BooleanObservableField(value: Boolean = false) : ObservableField<Boolean>(value) {
    override fun get(): Boolean = super.get() ?: false
}
