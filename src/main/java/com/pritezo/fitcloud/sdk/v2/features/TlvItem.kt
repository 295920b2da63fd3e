/*
 * Holds one record read by TlvReader: its type byte and value bytes, with the length implied by
 * data.size.
 */
package com.pritezo.fitcloud.sdk.v2.features

internal class TlvItem(val type: Byte, val data: ByteArray)
