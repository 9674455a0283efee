// Stand-in for JMessage's UserInfo (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.model

import java.io.File

/** An IM account. [nickname] defaults to the user name; there are no avatars here, so [avatarFile] is null. */
class UserInfo internal constructor(val userID: Long, val userName: String, val nickname: String, val avatarFile: File?)
