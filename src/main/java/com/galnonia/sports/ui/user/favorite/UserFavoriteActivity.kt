/*
 * Shows two UserFavoriteFragment pages, built with indexes 0 and 1, in a tabbed ViewPager and
 * keeps one edit flag in step across them. initView sets the title and builds the pages.
 * updateSelectMode flips editMode, rebuilds the options menu and passes the toggle to both
 * fragments. Changing page while editing calls updateSelectMode, so swiping to the other tab ends
 * edit mode. The toolbar item with id 0 toggles the mode, and its label follows editMode.
 */
package com.galnonia.sports.ui.user.favorite

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlinx.android.synthetic.main.user_favorite_activity.*

/**
 *  @description 我的收藏
 */
class UserFavoriteActivity : BaseActivity(R.layout.user_favorite_activity),
    ViewPager.OnPageChangeListener {

    private lateinit var articleFavoriteFragment: UserFavoriteFragment
    private lateinit var blogFavoriteFragment: UserFavoriteFragment
    private var editMode = false

    override fun initView(savedInstanceState: Bundle?) {
        toolbar_title.text = "我的收藏"
        initCategory()
    }

    private fun initCategory() {
        val titles = arrayListOf("资讯", "帖子")
        if (titles.isNullOrEmpty())
            return
        user_favorite_viewpager.offscreenPageLimit = titles.size
        val fragments = ArrayList<UserFavoriteFragment>()
        // Both lateinit fragments must be set here before any updateSelectMode call, since that
        // method uses both.
        articleFavoriteFragment = UserFavoriteFragment.newInstance(0)
        blogFavoriteFragment = UserFavoriteFragment.newInstance(1)
        fragments.add(articleFavoriteFragment)
        fragments.add(blogFavoriteFragment)
        user_favorite_viewpager.adapter = MyFragmentAdapter(supportFragmentManager, fragments, titles)
        user_favorite_viewpager.setCanScroll(true)
        user_favorite_smartTab.setViewPager(user_favorite_viewpager)
        user_favorite_viewpager.addOnPageChangeListener(this)
        myToolbar.post {
            changeActionViewColor(Color.BLACK)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        if (editMode) {
            // Toggling here turns edit mode off on both pages, not just the one left behind.
            updateSelectMode()
        }
    }

    fun provideIsSelectModel(): Boolean {
        return editMode
    }

    fun enterEditMode() {
        // Toggles only when edit mode is off, so repeated calls leave it on.
        if (!editMode) updateSelectMode()
    }

    fun updateSelectMode() {
        editMode = !editMode
        invalidateOptionsMenu()
        articleFavoriteFragment.updateSelectMode()
        blogFavoriteFragment.updateSelectMode()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 0) {
            updateSelectMode()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Adds the item with id 0 that onOptionsItemSelected checks for, labelled from the current
        // editMode.
        menu?.add(0, 0, 0, if (editMode) "完成" else "编辑")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onPrepareOptionsMenu(menu)
    }
}
