// Replacement of the watch SDK's entry (called members only): built once by the app, it holds the
// scanner and the connector, which reach the stand-in cases in range (standin.InRange).
package com.pritezo.fitcloud.sdk.v2

import android.app.Application
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures
import com.pritezo.wearkit.base.ProcessLifecycleManager

class FcSDK private constructor(val scanner: WatchScanner, val connector: CaseConnector) {

    class Builder(private val application: Application, private val processLifecycleManager: ProcessLifecycleManager) {
        private var testStrictMode = false
        private var builtInFeatures = FcBuiltInFeatures(displayUnitHeightFeet = false)

        /** Strict: a feature request made while not connected throws at once instead of failing its Rx. */
        fun setTestStrictMode(strict: Boolean): Builder = apply { testStrictMode = strict }

        fun setBuiltInFeatures(features: FcBuiltInFeatures): Builder = apply { builtInFeatures = features }

        fun build(): FcSDK = FcSDK(
            WatchScanner(),
            CaseConnector(application, processLifecycleManager, builtInFeatures, testStrictMode)
        )
    }
}
