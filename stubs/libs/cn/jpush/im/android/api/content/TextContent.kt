// Stand-in for JMessage's TextContent (cn.jpush.im.android.api), written for this app; not the SDK's code.
package cn.jpush.im.android.api.content

class TextContent(val text: String) : MessageContent()
