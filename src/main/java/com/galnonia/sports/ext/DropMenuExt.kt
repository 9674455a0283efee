/*
 * Lets a SimpleDropMenu be filled again with new tabs and panels. It empties the menu's private
 * tab and container layouts through reflection, then hands off to setDropDownMenu.
 */
package com.galnonia.sports.ext

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.sss.simpleDropMenu.SimpleDropMenu
import com.sss.simpleDropMenu.bean.TabMenuBean

/**
 * set drop down menu item and content view
 * 控件 添加 标签以及内容
 */
fun SimpleDropMenu.setMenu(tabTxt: List<TabMenuBean>, views: List<View>, contentView: View?) {

    //清除原先的内容，可以用于刷新内容
    try {
        // The field names must match the library's private members. If a lookup or cast fails, the
        // exception is swallowed and anything cleared before the failure stays cleared.
        val field = SimpleDropMenu::class.java.getDeclaredField("tabMenuView")
        field.isAccessible = true
        val tabMenuView = field.get(this) as LinearLayout
        tabMenuView.removeAllViews()

        val field1 = SimpleDropMenu::class.java.getDeclaredField("containerView")
        field1.isAccessible = true
        val containerView = field1.get(this) as FrameLayout
        containerView.removeAllViews()
    } catch (e: Exception) {
    }

    // Runs even when clearing failed.
    this.setDropDownMenu(tabTxt, views, contentView)
}
