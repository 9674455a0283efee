/*
 * The two kinds of channel an item can have: news or blog.
 */
package com.galnonia.sports.ui.main.channel

enum class ChannelType {
    NEWS, BLOG
}
