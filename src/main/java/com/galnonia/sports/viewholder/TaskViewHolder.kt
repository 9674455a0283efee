/*
 * Submits a daily task once per delegate. The first time a bound view attaches, a one-second timer
 * starts, and when it finishes the last bound task id is sent to commonService. A successful
 * response whose task is not already completed shows an HTML-built toast with the title and reward
 * amount. The timer, job and task id belong to the delegate, not to each holder, and an ON_DESTROY
 * lifecycle event cancels both timer and job.
 */
package com.galnonia.sports.viewholder

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.user.SubmitTaskReq

import kotlinx.coroutines.Job

class TaskViewHolder : BaseItemDelegate<DailyTaskData, TaskViewHolder.ViewHolder>(),
    LifecycleObserver {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView)

    private var started  : Boolean = false
    /**
     * -1 means nothing is bound yet; submit returns early while taskId is negative.
     */
    private var taskId = -1

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(View(context))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DailyTaskData) {
        taskId = item.taskId
    }

    private val timer = object : CountDownTimer(1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }
        override fun onFinish() {
            submit()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun cancelTask() {
        timer.cancel()
        job?.cancel()
    }

    private var job: Job? = null

    private fun submit() {
        if (taskId < 0) return
        job = globalWork({
            val resp = com.galnonia.sports.ext.commonService.submitTask(SubmitTaskReq(taskId))
            // Only an isCompleted of true blocks the toast, so a null response or null isCompleted
            // still shows it, with the amount falling back to 0.
            if (resp.success && resp.response?.isCompleted != true) {
                val content ="${resp.response?.title},<font color='#F97953'>+${resp.response?.amount ?: 0}</font>金豆"
                val spanned = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT);
                toast(spanned, 1)
            }
        })
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (started) return
        started = true
        timer.start()
    }
}
