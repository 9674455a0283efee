// Stand-in for JMessage's MessageContent (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.content

/** The body of a message. */
abstract class MessageContent
