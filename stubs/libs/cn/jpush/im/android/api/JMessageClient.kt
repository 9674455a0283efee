// Stand-in for the JMessage IM client (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import java.lang.reflect.InvocationTargetException

/**
 * In-process stand-in for the JMessage IM service, which is not available here. It keeps the
 * accounts, the chat rooms (room id -> user names in it) and one local session (the logged-in user
 * and the rooms it entered). A text sent into a room is delivered, on the main thread, to every
 * registered receiver of the local user when that user is in the room and is not the sender: the
 * receiver's public `onEventMainThread(ChatRoomMessageEvent)` is called reflectively.
 * [sendRoomTextAsUser] lets a backend or a test speak in a room as any other user.
 *
 * Callbacks get code 0 on success, otherwise an error code and description. They run on the main
 * thread: at once when called there, else posted to it.
 */
object JMessageClient {
    const val OK = 0
    const val ERR_NOT_LOGGED_IN = 871300
    const val ERR_BAD_ARGUMENT = 871301
    const val ERR_NOT_IN_ROOM = 871302
    const val ERR_WRONG_PASSWORD = 801004

    private const val TAG = "JMessageStandIn"
    private val main = Handler(Looper.getMainLooper())
    private val lock = Any()
    private val receivers = ArrayList<Any>()
    private val accounts = HashMap<String, UserInfo>()
    private val passwords = HashMap<String, String>()
    private val rooms = HashMap<Long, LinkedHashSet<String>>()
    private val myRooms = LinkedHashSet<Long>()
    private var me: UserInfo? = null
    private var nextUserId = 10_001L
    private var nextMessageId = 1L
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun registerEventReceiver(receiver: Any) {
        synchronized(lock) { if (receivers.none { it === receiver }) receivers.add(receiver) }
    }

    @JvmStatic
    fun unRegisterEventReceiver(receiver: Any) {
        synchronized(lock) { receivers.removeAll { it === receiver } }
    }

    /**
     * Logs in as [userName], creating the account on first use. A known account with a password
     * refuses a different non-null password; a null password resumes the account as it is. The
     * rooms the session is in are kept, now with the new user in them.
     */
    @JvmStatic
    fun login(userName: String, password: String?, callback: ((code: Int, desc: String) -> Unit)?) {
        val result = synchronized(lock) {
            val stored = passwords[userName]
            when {
                userName.isEmpty() -> ERR_BAD_ARGUMENT to "empty user name"
                stored != null && password != null && stored != password -> ERR_WRONG_PASSWORD to "wrong password"
                else -> {
                    if (stored == null && password != null) passwords[userName] = password
                    val old = me
                    val user = account(userName)
                    for (id in myRooms) rooms[id]?.apply { old?.let { remove(it.userName) }; add(user.userName) }
                    me = user
                    OK to "login success"
                }
            }
        }
        callback?.let { cb -> onMain { cb(result.first, result.second) } }
    }

    /** Ends the session: the user leaves all rooms it entered. */
    @JvmStatic
    fun logout() {
        synchronized(lock) {
            me?.let { user -> for (id in myRooms) rooms[id]?.remove(user.userName) }
            myRooms.clear()
            me = null
        }
    }

    @JvmStatic
    fun getMyInfo(): UserInfo? = synchronized(lock) { me }

    @JvmStatic
    fun enterChatRoom(roomId: Long, callback: ((code: Int, desc: String, conversation: Conversation?) -> Unit)?) {
        val code = synchronized(lock) {
            val user = me
            when {
                user == null -> ERR_NOT_LOGGED_IN
                roomId <= 0 -> ERR_BAD_ARGUMENT
                else -> {
                    rooms.getOrPut(roomId) { LinkedHashSet() }.add(user.userName)
                    myRooms.add(roomId)
                    OK
                }
            }
        }
        callback?.let { cb -> onMain { cb(code, describe(code), if (code == OK) Conversation(roomId) else null) } }
    }

    @JvmStatic
    fun leaveChatRoom(roomId: Long, callback: ((code: Int, desc: String) -> Unit)?) {
        val code = synchronized(lock) {
            val user = me
            if (user == null || !myRooms.remove(roomId)) ERR_NOT_IN_ROOM
            else {
                rooms[roomId]?.remove(user.userName)
                OK
            }
        }
        callback?.let { cb -> onMain { cb(code, describe(code)) } }
    }

    /** The room's current member count, or null for a room nobody ever entered. */
    @JvmStatic
    fun getChatRoomInfo(roomId: Long, callback: (code: Int, desc: String, info: ChatRoomInfo?) -> Unit) {
        val info = synchronized(lock) { rooms[roomId]?.let { ChatRoomInfo(roomId, it.size) } }
        val code = if (info == null) ERR_BAD_ARGUMENT else OK
        onMain { callback(code, if (info == null) "no such chat room" else "ok", info) }
    }

    /** A text message from the local user into [roomId], to be sent with [sendMessage]; null when logged out. */
    @JvmStatic
    fun createChatRoomTextMessage(roomId: Long, text: String): Message? = synchronized(lock) {
        me?.let { newMessage(roomId, it, text) }
    }

    /** Sends a message of the local user; it must be in the message's room. */
    @JvmStatic
    fun sendMessage(message: Message, callback: ((code: Int, desc: String) -> Unit)?) {
        val room = message.targetInfo as ChatRoomInfo
        val code = synchronized(lock) {
            if (me?.userName != message.fromUser.userName || room.roomID !in myRooms) ERR_NOT_IN_ROOM else OK
        }
        if (code == OK) deliver(message)
        callback?.let { cb -> onMain { cb(code, describe(code)) } }
    }

    /**
     * Backend hook: [fromUserName] says [text] in room [roomId] (the room is created if needed; the
     * sender does not have to be in it). Delivery to the local receivers is posted to the main
     * thread, so under Robolectric run the main looper afterwards (shadowOf(getMainLooper()).idle()).
     */
    @JvmStatic
    fun sendRoomTextAsUser(roomId: Long, fromUserName: String, text: String): Message {
        val message = synchronized(lock) {
            rooms.getOrPut(roomId) { LinkedHashSet() }
            newMessage(roomId, account(fromUserName), text)
        }
        deliver(message)
        return message
    }

    private fun account(userName: String): UserInfo =
        accounts.getOrPut(userName) { UserInfo(nextUserId++, userName, userName, null) }

    private fun newMessage(roomId: Long, from: UserInfo, text: String) = Message(
        nextMessageId++, from, TextContent(text),
        ChatRoomInfo(roomId, rooms[roomId]?.size ?: 0), System.currentTimeMillis()
    )

    private fun deliver(message: Message) {
        val roomId = (message.targetInfo as ChatRoomInfo).roomID
        main.post {
            val targets = synchronized(lock) {
                val user = me ?: return@post
                if (user.userName == message.fromUser.userName || rooms[roomId]?.contains(user.userName) != true) return@post
                receivers.toList()
            }
            val event = ChatRoomMessageEvent(listOf(message))
            var failure: Throwable? = null
            for (receiver in targets) {
                // A receiver unregistered by an earlier one in this loop is skipped.
                if (synchronized(lock) { receivers.none { it === receiver } }) continue
                val method = receiver.javaClass.methods.firstOrNull {
                    it.name == "onEventMainThread" && it.parameterTypes.contentEquals(arrayOf(ChatRoomMessageEvent::class.java))
                } ?: continue
                try {
                    method.invoke(receiver, event)
                } catch (e: InvocationTargetException) {
                    Log.e(TAG, "receiver ${receiver.javaClass.name} failed", e.targetException)
                    if (failure == null) failure = e.targetException
                }
            }
            failure?.let { throw it }
        }
    }

    private fun describe(code: Int) = when (code) {
        OK -> "ok"
        ERR_NOT_LOGGED_IN -> "not logged in"
        ERR_NOT_IN_ROOM -> "not in this chat room"
        else -> "invalid argument"
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }
}
