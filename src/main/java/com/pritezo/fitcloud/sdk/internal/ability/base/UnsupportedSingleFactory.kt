/*
 * Returns a Single of any type that fails with FcUnSupportFeatureException as soon as it is
 * subscribed.
 */
package com.pritezo.fitcloud.sdk.internal.ability.base

import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException
import io.reactivex.rxjava3.core.Single

internal object UnsupportedSingleFactory {
    @JvmStatic
    fun <T> unsupportedSingle(description: String): Single<T> =
        Single.error(FcUnSupportFeatureException())
}
