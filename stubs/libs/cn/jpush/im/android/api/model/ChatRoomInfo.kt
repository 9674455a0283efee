// Stand-in for JMessage's ChatRoomInfo (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.model

/** A chat room as it was when this object was made: its id and how many users were in it. */
class ChatRoomInfo internal constructor(val roomID: Long, val totalMemberCount: Int)
