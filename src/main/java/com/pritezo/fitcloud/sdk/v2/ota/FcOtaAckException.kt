/*
 * Exception that carries an FcACKTypeInfo state as its cause.
 */
package com.pritezo.fitcloud.sdk.v2.ota

import com.pritezo.fitcloud.sdk.exception.FcException

class FcOtaAckException(val ackType: FcACKTypeInfo) : FcException()
