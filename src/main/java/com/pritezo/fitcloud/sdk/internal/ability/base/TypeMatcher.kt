/*
 * Turns a reminder list into an Optional holding the first reminder whose type equals the given
 * type, empty when none matches.
 */
package com.pritezo.fitcloud.sdk.internal.ability.base

import com.pritezo.fitcloud.sdk.model.FcRemind
import com.pritezo.wearkit.base.utils.Optional
import io.reactivex.rxjava3.functions.Function

internal class TypeMatcher(private val type: FcRemind.Type) : Function<List<FcRemind>, Optional<FcRemind>> {
    override fun apply(reminds: List<FcRemind>): Optional<FcRemind> {
        return Optional(reminds.firstOrNull { it.type == type })
    }
}
