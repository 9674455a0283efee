/*
 * Carries the viewer count for one chat list row.
 */
package com.galnonia.sports.ui.sport.match.chatroom

data class ChatRoomMemberCountData(val count: Int = 0)
