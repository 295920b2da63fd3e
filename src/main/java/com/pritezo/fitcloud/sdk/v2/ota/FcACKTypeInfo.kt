/*
 * Maps integer status codes to named states: device acknowledgement errors plus local states for
 * timeout, cancel, in-progress, success and none. fromInt turns a received code back into a
 * constant.
 */
package com.pritezo.fitcloud.sdk.v2.ota

enum class FcACKTypeInfo(var value: Int) {
    OTA_ACK_OK(0),
    OTA_ACK_CMD_INVAILD(1),
    OTA_ACK_OFFSET_ERROR(2),
    OTA_ACK_CRC_ERROR(3),
    OTA_ACK_LENGTH_ERROR(4),
    OTA_ACK_TAG_ERROR(5),
    OTA_ACK_PROJECT_ERROR(6),
    OTA_ACK_PROTOCOL_VERSION_ERROR(7),
    OTA_ACK_FILE_ITEM_ERROR(8),
    OTA_ACK_FILE_TYPE_ERROR(9),
    OTA_ACK_PACK_TYPE_ERROR(10),
    OTA_ACK_FILE_SIZE_ERROR(11),
    OTA_ACK_FILE_OFFSET_ERROR(12),
    OTA_ACK_FILE_ADDR_ERROR(13),
    OTA_ACK_FILE_NAME_ERROR(14),
    OTA_ACK_FILE_ITEM_LEN_ERROR(15),
    OTA_UNKNOWN(17),
    OTA_ACK_TIMEOUT_ERROR(20),
    OTA_ACK_LOW_BATTERY_ERROR(21),
    OTA_ACK_PACKAGE_RESEND(22),
    OTA_ACK_OTHER_ERROR(128),
    OTA_UPGRADE_CANCEL(997),
    OTA_UPGRADE_ING(998),
    OTA_UPGRADE_SUCCESS(999),
    OTA_UPGRADE_NONE(-1);

    companion object {
        fun fromInt(value: Int): FcACKTypeInfo {
            // This is a linear search over all constants. Any code with no constant, such as 16,
            // 18 or 19, falls back to OTA_ACK_OTHER_ERROR, not OTA_UNKNOWN.
            return values().find { it.value == value } ?: OTA_ACK_OTHER_ERROR
        }
    }
}
