// Stand-in for JMessage's Message (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.model

import cn.jpush.im.android.api.content.MessageContent

/** A chat-room message: who sent it, its body, and the room ([targetInfo] is a [ChatRoomInfo]). */
class Message internal constructor(
    val id: Long,
    val fromUser: UserInfo,
    val content: MessageContent,
    val targetInfo: Any,
    val createTime: Long
)
