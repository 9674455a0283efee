/*
 * Shows a report dialog that loads report reasons from the blog service, lists them with
 * checkboxes and sends the chosen reasons for a target. onCreate wires the cancel button, then
 * fetches the reason strings in globalWork. On the main thread it registers the item delegate,
 * fills the list and hooks the submit button. The delegate adds and removes rows in selectedList,
 * which submit joins into the content passed to submitReport. An error in either request is shown
 * as a toast of the throwable's msg.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.SuperTextView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.checkbox.MaterialCheckBox
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.article.ReportReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * type defaults to 0 and is sent as dataType; targetId is sent as blogArticleId.
 */
class ReportDialog(context: Context, private val type: Int = 0, private val targetId: Int) : BaseDialog(context) {

    private val rootView: View = context.createView(layoutId = R.layout.report_dialog)

    override fun getRootView(): View = rootView

    val listAdapter = MultiTypeAdapter()
    /**
     * Holds chosen reason strings in the order they were ticked; the submitted content keeps that
     * order.
     */
    val selectedList = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.run {
            // Dialog width is the screen width minus 114.dp, leaving a fixed side margin.
            width = context.resources.displayMetrics.widthPixels - 114.dp
        }

        findViewById<SuperTextView>(R.id.report_dialog_cancel).singleClick(800) {
            cancel()
        }

        globalWork({
            // A null or empty reason list returns early, so the list stays empty and the submit
            // button gets no click handler.
            val response = blogService.getReportType().response?.takeUnless { it.isEmpty() } ?: return@globalWork

            // Adapter setup and view lookups run on the main thread because the fetch runs inside
            // globalWork.
            withContext(Dispatchers.Main) {
                listAdapter.register(ReportItemDelegate())
                listAdapter.items = response
                findViewById<RecyclerView>(R.id.report_dialog_list).apply {
                    this.layoutManager = LinearLayoutManager(context)
                    adapter = listAdapter
                }
                findViewById<SuperTextView>(R.id.report_dialog_submit).singleClick(800) {
                    if (selectedList.isEmpty()) {
                        toast("请选择举报内容")
                    } else {
                        // Selected items joined with "#", without the trailing separator
                        val str = mutableListOf<String>().apply {
                            selectedList.forEach { item ->
                                add(item)
                                add("#")
                            }
                        }
                            .joinToString(separator = "")
                            .dropLast(1)
                        submitReport(str)
                    }
                }
            }
        }, { throwable -> toast(throwable.msg) })
    }

    fun submitReport(reportContent: String) {
        globalWork({
            val req = ReportReq(blogArticleId = targetId, content = reportContent, dataType = type)
            val resp = blogService.report(req)
            toast(resp.msg)
            // The dialog closes only when report returns without throwing; on an error the toast
            // shows and the dialog stays open.
            dismiss()
        }, { throwable -> toast(throwable.msg) })
    }

    inner class ReportItemDelegate : BaseItemDelegate<String, ReportItemDelegate.ViewHolder>(){

        override fun onBindViewHolder(holder: ViewHolder, item: String) {
            holder.title.text = item
            // Ticks are restored from selectedList on each bind, so recycled rows don't keep
            // another item's state.
            holder.checkbox.isChecked = selectedList.contains(item)
            holder.itemView.singleClick(800) {
                // A click anywhere on the row flips the checkbox and updates selectedList to
                // match.
                holder.checkbox.isChecked = !holder.checkbox.isChecked
                if (holder.checkbox.isChecked) {
                    selectedList.add(item)
                } else {
                    // Only the first equal string is removed, so rows with the same text share one
                    // selection state.
                    selectedList.remove(item)
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder = ViewHolder(context.createView(parent, R.layout.report_item))

        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val title: TextView = bindView(R.id.report_item_title)
            val checkbox: MaterialCheckBox = bindView(R.id.report_item_checkbox)
        }
    }
}
