/*
 * A TabLayout that, once bound to a ViewPager, swaps each generated tab for a custom layout and
 * restyles it as selection changes, using either a dot-and-bold look or a
 * white-on-rounded-background look. Each public setup method must call setupWithViewPager first,
 * since that is what creates the tabs the styling code then fetches by index. Separately, when
 * label-width mode is on, every measure pass reaches into TabLayout's private tab and tab-view
 * fields by reflection and resizes each tab view to its label's text width.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galnonia.sports.R
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import com.galnonia.sports.utils.ScreenUtil

class MyTabLayout : TabLayout {

    /**
     * Chaining to R.attr.tabStyle lets code-created instances pick up the theme's tab style like
     * inflated ones do.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, R.attr.tabStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // A transparent ripple colour removes the press ripple on every tab.
        setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))
        setBackgroundColor(Color.WHITE)
    }

    /**
     * The order matters because getTabAt only finds tabs after setupWithViewPager has built them
     * from the adapter.
     */
    fun setupViewPagerWithDots(viewPager: ViewPager, titleList: MutableList<String>) {
        super.setupWithViewPager(viewPager)
        setupTabsWithDots(viewPager, titleList)
    }

    private fun setupTabsWithDots(viewPager: ViewPager, titleList: MutableList<String>) {
        // Titles pair with tabs by index; a title beyond the tab count gets a null tab, and the
        // safe calls skip it.
        titleList.forEachIndexed { index, s ->
            val tab = getTabAt(index)
            tab?.setCustomView(R.layout.main_custom_tab_item)
            val tabText = tab?.customView?.findViewById<TextView>(R.id.main_custom_tab_text)
            val tabDot = tab?.customView?.findViewById<ImageView>(R.id.main_custom_tab_dot)
            tabText?.setTextColor(getColour(R.color.black_1f1f1f))
            // Initial selection comes from the pager's current page, so the styling holds even
            // when the pager does not start at page 0.
            if (tab?.position == viewPager.currentItem) {
                tabDot?.visible()
                tabText?.paint?.isFakeBoldText = true
                tabText?.textSize = 16F
            } else {  // 未选中
                tabText?.textSize = 15F
            }
            tabText?.text = s
        }

        // Each call registers a new listener on top of any added earlier; the listener restyles
        // the tab that loses selection and the one that gains it.
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabReselected(p0: Tab?) {
            }

            override fun onTabUnselected(p0: Tab?) {
                val tabText = p0?.customView?.findViewById<TextView>(R.id.main_custom_tab_text)
                val tabDot = p0?.customView?.findViewById<ImageView>(R.id.main_custom_tab_dot)
                tabDot?.visible()
                tabText?.paint?.isFakeBoldText = false
                tabText?.textSize = 14F
                tabText?.setTextColor(getColour(R.color.black_333333))
                tabDot?.gone()
            }

            override fun onTabSelected(p0: Tab?) {
                val tabText = p0?.customView?.findViewById<TextView>(R.id.main_custom_tab_text)
                val tabDot = p0?.customView?.findViewById<ImageView>(R.id.main_custom_tab_dot)
                tabDot?.visible()
                tabText?.paint?.isFakeBoldText = true
                tabText?.setTextColor(Color.BLACK)
                tabText?.textSize = 16F
            }
        })
    }
    fun setupChannelViewPagerWithDots(viewPager: ViewPager, titleList: MutableList<HomeClassListRespItem>) {
       super.setupWithViewPager(viewPager)
       setupChannelTabsWithDots(viewPager, titleList)
    }
    private fun setupChannelTabsWithDots(viewPager: ViewPager, titleList: MutableList<HomeClassListRespItem>) {
       val list = arrayListOf<String>()
       // Only the names are kept, in list order, so the shared dot-style code can treat channel
       // items like plain titles.
       titleList.map {
         list.add(it.name)
       }
        setupTabsWithDots(viewPager,list)
    }

    fun setupViewPager(viewPager: ViewPager, titleList: MutableList<String>) {
        super.setupWithViewPager(viewPager)
        setupTabs(titleList)
    }

    private fun setupTabs(titleList: MutableList<String>) {
        titleList.forEachIndexed { index, s ->
            val tab = getTabAt(index)
            // This layout reuses the text view id of the dot layout, so the same lookups work for
            // both styles.
            tab?.setCustomView(R.layout.color_primary_tab_item)
            val tabText = tab?.customView?.findViewById<TextView>(R.id.main_custom_tab_text)
            // The tab selected from the pager's current page starts with the highlighted look.
            if (tab?.position == selectedTabPosition) {
                tabText?.setTextColor(Color.WHITE)
                tabText?.setBackgroundResource(R.drawable.color_primary_round_bg)
            }
            tabText?.text = s
        }

        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabReselected(p0: Tab?) {
            }

            override fun onTabUnselected(p0: Tab?) {
                val tabText = p0?.customView?.findViewById<TextView>(R.id.main_custom_tab_text)
                tabText?.setTextColor(getColour(R.color.grey_999999))
                tabText?.setBackgroundResource(android.R.color.transparent)
            }

            override fun onTabSelected(p0: Tab?) {
                val tabText = p0?.customView?.findViewById<TextView>(R.id.main_custom_tab_text)
                tabText?.setTextColor(Color.WHITE)
                tabText?.setBackgroundResource(R.drawable.color_primary_round_bg)
            }
        })
    }

    /**
     * When true, onMeasure resizes tab views to their label widths.
     */
    private var tabIndicatorWidthAuto = false
    /**
     * Extra pixels added to each measured label width.
     */
    private var tabIndicatorWidthAdded: Int = 0

    /**
     * 设置是否自动匹配 指示器大小为 label 大小
     * @param addWidth 指示器长度 = label 长度 + addWidth
     */
    fun setIndicatorWidthWithLabel(use: Boolean, addWidth: Int = 0) {
        tabIndicatorWidthAuto = use
        tabIndicatorWidthAdded = addWidth
        // invalidate only redraws; the new widths take effect on the next measure pass.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so the tab views already exist and hold their labels.
        resetIndicatorWidthWithLabel()
    }

    private fun resetIndicatorWidthWithLabel() {
        // With the mode off, tabs keep the sizes TabLayout gave them.
        if (!tabIndicatorWidthAuto) return
        // The code treats the first child as the LinearLayout that holds one view per tab, in tab
        // order.
        val mTabStrip = getChildAt(0) as LinearLayout

        try {
            // TabLayout keeps its tabs in a private field; any reflection failure is caught below
            // and leaves the layout as measured.
            val tabField = TabLayout::class.java.getDeclaredField("tabs")
            tabField.isAccessible = true
            val mTabs = tabField.get(this) as ArrayList<Tab>
            val size = mTabStrip.childCount
            for (i in 0 until size) {
                val tab = mTabs[i]
                val cls = tab::class.java
                val tabviewField = cls.getDeclaredField("view")
                tabviewField.isAccessible = true
                val tabview = tabviewField.get(tab) as TabView

                val tabViewClass =
                    context.classLoader.loadClass("com.google.android.material.tabs.TabLayout\$TabView")
                val field = tabViewClass.getDeclaredField("textView")
                field.isAccessible = true
                val textView = field[tabview] as TextView
                // Example: a two-character label gets 56dp margins on each side; any other length
                // gets 32dp.
                val paddingDp = if (textView.text.length == 2) 56f else 32f

                val padding = ScreenUtil.dip2px(paddingDp)
                val textWidth = textView.paint.measureText(textView.text.toString())

                val view = mTabStrip.getChildAt(i)
                view.setPadding(0, 0, 0, 0)
                // Example: a label measuring 48px with 10 added gives a 58px-wide view, and zeroed
                // padding keeps that width tied to the text.
                val params =
                    LinearLayout.LayoutParams(
                        textWidth.toInt() + tabIndicatorWidthAdded, LinearLayout.LayoutParams.MATCH_PARENT
                    )
                params.leftMargin = padding
                params.rightMargin = padding
                val oldParams = view.layoutParams as? LinearLayout.LayoutParams
                // Assigning layoutParams requests a new layout, which measures again; skipping
                // unchanged params keeps onMeasure from looping.
                if (oldParams == null || oldParams.width != params.width ||
                    oldParams.height != params.height || oldParams.leftMargin != padding ||
                    oldParams.rightMargin != padding
                ) {
                    view.layoutParams = params
                }
                view.invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
