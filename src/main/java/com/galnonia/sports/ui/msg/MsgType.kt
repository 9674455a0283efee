package com.galnonia.sports.ui.msg

/**
 * Callers pass ordinals as ints (1 = REPLY, 2 = LIKE), so reordering these entries changes which
 * list opens.
 */
enum class MsgType {
    SYSTEM, //系统通知
    REPLY, //回复的消息
    LIKE //点赞的消息
}
