// Stand-in for SimpleDropMenu's TabMenuBean (com.sss.simpleDropMenu), written for this app; not the library's code.
package com.sss.simpleDropMenu.bean

/** A tab of the menu; a tab with [canDropDown] false is a plain label that opens nothing. */
class TabMenuBean(val title: String, val canDropDown: Boolean)
