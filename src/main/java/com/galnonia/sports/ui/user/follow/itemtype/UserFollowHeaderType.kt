/*
 * Marker item placing a header above the first page's followed entries.
 */
package com.galnonia.sports.ui.user.follow.itemtype

class UserFollowHeaderType
