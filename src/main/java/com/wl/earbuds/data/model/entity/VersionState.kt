package com.wl.earbuds.data.model.entity

data class VersionState(val leftVersion: String = "", val rightVersion: String = "") {


    /**
     * Left wins unless it is "0.0.0"; both "0.0.0" yields an empty string.
     */
    fun getVersion(): String {
        if (leftVersion == "0.0.0") {
            return if (rightVersion == "0.0.0") {
                ""
            } else {
                rightVersion
            }
        }
        return leftVersion
    }

    val version: String
        @JvmName("versionValue") get() = getVersion()
}
