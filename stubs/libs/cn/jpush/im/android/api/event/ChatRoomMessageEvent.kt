// Stand-in for JMessage's ChatRoomMessageEvent (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.event

import cn.jpush.im.android.api.model.Message

/** Messages that arrived in a chat room the local user is in. */
class ChatRoomMessageEvent internal constructor(val messages: List<Message>)
