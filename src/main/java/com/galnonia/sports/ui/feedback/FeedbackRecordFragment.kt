/*
 * Shows feedback records as a refreshable list backed by FeedbackViewModel. initView runs the base
 * list setup, then registers an item delegate for FeedbackRecordResp.Data and adds item spacing.
 * The view model is attached only after that. onResume reloads only when records are already on
 * screen, and the inner delegate binds each record's text and state colour into a holder whose
 * views are looked up once.
 */
package com.galnonia.sports.ui.feedback

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.repo.remote.resp.user.FeedbackRecordResp
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class FeedbackRecordFragment : BaseListFragment<IFeedbackView, FeedbackViewModel>(R.layout.feedback_record_fragment), IFeedbackView {


    override val model: FeedbackViewModel by viewModels()

    /**
     * The layout is looked up through requireView on every access, so reading this before the view
     * exists or after it is destroyed throws.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.feedback_record_loadLayout)



    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<LoadRefreshLayout>(R.id.feedback_record_loadLayout).apply {
            // Without this registration the adapter has no renderer for Data items.
            loadAdapter.register(FeedbackRecordResp.Data::class.java, FeedbackRecordItemDelegate())
            addItemDecoration(SpaceItemDecoration(1.dp,false))
        }
        model.attach(this)
    }


    override fun onResume() {
        super.onResume()
        // An empty list is not refreshed here. When the user comes back with records shown, the
        // layout starts its refresh and the model is asked to reload.
        if (refreshLayout.items.isNotEmpty()){
            refreshLayout.autoRefresh()
            model.refreshList()
        }
    }


    inner class FeedbackRecordItemDelegate :
        ItemViewDelegate<FeedbackRecordResp.Data, FeedbackRecordItemDelegate.FeedbackRecordViewHolder>() {

        override fun onBindViewHolder(
            holder: FeedbackRecordViewHolder, item: FeedbackRecordResp.Data
        ) {
            with(holder) {
                title.text = item.title
                time.text = item.feekbackTime
                reply.text = item.replyContent
                state.text = item.stateTxt
                // A state of 0 gets colorPrimary, and any other value gets grey.
                state.setTextColor(getColour(if (item.state == 0)R.color.colorPrimary else R.color.grey_999999))
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): FeedbackRecordViewHolder {
            return FeedbackRecordViewHolder(
                context.createView(parent, R.layout.feedback_record_item)
            )
        }

        /**
         * The four TextViews are found once per holder and reused each time a record is bound.
         */
        inner class FeedbackRecordViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val title: TextView =
                itemView.findViewById(R.id.feedback_record_title)
            val time: TextView =
                itemView.findViewById(R.id.feedback_record_time)
            val state: TextView =
                itemView.findViewById(R.id.feedback_record_state)
            val reply: TextView =
                itemView.findViewById(R.id.feedback_record_reply)

        }
    }


}
