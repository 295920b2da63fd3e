package com.wl.earbuds.bluetooth.ota

/**
 * A firmware upgrade's state as the screens see it.
 */
sealed class UpgradeState {
    class None : UpgradeState()
    class Start : UpgradeState()
    class Upgrading : UpgradeState() {
        /** Percent sent. */
        var progress: Int = 0
    }
    class Fail : UpgradeState()
    class Success : UpgradeState()
}
