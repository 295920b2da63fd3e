/*
 * Pairs a state with a progress percentage, defaulting to OTA_UPGRADE_NONE and -1.
 */
package com.pritezo.fitcloud.sdk.v2.ota

data class FcResultData(
    val ackType: FcACKTypeInfo = FcACKTypeInfo.OTA_UPGRADE_NONE,
    var progress: Int = -1
)
