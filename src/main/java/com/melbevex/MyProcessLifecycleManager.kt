/*
 * Feeds foreground state into the base ProcessLifecycleManager when this object observes a
 * lifecycle: start marks foreground and stop marks background.
 */
package com.melbevex

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pritezo.wearkit.base.ProcessLifecycleManager

class MyProcessLifecycleManager : ProcessLifecycleManager(), DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.setForeground(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.setForeground(false)
    }

}
