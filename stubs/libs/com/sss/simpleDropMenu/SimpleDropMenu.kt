// Stand-in for the SimpleDropMenu library (com.sss.simpleDropMenu), written for this app; not the library's code.
package com.sss.simpleDropMenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sss.simpleDropMenu.bean.TabMenuBean

/**
 * A row of tabs over a body. Tapping a tab opens its menu view over the body (with a dimming mask
 * below it); tapping the open tab or the mask closes it.
 */
class SimpleDropMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tabMenuView = LinearLayout(context)
    private val bodyView = FrameLayout(context)
    private val maskView = View(context)
    private val containerView = FrameLayout(context)
    private val tabs = ArrayList<TabMenuBean>()
    private var openIndex = -1
    private val accent: Int = TypedValue().let {
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) && it.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            it.type <= TypedValue.TYPE_LAST_COLOR_INT) it.data else 0xFFE53935.toInt()
    }

    init {
        orientation = VERTICAL
        tabMenuView.orientation = HORIZONTAL
        tabMenuView.setBackgroundColor(Color.WHITE)
        addView(tabMenuView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(View(context).apply { setBackgroundColor(0xFFE5E5E5.toInt()) }, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        maskView.setBackgroundColor(0x88888888.toInt())
        maskView.visibility = GONE
        maskView.setOnClickListener { closeAllMenu() }
        containerView.visibility = GONE
        bodyView.addView(maskView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bodyView.addView(containerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(bodyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Tab i opens views[i]; [contentView], when given, fills the body under the menus. */
    fun setDropDownMenu(tabTexts: List<TabMenuBean>, views: List<View>, contentView: View?) {
        require(tabTexts.size == views.size) { "one view per tab is needed" }
        closeAllMenu()
        tabs.clear()
        tabs.addAll(tabTexts)
        tabMenuView.removeAllViews()
        containerView.removeAllViews()
        tabTexts.forEachIndexed { i, tab ->
            val tv = TextView(context).apply {
                gravity = Gravity.CENTER
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad / 2, pad, pad / 2, pad)
                setSingleLine()
                if (tab.canDropDown) setOnClickListener { if (openIndex == i) closeAllMenu() else open(i) }
            }
            tabMenuView.addView(tv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            (views[i].parent as? ViewGroup)?.removeView(views[i])
            views[i].visibility = GONE
            containerView.addView(views[i], FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setTabText(i, tab.title)
        }
        if (contentView != null) {
            while (bodyView.childCount > 2) bodyView.removeViewAt(0)
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            bodyView.addView(contentView, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            bodyView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        }
    }

    fun setMenuTabText(index: Int, text: String) {
        if (index !in tabs.indices) return
        tabs[index] = TabMenuBean(text, tabs[index].canDropDown)
        setTabText(index, text)
    }

    fun closeAllMenu() {
        val was = openIndex
        openIndex = -1
        for (i in 0 until containerView.childCount) containerView.getChildAt(i).visibility = GONE
        containerView.visibility = GONE
        maskView.visibility = GONE
        if (was >= 0) setTabText(was, tabs[was].title)
    }

    private fun open(index: Int) {
        val was = openIndex
        openIndex = index
        if (was >= 0) setTabText(was, tabs[was].title)
        for (i in 0 until containerView.childCount) containerView.getChildAt(i).visibility = if (i == index) VISIBLE else GONE
        containerView.visibility = VISIBLE
        maskView.visibility = VISIBLE
        setTabText(index, tabs[index].title)
    }

    private fun setTabText(index: Int, title: String) {
        val tv = tabMenuView.getChildAt(index) as? TextView ?: return
        val opened = index == openIndex
        tv.text = if (tabs[index].canDropDown) "$title ${if (opened) "▲" else "▼"}" else title
        tv.setTextColor(if (opened) accent else 0xFF333333.toInt())
    }
}
