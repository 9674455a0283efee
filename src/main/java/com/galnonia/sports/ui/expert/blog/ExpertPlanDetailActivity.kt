/*
 * Shows one expert plan's details as a list, where each item type (the plan header, text headers,
 * blog items and daily tasks) is drawn by its own delegate on the load adapter. initView takes the
 * plan id from ARouter injection, gives it to ExpertBlogViewModel and starts the load. The header
 * calls back with the paid flag and a height, and these decide whether the lock overlay shows and
 * where it sits. Tapping the lock opens a payment dialog, and both the dialog and the header's
 * second callback go through onRefresh to reload the detail.
 */
package com.galnonia.sports.ui.expert.blog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.repo.remote.resp.expert.PlanDetailResp
import com.galnonia.sports.ui.expert.viewholder.ExpertItemDelegate
import com.galnonia.sports.ui.expert.viewholder.ExpertPlanDetailHeader
import com.galnonia.sports.ui.expert.viewholder.TextHeader
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType
import com.galnonia.sports.viewholder.DailyTaskData
import com.galnonia.sports.viewholder.TaskViewHolder
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration
import com.galnonia.sports.widgets.dialog.PlanPaymentDialog

class ExpertPlanDetailActivity : BaseListActivity<IExpertBlogView, ExpertBlogViewModel>(R.layout.expert_plan_detail_activity), IExpertBlogView {

    // Filled from the "planId" intent extra by the ARouter syringe
    @JvmField
    var planId = -1

    override val model by viewModels<ExpertBlogViewModel>()

    override val refreshLayout: LoadRefreshLayout
        get() = findViewById(R.id.expert_plan_detail_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "方案详情"
        super.initView(savedInstanceState)
        // This must run before setPlanId below, or the model gets the default -1 instead of the
        // intent extra.
        ARouter.getInstance().inject(this)
        val taskViewHolder = TaskViewHolder().also {
            this.lifecycle.addObserver(it)
        }
        // The first callback reports the paid state and header height for the lock overlay, and
        // the second asks for a full refresh.
        val planDetailHeader = ExpertPlanDetailHeader(
            { isPaid, height ->
                planState(isPaid, height)
            }, {
                this.onRefresh(refreshLayout.refreshLoadLayout)
            }
        ).also {
            this.lifecycle.addObserver(it)
        }
        findViewById<LoadRefreshLayout>(R.id.expert_plan_detail_loadLayout).apply {
            loadAdapter.register(PlanDetailResp::class.java, planDetailHeader)
            loadAdapter.register(TextHeaderType::class.java, TextHeader())
            loadAdapter.register(ExpertBlogItemData::class.java, ExpertItemDelegate())
            loadAdapter.register(DailyTaskData::class.java, taskViewHolder)

            addItemDecoration(SpaceItemDecoration(10.dp))
            setEnablePureScrollMode(true)
        }
        model.apply {
            attach(this@ExpertPlanDetailActivity)
            setPlanId(this@ExpertPlanDetailActivity.planId)
            loadPlanDetailData()
        }
    }

    /**
     * The overlay shows only while the plan is unpaid, and its top margin is set to the header
     * height, so a height of 300 places it 300 px down. The cast requires the overlay's parent to
     * use FrameLayout params.
     */
    private fun planState(isPaid: Boolean, height: Int) {
        findViewById<LinearLayout>(R.id.expert_plan_detail_lock).visibility = if (isPaid) View.GONE else View.VISIBLE
        if (isPaid) {
            return
        }
        findViewById<LinearLayout>(R.id.expert_plan_detail_lock).let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(0, height, 0, 0)
            it.layoutParams = layoutParams
        }

        findViewById<ImageView>(R.id.expert_plan_detail_lock_iv).apply {
            setOnClickListener {
                val current = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are ignored, so taps at 1000 and
                // 1500 ms open only one dialog.
                if (current - lastClickTime > 800 || it is Checkable) {
                    lastClickTime = current
                    // The detail must already be loaded, because !! throws if provideDetailData
                    // returns null.
                    val v = model.provideDetailData()!!
                    //费用
                    PlanPaymentDialog(this@ExpertPlanDetailActivity, v.eSID, "${v.homeTeamName
                        ?: "获取中"}VS${v.passengerTeamName
                        ?: "获取中"}", v.userName, v.paymentAmount) {
                        // Reloading after the dialog's callback lets the header report the new
                        // paid state.
                        this@ExpertPlanDetailActivity.onRefresh(refreshLayout.refreshLoadLayout)
                    }.show()
                }
            }
        }
    }

    /**
     * The layout argument is ignored: this starts the refresh animation and has the model fetch
     * the detail again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        findViewById<LoadRefreshLayout>(R.id.expert_plan_detail_loadLayout).autoRefresh()
        model.refreshDetail()
    }

    /**
     * Paging reuses the same call as the first load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        model.loadPlanDetailData()
    }
}
