/*
 * Shows one sport's plan list for an expert as a load-and-refresh list whose adapter renders each
 * item through the delegate registered for its class. The uid and sport type arrive through
 * newInstance arguments, and the parent passes 0 for football and 1 for basketball. initView
 * registers the delegates and spacing on the list. It then attaches itself to its view model as
 * the IExpertHomeView and passes the uid and type to model.init.
 */
package com.galnonia.sports.ui.expert.home.plan

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.ui.expert.home.ExpertHomeViewModel
import com.galnonia.sports.ui.expert.home.IExpertHomeView
import com.galnonia.sports.ui.expert.home.viewholder.PlanChartItemDelegate
import com.galnonia.sports.ui.expert.home.viewholder.PlanChartItemWrapper
import com.galnonia.sports.ui.expert.viewholder.ExpertItemDelegate
import com.galnonia.sports.ui.expert.viewholder.OverViewViewItemDelegate
import com.galnonia.sports.ui.expert.viewholder.RecommendHeader
import com.galnonia.sports.ui.expert.viewholder.RecommendHeaderType
import com.galnonia.sports.ui.expert.viewholder.RecordOverViewWrapper
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class ExpertHomePlanListFragment :
        BaseListFragment<IExpertHomeView, ExpertHomeViewModel>(R.layout.expert_home_plan_list_fragment),
        IExpertHomeView {

    /**
     * Looked up from the view on each access, so it is valid only while the view exists, since
     * requireView throws otherwise.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return requireView().findViewById(R.id.expert_home_plan_list)
    }

    /**
     * viewModels scopes the model to this fragment, so the football and basketball instances each
     * hold their own model.
     */
    override val model by viewModels<ExpertHomeViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val uid = arguments?.getInt("uid",-1)!!
        // A missing type key defaults to 0, and the !! throws only when there are no arguments at
        // all.
        val type = arguments?.getInt("type",0)!!

        requireView().findViewById<LoadRefreshLayout>(R.id.expert_home_plan_list).apply {
            // Each call pairs an item class with the delegate that renders items of that class.
            loadAdapter.register(PlanChartItemWrapper::class.java,PlanChartItemDelegate())
            loadAdapter.register(RecommendHeaderType::class.java,RecommendHeader())
            loadAdapter.register(RecordOverViewWrapper::class.java,OverViewViewItemDelegate())
            loadAdapter.register(ExpertBlogItemData::class.java,ExpertItemDelegate())
            // 10.dp is the spacing passed to SpaceItemDecoration for the list items.
            val spaceItemDecoration = SpaceItemDecoration(10.dp)
            addItemDecoration(spaceItemDecoration)
        }

        // The view is attached before init is called with the uid and type.
        model.attach(this)
        model.init(uid,type)
    }



    companion object{
        fun newInstance(uid: Int,sportType : Int): ExpertHomePlanListFragment {
            val bundle = Bundle()
            bundle.putInt("uid",uid)
            // These keys match what initView reads back.
            bundle.putInt("type",sportType)
            val fragment = ExpertHomePlanListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getUserInfoSucceed(info: UserInfoResp) {

    }

    override fun getUserInfoFailed() {

    }
}
