/*
 * Hosts the expert recommendation list. It registers three row types on a load/refresh list and
 * attaches itself as the view model's view. It then starts the first load, after which
 * ExpertRecommendViewModel pushes data back through IExpertRecommendView into the list adapter.
 */
package com.galnonia.sports.ui.expert.recommend

import android.os.Bundle
import android.widget.TextView

import androidx.activity.viewModels

import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.ui.expert.blog.item.RankItemWrapper
import com.galnonia.sports.ui.expert.viewholder.ExpertItemDelegate
import com.galnonia.sports.ui.expert.viewholder.ExpertRankItemDelegate
import com.galnonia.sports.ui.expert.viewholder.TextHeader
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class ExpertRecommendActivity:BaseListActivity<IExpertRecommendView, ExpertRecommendViewModel>(R.layout.expert_recommend_activity),
  IExpertRecommendView {
  override val model: ExpertRecommendViewModel by viewModels()

  /**
   * Resolved with findViewById on every read rather than cached.
   */
  override val refreshLayout: LoadRefreshLayout get() {
    return findViewById(R.id.expert_recommend_list)
  }
  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    findViewById<TextView>(R.id.toolbar_title).text="专家推荐列表"
    val listview= findViewById<LoadRefreshLayout>(R.id.expert_recommend_list)

    // Each delegate is registered under an item class, so the adapter picks a row layout from each
    // item's runtime class. An item of any other class has no delegate.
    val rankItem = ExpertRankItemDelegate()
    listview.loadAdapter.register(RankItemWrapper::class.java, rankItem)
    val rankText = TextHeader()
    listview.loadAdapter.register(TextHeaderType::class.java, rankText)

    val expertItem = ExpertItemDelegate()
    listview.loadAdapter.register(ExpertBlogItemData::class.java, expertItem)
    // Adds 10 dp of spacing between rows, converted to pixels by the dp extension.
    listview.addItemDecoration(SpaceItemDecoration(10.dp))


    // Attach comes before loadList so the model has a view to push results and tips into.
    model.attach(this)
    model.loadList()

  }



}
