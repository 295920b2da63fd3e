package com.melbevex

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * The app's React Native package: the native modules that JS calls.
 */
class AppPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNModule(reactContext), RNClassicModule(reactContext), FitCloudModule(reactContext))
}
