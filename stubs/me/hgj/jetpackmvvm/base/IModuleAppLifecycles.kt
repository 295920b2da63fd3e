// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): a module's share of the application's
// lifecycle.
package me.hgj.jetpackmvvm.base

import android.app.Application
import android.content.Context

interface IModuleAppLifecycles {
    fun attachBaseContext(base: Context)

    fun onCreate(application: Application)

    fun onTerminal(application: Application)
}
