/*
 * Shows blog entries from followed users in a load-and-refresh list, rendering each BlogData with
 * BlogItemDelegate and spacing rows by 10 dp. During view setup it registers the delegate and adds
 * the spacing, then attaches itself to its view model. The view model loads pages and hands the
 * results back through the list view interface.
 */
package com.galnonia.sports.ui.article.follow

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.ui.article.viewholder.BlogItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class FollowBlogFragment: BaseListFragment<IFollowBlogView, FollowBlogViewModel>(R.layout.article_list_fragment),
    IFollowBlogView {

    override val model: FollowBlogViewModel by viewModels()

    /**
     * The layout is looked up on every read, and view!! throws if this is read while the fragment
     * has no view.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return view!!.findViewById(R.id.article_list_load_refreshLayout)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val refreshLayout = view!!.findViewById<LoadRefreshLayout>(R.id.article_list_load_refreshLayout)
        refreshLayout.loadAdapter.apply {
            register(BlogData::class.java, BlogItemDelegate())
        }

        refreshLayout.addItemDecoration(SpaceItemDecoration(10.dp))

        // Attaching comes last, so the adapter and spacing are ready before the model can push any
        // items.
        model.attach(this)
    }

}
