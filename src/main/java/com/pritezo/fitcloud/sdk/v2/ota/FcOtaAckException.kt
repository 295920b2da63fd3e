package com.pritezo.fitcloud.sdk.v2.ota

import com.pritezo.fitcloud.sdk.exception.FcException

/**
 * Carries the acknowledgement type as the reason for the failure.
 */
class FcOtaAckException(val ackType: FcACKTypeInfo) : FcException()
