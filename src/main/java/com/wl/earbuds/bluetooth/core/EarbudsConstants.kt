/*
 * Groups the numeric codes and string keys used in earbud Bluetooth messages as compile-time
 * constants inside a companion object, so they are read as EarbudsConstants.NAME without any
 * instance. It holds switch and status flags, alpha values, command IDs, notification type codes
 * and string tags.
 */
package com.wl.earbuds.bluetooth.core

/**
 * 耳机 蓝牙通信 指令常量
 * 定义Ble指令、开关量、上报类型等
 * */
interface EarbudsConstants {

    /**
     * Command IDs fill 0x01 to 0x15 with each value used once, though COMMAND_SPACE_MODE (0x12)
     * and COMMAND_VOICE (0x0C) sit out of numeric order; a new ID must avoid all of these values.
     */
    companion object {
        /** 开 */
        const val SWITCH_ON_VALUE = 0x01

        /** 关 */
        const val SWITCH_OFF_VALUE = 0x00

        /**
         * Status codes use the same numbers as the switch values, 1 and 0, so a byte alone does
         * not say which meaning applies.
         */
        const val STATUS_SUCCESS = 0x01
        const val STATUS_FAIL = 0x00

        /**
         * These are floats rather than byte codes, and both lie in the 0 to 1 range.
         */
        const val ALPHA_ON_VALUE = 1.0f
        const val ALPHA_OFF_VALUE = 0.4f

        /** 耳机版本号 */
        const val COMMAND_VERSION = 0x01

        /** 产品编号 */
        const val COMMAND_PRODUCT_ID = 0x02

        /** 产品颜色 */
        const val COMMAND_PRODUCT_COLOR = 0x03

        /** 配置信息 */
        const val COMMAND_CONFIG = 0x04

        /** eq */
        const val COMMAND_EQ = 0x05

        /** 双连(双设备) */
        const val COMMAND_DUAL = 0x06

        /** 查找耳机 */
        const val COMMAND_FIND = 0x07

        /** 游戏模式 */
        const val COMMAND_GAME_MODE = 0x08

        /** ANC设置 */
        const val COMMAND_ANC = 0x09

        /** 空间模式 */
        const val COMMAND_SPACE_MODE = 0x12

        /** 手势 */
        const val COMMAND_GESTURE = 0x0A

        /** 高品质解码 */
        const val COMMAND_HQ_DECODE = 0x0B

        /** 双连(多设备) */
        const val COMMAND_DUAL_DEVICE = 0x0D

        /** 语音助手 */
        const val COMMAND_VOICE = 0x0C

        /** 恢复出厂 */
        const val COMMAND_RECOVERY = 0x0E

        /** 解码类型 */
        const val COMMAND_CODEC_TYPE = 0x0F

        /** 入盒 */
        const val COMMAND_IN_BOX = 0x10

        /** tips提示声音音量 */
        const val COMMAND_TIPS_VOLUME = 0x11

        // 佩戴检测
        const val COMMAND_WEAR_CHECK = 0x13

        // 长按音量加/减
        const val COMMAND_VOICEUP_LONG_PRESS = 0x14
        const val COMMAND_VOICEDOWN_LONG_PRESS = 0x15

        /** 主动上报类型 */
        const val NOTIFICATION_TYPE_BATTERY = 0x01
        /**
         * Notification types are a separate numbering that overlaps the command IDs, for example
         * 0x05 is both COMMAND_EQ and NOTIFICATION_TYPE_EQ; 0x06 and 0x08 have no notification
         * constant.
         */
        const val NOTIFICATION_TYPE_ANC = 0x02
        const val NOTIFICATION_TYPE_CONNECT = 0x03
        const val NOTIFICATION_TYPE_GAME_MODE = 0x04
        const val NOTIFICATION_TYPE_EQ = 0x05
        const val NOTIFICATION_TYPE_CODEC = 0x07
        const val NOTIFICATION_TYPE_FIND = 0x09
        const val NOTIFICATION_TYPE_SPACE_MODE = 0x0A

        const val TAG_ANC = "anc"
        const val TAG_EQ = "eq"
        const val TAG_VERSION = "version"
        const val TAG_DUAL_DEVICE = "dual_info"
        const val TAG_CODEC = "codec"

        /**
         * Each tag string is distinct, so any one of them can serve as a unique key.
         */
        const val TAG_GESTURE = "gesture"
        const val TAG_GAME_MODE = "game_mode"
        const val TAG_DUAL = "dual"
        const val TAG_FIND = "find"
        const val TAG_VOICE = "voice"
        const val TAG_HQ_DECODE = "hq_decode"
        const val TAG_SPACE = "space"
        const val TAG_CONFIG = "config"
        const val TAG_RECOVERY = "recovery"
        const val TAG_TIPS = "tips_volume"
        const val TAG_IN_BOX = "inbox"
        const val TAG_WEAR_CHECK = "wear_check"
        const val TAG_LONGPRESS_VOICE = "longpress_voice"
    }
}
