/*
 * Shows a numbered list of question-and-answer entries fetched from the remote common service.
 * initView registers an item delegate with the load layout's adapter and adds spacing between
 * rows, then calls loadData. loadData does one of three things: it fills the list, shows a no-data
 * tip, or shows the request's error message.
 */
package com.galnonia.sports.ui.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.msg
import com.galnonia.sports.repo.remote.resp.common.GetQAResp
import com.galnonia.sports.widgets.SpaceItemDecoration
import kotlinx.android.synthetic.main.qa_activity.*

class QAActivity:BaseActivity(R.layout.qa_activity){

    override fun initView(savedInstanceState: Bundle?) {
        toolbar_title.text = "常见问题"
        val itemDelegate=QAItemDelegate()
        // Items of this response type are bound by QAItemDelegate, and registration happens before
        // loadData so the adapter can bind whatever comes back.
        qa_loadLayout.loadAdapter.register(GetQAResp.GetQARespItem::class.java,itemDelegate)
        qa_loadLayout.addItemDecoration(SpaceItemDecoration(10.dp))
        loadData()
    }

    private fun loadData(){
        startTask({
            val resp=commonService.getQA()
            val data=resp.response
            // A null or empty response shows a tip instead of an empty list and returns before
            // loadDataSuccess is reached.
            if (data.isNullOrEmpty()) {
                qa_loadLayout.showTip("暂无数据")
                return@startTask
            }
            qa_loadLayout.loadDataSuccess(data.toMutableList(), false)
        }, {
            // On failure the error's msg is shown together with the load_error image in place of
            // the list.
            qa_loadLayout.showTip(it.msg, R.mipmap.load_error)
        })
    }

    inner class QAItemDelegate:ItemViewDelegate<GetQAResp.GetQARespItem, QAItemDelegate.QAViewHolder>(){
        override fun onBindViewHolder(holder: QAViewHolder, item: GetQAResp.GetQARespItem) {
            // The number comes from the holder's position rather than the item, so the first row
            // reads "1." and the fifth reads "5.".
            holder.no.text = String.format("%d.", getPosition(holder) + 1)
            holder.title.text = item.title
            holder.content.text = item.content
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): QAViewHolder {
            return QAViewHolder(context.createView(parent, R.layout.qa_item))
        }

         inner class QAViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
            val no:TextView
            val title:TextView
            val content:TextView

            /**
             * The three views are looked up once per holder, so each bind only sets text.
             */
            init {
                no=itemView.findViewById(R.id.qa_item_no)
                title=itemView.findViewById(R.id.qa_item_title)
                content=itemView.findViewById(R.id.qa_item_desc)
            }
        }
    }
}
