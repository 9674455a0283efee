// Stand-in for JMessage's Conversation (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.model

/** The local user's conversation in chat room [roomID]. */
class Conversation internal constructor(val roomID: Long)
