package com.wl.earbuds.data.model.eumn

enum class Gesture(val value: Int) {

    NONE(0x00),//无

    PLAY_PAUSE(0x01),//播放暂停

    VOLUME_UP(0x02),//音量+

    VOLUME_DOWN(0x03),//音量-

    NEXT(0x04),//下一曲

    PREVIOUS(0x05),//上一曲

    VA(0x06),//语音助手

    GAME_MODE(0x07),//游戏模式

    ANC(0x08),//降噪切换

    CALL(0x09),//接打电话

    /**
     * 0x0A has no entry; SPACE is 0x0B.
     */
    SPACE(0x0B);//空间

    companion object {
        @JvmStatic
        fun valueOf(value: Int): Gesture {
            for (gesture in Gesture.values()) {
                if (gesture.value == value) {
                    return gesture
                }
            }
            // Unmatched codes, including 0x0A, map to NONE.
            return NONE
        }
    }
}
