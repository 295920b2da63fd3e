package com.wl.earbuds.bluetooth.core

/**
 * COMMAND: sent by the app (AA BB CC); RESPONSE: the earbuds' reply (DD EE FF); NOTIFY: a report
 * the earbuds send on their own (85 86 87).
 */
enum class FrameType {
    COMMAND,
    RESPONSE,
    NOTIFY
}
