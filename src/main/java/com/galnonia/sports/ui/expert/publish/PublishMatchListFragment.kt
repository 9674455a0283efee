/*
 * Lists the matches of one sport, whose id comes from the "type" argument, and returns the tapped
 * match to the activity that opened the screen. A keyword search from the edit box refreshes the
 * list and passes the keyword to the view model. Tapping an item sets RESULT_OK with the item
 * under "data" and finishes the host activity. The plan-info and submit callbacks required by
 * IExpertPublishView do nothing here.
 */
package com.galnonia.sports.ui.expert.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.EditText
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.txt
import com.galnonia.sports.repo.remote.resp.expert.GetPlanInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportsListRespItem
import com.galnonia.sports.ui.expert.viewholder.PublishMatchItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class PublishMatchListFragment : BaseListFragment<IExpertPublishView, ExpertPublishViewModel>(R.layout.expert_publish_match_list_fragment),
    IExpertPublishView {
    override val model: ExpertPublishViewModel by viewModels()

    /**
     * The view is looked up on every access, so this property works only while the fragment's view
     * exists.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.expert_publish_match_list)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Only missing arguments throw here. If the bundle exists but has no "type", getInt
        // returns 0.
        val type = arguments?.getInt("type") ?: throw NullPointerException()

        requireView().findViewById<EditText>(R.id.expert_publish_match_keyword).setOnEditorActionListener { v, _, _ ->
            refreshLayout.autoRefresh()
            model.setKeyword(v.txt)
            // Returning true consumes every editor action, whatever its action id.
            true
        }

        refreshLayout.loadAdapter.register(
            SportsListRespItem::class.java, PublishMatchItemDelegate {
                requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    // The item must be Parcelable, or this cast throws.
                    putExtra("data", it as Parcelable)
                })
                requireActivity().finish()
            })

        refreshLayout.addItemDecoration(SpaceItemDecoration(1.dp))

        // The view is attached to the model before the sport id is set.
        model.attach(this)
        model.setSportId(type)
    }


    companion object {
        /**
         * The id is stored in arguments rather than a field, so the framework restores it when the
         * fragment is recreated.
         */
        fun newInstance(typeId: Int): PublishMatchListFragment {
            val bundle = Bundle().apply {
                putInt("type", typeId)
            }
            return PublishMatchListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getPlanInfoSucceed(planInfoResp: GetPlanInfoResp) {

    }

    override fun submitSucceed() {

    }


}
