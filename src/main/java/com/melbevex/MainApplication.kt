package com.melbevex

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.granwin.apkit.GranwinAgent
import com.wl.db.model.UgDevice
import com.wl.earbuds.app.appViewModel
import com.wl.earbuds.bluetooth.connect.ConnectManager
import com.wl.earbuds.ui.GreenApplication
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.IOException
import java.lang.ref.WeakReference
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.lifecycle.KtxLifeCycleCallBack

/**
 * The application: hosts React Native with the app's native modules (AppPackage) and the native
 * earbuds app (GreenApplication).
 */
class MainApplication : GreenApplication(), ReactApplication {

    private val host = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(AppPackage())
    }

    private var resumedActivity: WeakReference<Activity>? = null

    override fun getReactNativeHost(): ReactNativeHost = host

    override fun onCreate() {
        appContext = this
        registerActivityLifecycleCallbacks(KtxLifeCycleCallBack())
        super.onCreate()
        app = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleManager)
        // Errors of streams already disposed (a link or transfer ended) are dropped; others crash.
        RxJavaPlugins.setErrorHandler(RxJavaPluginsErrorHandler(setOf(IOException::class.java, InterruptedException::class.java)))
        // The resumed activity: the earbuds' screens open from it, and the earbuds' connection
        // events are left alone while the React Native screen (MainActivity) is in front.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumedActivity = WeakReference(activity)
                getSharedPreferences("config", MODE_PRIVATE).edit()
                    .putString("currentActivity", activity.javaClass.name).apply()
            }

            override fun onActivityPaused(activity: Activity) {
                if (resumedActivity?.get() == activity) {
                    resumedActivity = null
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // The earbuds' links are followed from the start (bonds, discovery, headset reconnects).
        ConnectManager.getInstance(this).initialize()
    }

    /** Points the earbuds' server requests at url (given without a trailing slash). */
    fun toChangeUrl(url: String) {
        changeUrl(url)
    }

    /** Opens the earbuds' screens from the resumed activity. */
    fun goDevice(device: UgDevice) {
        resumedActivity?.get()?.let { toDevice(it, device) }
    }

    /** Sets the app's language (a LanguageUtils code); open screens switch to it. */
    fun setLanguage(language: String) {
        appViewModel.updateLanguage(language)
    }

    companion object {
        private lateinit var app: MainApplication

        @get:JvmName("instance")
        val instance: MainApplication
            get() = app

        @JvmStatic
        fun getInstance(): MainApplication = app

        /** Hands the network-config SDK the app's context, which joining a device's hotspot needs. */
        @JvmStatic
        fun setConfigContext() {
            GranwinAgent.getInstance().start(app)
        }

        /** Tells the watch SDK whether the app is in the foreground. */
        val processLifecycleManager = MyProcessLifecycleManager()
    }
}
