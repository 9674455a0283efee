package com.galnonia.sports.utils

import android.content.Context
import android.util.Log
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import com.galnonia.sports.config.AppConfig
import java.util.UUID

/**
 * JMessage chat rooms for the app. Until an IM account logs in, the app is a generated guest, so
 * rooms can be joined right away; a later login, and a sign-out's new guest, keep the joined rooms.
 * Receivers given to [registerEvent] get room messages through their public
 * `fun onEventMainThread(event: ChatRoomMessageEvent?)`, on the main thread.
 */
object JIMUtils {
    private const val TAG = "JIMUtils"

    fun init(context: Context) {
        JMessageClient.init(context)
        ensureUser()
    }

    fun registerEvent(receiver: Any) = JMessageClient.registerEventReceiver(receiver)

    fun unRegister(receiver: Any) = JMessageClient.unRegisterEventReceiver(receiver)

    /** The callback runs only once the room is joined. */
    fun joinChatRoom(roomId: Long, callback: ((code: Int, msg: String?, conversation: Conversation) -> Unit)?) {
        ensureUser()
        JMessageClient.enterChatRoom(roomId) { code, desc, conversation ->
            if (conversation != null) callback?.invoke(code, desc, conversation)
            else Log.w(TAG, "joinChatRoom $roomId failed: $code $desc")
        }
    }

    fun leaveChatRoom(roomId: Long) {
        JMessageClient.leaveChatRoom(roomId) { code, desc ->
            if (code != JMessageClient.OK) Log.w(TAG, "leaveChatRoom $roomId: $code $desc")
        }
    }

    /** Gives null when the room cannot be found. */
    fun getChatRoomInfo(roomId: Long, callback: (ChatRoomInfo?) -> Unit) {
        JMessageClient.getChatRoomInfo(roomId) { _, _, info -> callback(info) }
    }

    /** The callback gets the message and whether it was sent. */
    fun sendTextMsg(roomId: Long, content: String, callback: (Message, Boolean) -> Unit) {
        ensureUser()
        val message = JMessageClient.createChatRoomTextMessage(roomId, content) ?: return
        JMessageClient.sendMessage(message) { code, desc ->
            if (code != JMessageClient.OK) Log.w(TAG, "sendTextMsg to $roomId failed: $code $desc")
            callback(message, code == JMessageClient.OK)
        }
    }

    fun getCurrentUser(): UserInfo? = JMessageClient.getMyInfo()

    /** Logs in with the IM account the server gave; without a user name the app stays a guest. */
    fun login(userName: String?, password: String?) {
        if (userName.isNullOrEmpty()) {
            ensureUser()
            return
        }
        if (JMessageClient.getMyInfo()?.userName == userName) return
        JMessageClient.login(userName, password) { code, desc ->
            if (code != JMessageClient.OK) {
                Log.w(TAG, "login $userName failed: $code $desc")
                ensureUser()
            }
        }
    }

    /** For an app user who is already signed in: resumes their IM account (AppConfig.imUserName). */
    fun loginRelease() {
        val name = AppConfig.imUserName
        if (name.isEmpty()) ensureUser() else login(name, null)
    }

    /** For an app user who signs out: the session turns into a new guest. */
    fun logout() = ensureUser(newGuest = true)

    private fun ensureUser(newGuest: Boolean = false) {
        if (!newGuest && JMessageClient.getMyInfo() != null) return
        val guest = "guest_" + UUID.randomUUID().toString().replace("-", "").take(12)
        JMessageClient.login(guest, null, null)
    }
}
