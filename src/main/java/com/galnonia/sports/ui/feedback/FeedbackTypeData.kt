/*
 * Holds one feedback category title and whether it is currently selected.
 */
package com.galnonia.sports.ui.feedback

data class FeedbackTypeData(val title: String, var isSelected: Boolean = false)
