package com.wl.earbuds.bluetooth.ota

import kotlin.annotation.AnnotationRetention

interface OtaConstants {
    companion object {
        /**
         * SOURCE retention: the marker is gone after compilation and cannot be read by reflection.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class OtaState

        const val OTA_IDLE = 0//空闲
        const val OTA_UPGRADING = 1//升级中
        const val OTA_EXCEPTION = 2//异常
        const val OTA_TIMEOUT = 3//超时
        val SPP_MAX_LITE_OTA_UUID = "66666666-6666-6666-6666-666666666666"//OTA升级SPP主服务 UUID

        //OTA指令ID
        val COMMAND_SET_USER = 0x97//提供A/B升级配置
        /**
         * Same 0x90 as COMMAND_IMAGE_SIDE, so the two commands are identical on the wire.
         */
        val COMMAND_SELECT_SIDE = 0x90//查询双耳镜像传输时A/B面信息
        val COMMAND_RESUME_VERIFY = 0x8C//恢复校验
        val COMMAND_CURRENT_VERSION = 0x8E//获取当前版本信息
        val COMMAND_CONFIG = 0x86//配置升级参数
        val COMMAND_DATA_PACKET = 0x85//发送升级资源数据包
        val COMMAND_START_OTA = 0x80//启动升级
        val COMMAND_SEGMENT_VERIFY = 0x82//提供分割升级时的CRC校验值
        val COMMAND_GET_OTA_RESULT = 0x88//SPP方式升级时询问升级是否成功
        val COMMAND_IMAGE_APPLY = 0x92//主耳机APP向耳机发起应用新程序的命令
        val COMMAND_IMAGE_SIDE = 0x90//主耳机发给对耳的 OTA 程序镜像传输 A/B 面信息的命令ID

        //Ota响应指令ID
        val RESPONSE_SET_USER = 0x98//提供A/B升级配置
        /**
         * Same 0x91 as RESPONSE_IMAGE_SIDE, so a branch on one value also matches the other.
         */
        val RESPONSE_SELECT_SIDE = 0x91//查询双耳镜像传输时A/B面信息
        val RESPONSE_RESUME_VERIFY = 0x8D//恢复校验
        val RESPONSE_CURRENT_VERSION = 0x8F//当前版本信息
        val RESPONSE_CONFIG = 0x87//配置升级参数
        /**
         * Most replies are command + 1 (0x86 → 0x87). Data packet 0x85 is answered by 0x8B, and
         * result query 0x88 by 0x84.
         */
        val RESPONSE_DATA_PACKET = 0x8B//数据包响应
        val RESPONSE_START_OTA = 0x81//启动升级
        val RESPONSE_SEGMENT_VERIFY = 0x83//分割升级时的CRC校验值
        val RESPONSE_GET_OTA_RESULT = 0x84//SPP方式升级时询问升级是否成功

        val RESPONSE_IMAGE_APPLY = 0x93//主耳机APP向耳机发起应用新程序的命令
        val RESPONSE_IMAGE_SIDE = 0x91//A/B 面镜像升级对耳镜像时 A/B 面信息
    }
}
