/*
 * Carries a header's title plus an optional action label and click callback.
 */
package com.galnonia.sports.ui.expert.viewholder

data class TextHeaderType(
    val text: String, val actionTitle: String? = null,
    val actionCallback: (() -> Unit)? = null
)
