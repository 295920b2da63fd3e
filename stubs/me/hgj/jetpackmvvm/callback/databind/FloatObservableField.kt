// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): an observable Float for data binding,
// never null when read (null reads as 0f).
package me.hgj.jetpackmvvm.callback.databind

import androidx.databinding.ObservableField

open class FloatObservableField(value: Float = 0f) : ObservableField<Float>(value) {
    override fun get(): Float = super.get() ?: 0f
}
