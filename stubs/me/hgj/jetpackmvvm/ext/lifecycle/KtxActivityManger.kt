// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): the activities alive, kept by
// KtxLifeCycleCallBack once it is registered with the application.
package me.hgj.jetpackmvvm.ext.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

object KtxActivityManger {
    private val activities = mutableListOf<Activity>()

    /** Whether at most one activity is alive. */
    fun isLast(): Boolean = activities.size <= 1

    /** Finishes every activity alive. */
    fun finishAllActivity() {
        activities.toList().forEach { it.finish() }
    }

    internal fun push(activity: Activity) {
        activities += activity
    }

    internal fun pop(activity: Activity) {
        activities -= activity
    }
}

class KtxLifeCycleCallBack : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = KtxActivityManger.push(activity)
    override fun onActivityDestroyed(activity: Activity) = KtxActivityManger.pop(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
