/*
 * Shows a refreshable list of free expert blog items. It sets up the list layout, item rendering
 * and spacing, then attaches to its view model and requests the first page.
 */
package com.galnonia.sports.ui.expert.free

import android.os.Bundle
import android.widget.TextView

import androidx.activity.viewModels

import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.ui.expert.viewholder.ExpertItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class ExpertFreeActivity : BaseListActivity<IExpertFreeView, ExpertFreeViewModel>(R.layout.expert_free_activity),
    IExpertFreeView {

    private val viewModel by viewModels<ExpertFreeViewModel>()

    /**
     * Looked up on every access rather than cached, so it resolves the same view that initView
     * configures.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return findViewById(R.id.expert_free_list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).text = "免费专栏"
        findViewById<LoadRefreshLayout>(R.id.expert_free_list).run {
            loadAdapter.register(ExpertBlogItemData::class.java, ExpertItemDelegate())
            addItemDecoration(SpaceItemDecoration(10.dp))
        }
        // Attach before loading, since the view model reports only through a nullable view and
        // would skip results otherwise.
        model.attach(this)
        model.loadList()
    }

    override val model: ExpertFreeViewModel get() {
        return viewModel
    }
}
