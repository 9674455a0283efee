/*
 * Builds a two-page tabbed feedback screen. initView sets up keyboard-aware immersion bars and
 * makes the back image close the activity, with repeated clicks debounced. It then calls
 * initCategory, which builds an adapter from two fragments and two titles. That adapter is given
 * to the pager, and the tab strip is bound to the pager.
 */
package com.galnonia.sports.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class FeedbackActivity :BaseActivity(R.layout.feedback_activity){

    override fun provideStatusBar(): View {
        return findViewById(R.id.fakeStatusBar)
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).keyboardEnable(true).init()
        findViewById<ImageView>(R.id.feedback_back).setOnClickListener {
            val current = System.currentTimeMillis()
            // A click within 800 ms of the last accepted one on this view is ignored unless the
            // view is Checkable, so a tap 500 ms after the previous one does nothing.
            if (current - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = current
                finish()
            }
        }
        initCategory()
    }


    private fun initCategory(){
        val titles = arrayListOf("\u95ee\u9898\u53cd\u9988", "\u53cd\u9988\u8bb0\u5f55")
        if (titles.isEmpty())
            return
        // The limit equals the page count (2), so both fragments stay alive while switching tabs.
        findViewById<MyViewPager>(R.id.feedback_viewpager).offscreenPageLimit=titles.size
        val fragments=ArrayList<Fragment>()
        fragments.add(FeedbackSubmitFragment())
        fragments.add(FeedbackRecordFragment())
        // Both lists are built in the same order: index 0 is FeedbackSubmitFragment and index 1 is
        // FeedbackRecordFragment.
        findViewById<MyViewPager>(R.id.feedback_viewpager).adapter = MyFragmentAdapter(supportFragmentManager,fragments,titles)
        findViewById<MyViewPager>(R.id.feedback_viewpager).setCanScroll(true)
        // This runs after the adapter is set, so the tab strip has pages to build its tabs from.
        findViewById<SmartTabLayout>(R.id.feedback_smartTab).setViewPager(findViewById<MyViewPager>(R.id.feedback_viewpager))
    }


}
