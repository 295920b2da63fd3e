/*
 * Holds compile-time constants shared across the app. These are advertised headset name strings,
 * most paired with a short key string and a numeric ID string, plus menu and protocol codes, a
 * notification channel ID and several string keys. Because they sit in an interface's companion
 * object, callers read them as Constants.NAME with no instance. Being const, each value is inlined
 * where it is used, so changing one needs every user recompiled.
 */
package com.wl.earbuds.utils

interface Constants {
    companion object {
        const val ACTION_ENABLE_CODE = 1000

        /**
         * 耳机标识符
         */
        const val HEADSET_DRATANEX_PREFIX = "DRATANEX HiTune T6"
        const val HEADSET_DRATANEX_PREFIX_MAX5 = "DRATANEX HiTune Max5"
        /**
         * Each model's _PK and _PID strings go with its name string. The IDs are kept as Strings
         * of 18 or 19 digits, so no numeric range applies to them here.
         */
        const val HEADSET_DRATANEX_PREFIX_MAX5_PK = "vvayx5xoH4"
        const val HEADSET_DRATANEX_PREFIX_MAX5_PID = "925995115073495040"
        const val HEADSET_DRATANEX_PREFIX_PK = "bbW8MrnqDV"
        const val HEADSET_DRATANEX_PREFIX_PID = "925994896852246528"


        const val HEADSET_DRATANEX_PREFIX_H6Pro = "DRATANEX HiTune H6 Pro"
        const val HEADSET_DRATANEX_PREFIX_H6Pro_PK = "GJKFmPemWk"
        const val HEADSET_DRATANEX_PREFIX_H6Pro_PID = "927443095978160128"



        const val HEADSET_DRATANEX_PREFIX_T3Pro = "DRATANEX HiTune T3 Pro"
        const val HEADSET_DRATANEX_PREFIX_T3Pro_PK = "JF8xTgTeqq"
        const val HEADSET_DRATANEX_PREFIX_T3Pro_PID = "927442686274351104"

        const val HEADSET_DRATANEX_PREFIX_MAX5C = "DRATANEX HiTune Max5c"
        const val HEADSET_DRATANEX_PREFIX_MAX5C_PK = "cHRufvYO9F"
        const val HEADSET_DRATANEX_PREFIX_MAX5C_PID = "925997015143538688"

        const val HEADSET_DRATANEX_PREFIX_H5 = "DRATANEX HiTune H5"
        const val HEADSET_DRATANEX_PREFIX_H5_PK = "kashuskahfak"
        const val HEADSET_DRATANEX_PREFIX_H5_PID = "925994607524962304"

        const val HEADSET_DRATANEX_PREFIX_MAX2 = "DRATANEX HiTune Max2"
        const val HEADSET_DRATANEX_PREFIX_MAX2_PK = "cHRufvYO9FMax2"
        const val HEADSET_DRATANEX_PREFIX_MAX2_PID = "1008618685103493120"

        const val HEADSET_DRATANEX_PREFIX_P3 = "DRATANEX HiTune P3"
        const val HEADSET_DRATANEX_PREFIX_P3_PK = "GMK3mLemQw"
        const val HEADSET_DRATANEX_PREFIX_P3_PID = "934671368550416384"

        const val HEADSET_DRATANEX_PREFIX_StudioMAX2 = "DRATANEX Studio Max2"
        const val HEADSET_DRATANEX_PREFIX_StudioMAX2_PK = "ImstudioMax2"
        const val HEADSET_DRATANEX_PREFIX_StudioMAX2_PID = "1008619264894717952"

        const val HEADSET_DRATANEX_PREFIX_S5 = "DRATANEX HiTune S5"
        const val HEADSET_DRATANEX_PREFIX_S5_PK = "R4iGWZyj7mah2GS5"
        const val HEADSET_DRATANEX_PREFIX_S5_PID = "985706762117279744"

        /**
         * HEADSET_DRATANEX_PREFIX is the leading part of this value, as
         * HEADSET_DRATANEX_PREFIX_MAX5 is of HEADSET_DRATANEX_PREFIX_MAX5C. Any starts-with test
         * over these names must check the longer one first, or the longer model is taken for the
         * shorter.
         */
        const val HEADSET_DRATANEX_PREFIX_T6S = "DRATANEX HiTune T6s"
        const val HEADSET_DRATANEX_PREFIX_T6S_PK = "X7Y9Z3A1B4"
        const val HEADSET_DRATANEX_PREFIX_T6S_PID = "975980711410798592"

        /**
         * Both Magic models have two name strings each and no _PK or _PID pair in this object.
         */
        const val HEADSET_DRATANEX_PREFIX_S6Magic_HW = "DRATANEX ClipBuds Magic"
        const val HEADSET_DRATANEX_PREFIX_S6Magic = "DRATANEX HiTune S6 Magic"

        const val HEADSET_DRATANEX_PREFIX_T6Magic_HW = "DRATANEX EchoBuds Magic"
        const val HEADSET_DRATANEX_PREFIX_T6Magic = "DRATANEX Hitune T6 Magic"

        /**
         * 0.设备设置 1.新增设备 2.断开连接 3.删除设备 4.使用手册
         */
        const val MENU_DEVICE_SETTINGS = 0
        /**
         * The five menu codes run 0 to 4 with no gaps.
         */
        const val MENU_ADD_DEVICE = 1
        const val MENU_DISCONNECT = 2
        const val MENU_DELETE_DEVICE = 3
        const val MENU_MANUAL = 4

        /**
         * 通知栏
         */
        const val NOTIFICATION_CHANNEL_ID = "green" //通知渠道Id
        const val EXIT = "exit"


        /**
         * 协议类型 1.隐私  2.用户协议
         */
        const val PROTOCOL_PRIVACY = 1
        const val PROTOCOL_USER = 2

        /**
         * These four are lookup keys, not data, so writer and reader must use the same constant
         * for an entry to match.
         */
        const val DEVICE_ID = "DEVICE_ID"
        const val EARBUDS_VERSION = "earbuds_version"
        const val START_IMAGES = "start_images"
        const val PROTOCOL_TYPE = "protocol_type"

        /**
         * USER_MANUAL and USER_HELP reuse 3 and 4 from the menu codes, and the protocol codes
         * reuse 1 and 2. A number therefore has meaning only within its own group and must not be
         * compared across groups.
         */
        const val USER_MANUAL = 3  //用户手册
        const val USER_HELP = 4  //用户帮助
    }
}
