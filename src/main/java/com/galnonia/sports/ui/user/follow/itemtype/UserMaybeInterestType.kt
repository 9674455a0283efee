/*
 * Section item whose follow type picks the recommendation title text.
 */
package com.galnonia.sports.ui.user.follow.itemtype

data class UserMaybeInterestType(
        val type: Int
)
