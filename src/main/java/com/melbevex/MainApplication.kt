package com.melbevex

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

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
    }

    companion object {
        private lateinit var app: MainApplication

        @get:JvmName("instance")
        val instance: MainApplication
            get() = app

        @JvmStatic
        fun getInstance(): MainApplication = app
    }
}
