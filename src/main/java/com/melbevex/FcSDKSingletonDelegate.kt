/*
 * Lazily builds one FcSDK per delegate object on the first property read, using double-checked
 * locking so threads reading at the same time share a single build. The Context receiver is
 * ignored: the SDK is always built from the application's instance and its process lifecycle
 * manager, with test strict mode off and height shown in feet.
 */
package com.melbevex

import android.content.Context
import com.pritezo.fitcloud.sdk.v2.FcSDK
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FcSDKSingletonDelegate : ReadOnlyProperty<Context, FcSDK> {
    /**
     * Volatile so the unlocked first check sees an instance fully published by another thread.
     */
    @Volatile
    private var instance: FcSDK? = null
    private val lock: Any = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): FcSDK {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = FcSDK.Builder(
                        MainApplication.instance,
                        MainApplication.processLifecycleManager
                    )
                        .setTestStrictMode(false)
                        .setBuiltInFeatures(
                            FcBuiltInFeatures(
                                displayUnitHeightFeet = true
                            )
                        )
                        .build()
                }
            }
        }
        // Cannot be null here, because the locked branch assigns before leaving and nothing clears
        // instance.
        return instance!!
    }

}
