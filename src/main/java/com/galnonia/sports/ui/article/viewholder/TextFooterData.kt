/*
 * Holds the text that TextFooter shows as a row title.
 */
package com.galnonia.sports.ui.article.viewholder

data class TextFooterData(val title: String)
