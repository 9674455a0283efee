/*
 * Loads the followed-users feed one page at a time and reports each result to the attached view.
 * An empty first page shows a placeholder; other pages show their items or send an empty
 * end-of-list update.
 */
package com.galnonia.sports.ui.article.follow

import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.blogService

class FollowBlogViewModel: BaseListViewModel<IFollowBlogView>() {
    override fun loadList() {
        startWork {
            work {
                val resp = blogService.getFollowUserTrends(currentIndex).response
                val data = resp?.data
                // Because currentIndex is compared with 1, page numbers start at 1, and a null
                // response counts as an empty page.
                if (data.isNullOrEmpty() && currentIndex == 1) {
                    // Nothing on the first page: show the empty placeholder
                    view?.showTip(
                        tip = "暂无动态",
                        imgRes = R.mipmap.load_empty_data,
                    )
                } else {
                    // When a later page comes back empty, true is passed with no items and
                    // currentIndex stays unchanged.
                    if (data.isNullOrEmpty()) {
                        view?.updateList(mutableListOf(), true)
                    } else {
                        // The index advances only after a non-empty page, so page 1 with items
                        // makes the next load request page 2.
                        currentIndex++
                        view?.updateList(data.toMutableList(), false)
                    }
                }
            }
        }
    }
}
