/*
 * Supplies a ViewPager with one fragment per category, choosing the fragment type from the item's
 * channel type and blog class id. setList replaces the backing list and add appends to it, and
 * both call notifyDataSetChanged. dataEquals and getDataPosition let the
 * DynamicFragmentStatePagerAdapter base match existing pages to items when the data changes.
 */
package com.galnonia.sports.widgets.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.ui.article.ArticleListFragment
import com.galnonia.sports.ui.article.follow.FollowBlogFragment
import com.galnonia.sports.ui.expert.blog.ExpertBlogFragment
import com.galnonia.sports.ui.main.channel.ChannelType

class ArticleViewPagerAdapter(fragmentManager: FragmentManager) :
        DynamicFragmentStatePagerAdapter<HomeClassListRespItem>(fragmentManager) {

    private var list = mutableListOf<HomeClassListRespItem>()

    override fun getItem(position: Int): Fragment {
        val item = getItemData(position)
        // A null item (position past the end) falls to the else branch and yields a news list with
        // class id 0.
        return if (item?.channelType == ChannelType.BLOG) {
            // 8888: followed blogs, 9999: expert blogs
            when (item.blogArticleClassId) {
                8888 -> FollowBlogFragment()

                9999 -> ExpertBlogFragment()

                else -> ArticleListFragment.newInstance(ArticleClass.BLOG, item.blogArticleClassId)
            }
        } else {
            ArticleListFragment.newInstance(ArticleClass.NEWS, item?.articleClassId ?: 0)
        }
    }

    override fun getItemData(position: Int): HomeClassListRespItem? {
        return if (position > list.lastIndex) null else list[position]
    }

    override fun getCount(): Int = list.size

    override fun dataEquals(oldData: HomeClassListRespItem?, newData: HomeClassListRespItem?): Boolean {
        // Two nulls count as unequal, so a missing item never matches another missing item.
        if (oldData == null && newData == null) {
            return false
        }

        // The old item's channel type picks the key: blogs compare blogArticleClassId, and
        // everything else compares articleClassId.
        return if (oldData?.channelType == ChannelType.BLOG) {
            oldData.blogArticleClassId == newData?.blogArticleClassId
        } else {
            oldData?.articleClassId == newData?.articleClassId
        }
    }

    override fun getDataPosition(data: HomeClassListRespItem?): Int {
        var position = -1
        // Scans the whole list without stopping, so with duplicates the last matching index wins;
        // -1 means no match.
        list.forEachIndexed { index, homeClassListRespItem ->
            if (dataEquals(homeClassListRespItem, data)) position = index
        }
        return position
    }


    fun setList(list: MutableList<HomeClassListRespItem>) {
        // Stores the caller's list object itself, so the caller and this adapter share the same
        // list.
        this.list = list
        notifyDataSetChanged()
    }

    fun add(item: HomeClassListRespItem) {
        list.add(item)
        notifyDataSetChanged()
    }

}
