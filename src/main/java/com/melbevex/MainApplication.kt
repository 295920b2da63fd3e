package com.melbevex

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.IOException

/**
 * The application: hosts React Native with the app's native modules (AppPackage).
 */
class MainApplication : Application(), ReactApplication {

    private val host = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(AppPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = host

    override fun onCreate() {
        super.onCreate()
        app = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleManager)
        // Errors of streams already disposed (a link or transfer ended) are dropped; others crash.
        RxJavaPlugins.setErrorHandler(RxJavaPluginsErrorHandler(setOf(IOException::class.java, InterruptedException::class.java)))
    }

    companion object {
        private lateinit var app: MainApplication

        @get:JvmName("instance")
        val instance: MainApplication
            get() = app

        @JvmStatic
        fun getInstance(): MainApplication = app

        /** Tells the watch SDK whether the app is in the foreground. */
        val processLifecycleManager = MyProcessLifecycleManager()
    }
}
