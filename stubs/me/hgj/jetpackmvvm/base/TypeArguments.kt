// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): finds the class that a subclass gives
// to a generic base's type parameter (the view model and the binding of an activity or fragment).
package me.hgj.jetpackmvvm.base

import java.lang.reflect.ParameterizedType

fun <T> typeArgument(owner: Any, bound: Class<T>): Class<out T> {
    var type: Class<*>? = owner.javaClass
    while (type != null) {
        (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
            if (it is Class<*> && bound.isAssignableFrom(it)) return it.asSubclass(bound)
        }
        type = type.superclass
    }
    throw IllegalArgumentException("${owner.javaClass} gives no ${bound.simpleName} type")
}
