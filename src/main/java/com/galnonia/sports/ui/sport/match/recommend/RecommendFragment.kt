/*
 * Shows a match's expert recommendation list with a free, paid or all filter, a count header and
 * an optional ad banner. Control runs one way: radio changes, resume and load-more call
 * SportMatchViewModel, and the model answers through the ISportMatchView callbacks (updateList,
 * showTip, finishLoadWithWrong) and a RecommendViewData observer. The model is fragment-scoped,
 * and initView must pass the arguments to init before attach registers this fragment as its view.
 * The LoadRefreshLayout holds the list items and the loading state.
 */
package com.galnonia.sports.ui.sport.match.recommend

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.radiobutton.MaterialRadioButton
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.open
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.ui.sport.match.ISportMatchView
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import com.galnonia.sports.ui.sport.match.SportMatchViewModel
import com.galnonia.sports.ui.sport.match.viewholder.RecommendItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class RecommendFragment : BaseFragment(R.layout.sport_match_recommend_gragment),
    ISportMatchView {

    companion object {

        /**
         * The event id and sport flag travel in the arguments bundle under the keys "id" and
         * "isFootball", which initView reads back.
         */
        fun newInstance(sportEventId: Int, isFootball: Boolean): RecommendFragment {
            val args = Bundle()
            args.putInt("id", sportEventId)
            args.putBoolean("isFootball", isFootball)
            val fragment = RecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val model: SportMatchViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // Missing arguments fall back to id 0 and football true.
        val id = arguments?.getInt("id", 0) ?: 0
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        // The default is checked before the listener is set, so this first check does not trigger
        // a request.
        requireView().findViewById<MaterialRadioButton>(R.id.match_recommend_radio_all).isChecked =
            true
        requireView().findViewById<RadioGroup>(R.id.match_recommend_radioGroup)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    // Filter codes sent to the model: all is 0, paid is 2, free is 1.
                    R.id.match_recommend_radio_all -> {
                        model.setRecommendType(0)
                    }
                    R.id.match_recommend_radio_charge -> {
                        model.setRecommendType(2)
                    }
                    R.id.match_recommend_radio_free -> {
                        model.setRecommendType(1)
                    }
                }
                // Any filter change reloads from the first page through the same path as a manual
                // refresh.
                this.onRefresh(
                    requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout)
                        .refreshLoadLayout
                )
            }
        requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout).apply {
            loadAdapter.register(
                ExpertBlogItemData::class.java, RecommendItemDelegate()
            )
            // Pull-to-refresh is turned off. Refreshes come only from code, through autoRefresh,
            // while load-more still calls onLoadMore.
            setEnableRefresh(false)
            setRefreshLoadMoreListener(this@RecommendFragment)
            addItemDecoration(SpaceItemDecoration(1.dp))
        }
        // The header count comes from this observer, separately from the list data delivered
        // through updateList.
        model.getObserver(RecommendViewData::class.java)
            .observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.match_recommend_header_text).text =
                    String.format(
                        "推荐列表(%d)",
                        it.totalCount
                    )
            })
        model.init(isFootball, id)
        model.attach(this)
        initAdData()
    }

    private fun initAdData() {
        // This cast throws if the fragment is hosted by any other activity. It asks the activity
        // for ad slot 0.
        val adData = (requireActivity() as SportMatchActivity).provideAdData(0)
        requireView().findViewById<View>(R.id.match_recommend_adLayout).visibility =
            if (adData != null) View.VISIBLE else View.GONE
        if (adData != null) {
            requireView().findViewById<TextView>(R.id.article_item_ad_title).text = adData.title
            requireView().findViewById<ImageView>(R.id.article_item_ad_cover).bind(adData.imgUrl)
            // Clicks on the ad pass 800 to singleClick to throttle repeated taps. The close button
            // only hides the banner.
            requireView().findViewById<ImageView>(R.id.article_item_ad_cover).singleClick(800) {
                adData.open()
            }
            requireView().findViewById<ImageView>(R.id.article_item_ad_close)
                .singleClick(800) {
                    requireView().findViewById<View>(R.id.match_recommend_adLayout).gone()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // A request runs on resume only while the list is empty, so coming back to a filled list
        // keeps its items.
        if (requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout).items.isEmpty()) {
            model.refreshRecommend()
        }
    }

    /**
     * This method shows the refresh indicator and asks the model for the first page. The radio
     * listener also calls it directly.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout)
            .autoRefresh()
        model.refreshRecommend()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        model.loadRecommendList()
    }

    /**
     * The list is copied into a new mutable list. noMoreData tells the layout to stop offering
     * load-more.
     */
    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout)
            .loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    /**
     * The error text is ignored. This call only ends the loading indicator.
     */
    override fun finishLoadWithWrong(wrong: String) {
        requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout)
            .finishLoad()
    }

    /**
     * Clearing is handled by autoRefresh on the layout, not by removing the items here.
     */
    override fun clearListData() {
        requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout)
            .autoRefresh()
    }

    override fun followActionSucceed() {

    }

    override fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?) {
    }

    /**
     * Tips are drawn by the list layout itself, with the given image.
     */
    override fun showTip(tip: String, imgRes: Int) {
        requireView().findViewById<LoadRefreshLayout>(R.id.match_recommend_loadLayout)
            .showTip(tip, imgRes)
    }
}
