/*
 * Acts as an RxJava error consumer that swallows an error when its class is a subtype of a
 * configured ignore class. For a CompositeException, one matching non-null inner error is enough.
 * An UndeliverableException is unwrapped first, and any error that is not ignored is rethrown
 * inside a RuntimeException.
 */
package com.melbevex

import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer

internal class RxJavaPluginsErrorHandler(
    private val ignores: Set<Class<out Throwable>>
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (!handle(t)) {
            throw RuntimeException(t)
        }
    }

    private fun handle(throwable: Throwable?): Boolean {
        var throwable = throwable
        if (throwable is UndeliverableException) {
            throwable = throwable.cause
        }
        // A wrapper with no cause has nothing left to report, so it counts as handled.
        if (throwable == null) {
            return true
        }
        if (throwable is CompositeException) {
            var nullCount = 0
            for (inner in throwable.exceptions) {
                if (inner == null) {
                    nullCount++
                    continue
                }
                if (isIgnore(inner)) {
                    return true
                }
            }
            // A composite holding only null entries counts as handled; for example, two nulls give
            // nullCount 2, which equals size 2.
            if (nullCount == throwable.exceptions.size) {
                return true
            }
        } else if (isIgnore(throwable)) {
            return true
        }
        return false
    }

    private fun isIgnore(throwable: Throwable): Boolean {
        val throwableClass: Class<out Throwable> = throwable.javaClass
        for (c in ignores) {
            // isAssignableFrom also matches subclasses, so ignoring IOException also ignores
            // InterruptedIOException.
            if (c.isAssignableFrom(throwableClass)) {
                return true
            }
        }
        return false
    }
}
