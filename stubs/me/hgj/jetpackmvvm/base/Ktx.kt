// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): the application context, set by the
// application as it starts.
package me.hgj.jetpackmvvm.base

import android.app.Application

lateinit var appContext: Application
