/*
 * Returns a Completable that fails with FcUnSupportFeatureException as soon as it is subscribed.
 */
package com.pritezo.fitcloud.sdk.internal.ability.base

import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException
import io.reactivex.rxjava3.core.Completable

internal object UnsupportedCompletableFactory {
    @JvmStatic
    fun create(description: String): Completable =
        Completable.error(FcUnSupportFeatureException())
}
