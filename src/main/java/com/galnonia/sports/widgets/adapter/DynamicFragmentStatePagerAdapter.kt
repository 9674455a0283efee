/*
 * Tracks each created page as a Page record holding its fragment, the data it was built for and
 * its last known position. ViewPager calls startUpdate, then instantiateItem, destroyItem and
 * setPrimaryItem, then finishUpdate. Every add, removal and max-lifecycle change in that pass goes
 * into one lazily begun transaction, which finishUpdate commits. After a data change,
 * getItemPosition looks up each page's data again, so a moved page reports its new index and a
 * vanished page is dropped.
 */
package com.galnonia.sports.widgets.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter

/**
 * A fragment pager whose pages follow their data: after notifyDataSetChanged a page whose data
 * moved keeps its fragment at the new position, and a page whose data is gone is removed.
 */
abstract class DynamicFragmentStatePagerAdapter<T>(private val fm: FragmentManager) : PagerAdapter() {

    /**
     * position is mutable because getItemPosition rewrites it when the data has moved.
     */
    private class Page<T>(val fragment: Fragment, val data: T?, var position: Int)

    private val pages = mutableListOf<Page<T>>()
    private var transaction: FragmentTransaction? = null
    private var primary: Fragment? = null

    abstract fun getItem(position: Int): Fragment

    abstract fun getItemData(position: Int): T?

    abstract fun dataEquals(oldData: T?, newData: T?): Boolean

    abstract fun getDataPosition(data: T?): Int

    private fun transaction(): FragmentTransaction = transaction ?: fm.beginTransaction().also { transaction = it }

    override fun startUpdate(container: ViewGroup) {
        check(container.id != View.NO_ID) { "ViewPager with adapter $this requires a view id" }
        // Removes any fragment in this container that no Page tracks, so the container holds only
        // this adapter's pages.
        fm.fragments.filter { f -> f.id == container.id && pages.none { it.fragment === f } }
            .forEach { transaction().remove(it) }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = Page(getItem(position), getItemData(position), position)
        page.fragment.setMenuVisibility(false)
        transaction().add(container.id, page.fragment)
        // New pages are capped at STARTED, and only setPrimaryItem lifts the current page to
        // RESUMED.
        transaction().setMaxLifecycle(page.fragment, Lifecycle.State.STARTED)
        pages.add(page)
        return page
    }

    @Suppress("UNCHECKED_CAST")
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val page = item as Page<T>
        pages.remove(page)
        transaction().remove(page.fragment)
        if (page.fragment == primary) primary = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        val fragment = (item as Page<T>).fragment
        if (fragment == primary) return
        primary?.let {
            it.setMenuVisibility(false)
            transaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        fragment.setMenuVisibility(true)
        transaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        primary = fragment
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as Page<*>).fragment.view === view

    @Suppress("UNCHECKED_CAST")
    override fun getItemPosition(item: Any): Int {
        val page = item as Page<T>
        val position = getDataPosition(page.data)
        return when {
            // If the data's index is negative, or the item now at that index no longer equals it,
            // the page is gone and POSITION_NONE makes ViewPager destroy it. For example, data
            // that moved from index 2 to 0 returns 0 and stores it, so the next check reports
            // UNCHANGED.
            position < 0 || !dataEquals(page.data, getItemData(position)) -> POSITION_NONE
            position == page.position -> POSITION_UNCHANGED
            else -> position.also { page.position = it }
        }
    }
}
