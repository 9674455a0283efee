/*
 * Downloads an update APK in background work, shows its progress in a notification, and then hands
 * the finished file to the system installer. startDownload enqueues the URL as an intent extra.
 * onCreate posts a 0% notification and promotes the service to foreground. onHandleWork runs the
 * download, and each listener callback reposts the notification under the same id, replacing the
 * previous one. The file is always written as newVersion.apk in the app-specific external files
 * directory.
 */
package com.galnonia.sports.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NotificationUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.galnonia.sports.R
import com.galnonia.sports.ext.debug

class UpdateService : JobIntentService() {

    companion object {
        private const val JOB_ID = 10010
        private const val CHANNEL_ID = "10010"
        private const val CHANNEL_NAME = "应用更新进度通知"

        /**
         * Each call enqueues under the same JOB_ID, so JobIntentService runs queued downloads one
         * after another.
         */
        fun startDownload(context: Context, url: String) {
            Intent(context, UpdateService::class.java).run {
                putExtra("url", url)
                JobIntentService.enqueueWork(context, UpdateService::class.java, JOB_ID, this)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Goes foreground before any work arrives, using the id that later progress updates reuse.
        refreshNotify(0, startForeground = true)
    }

    /**
     * The progress bar max is 100, so progress is a percentage. setOnlyAlertOnce keeps the
     * frequent refreshes from alerting again.
     */
    private fun refreshNotify(
        progress: Int,
        title: String = "正在下载更新",
        startForeground: Boolean = false
    ) {
        // importance 4 = high
        NotificationUtils.notify(JOB_ID, NotificationUtils.ChannelConfig(CHANNEL_ID, CHANNEL_NAME, 4)) {
            it.setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false)
                .setSmallIcon(R.mipmap.app_icon)
                .setAutoCancel(true)
            if (startForeground) {
                this@UpdateService.startForeground(JOB_ID, it.build())
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        val url = intent.getStringExtra("url") ?: ""
        // If the external files directory is null, an exception is thrown before any download
        // begins. Progress callbacks are throttled to at most one per 30 ms.
        val downloadTask = DownloadTask.Builder(url, getExternalFilesDir(null)?.absolutePath ?: throw NullPointerException(), "newVersion.apk")
            .setMinIntervalMillisCallbackProcess(30)
            .build()

        // execute runs synchronously on the work thread, so onHandleWork returns only after
        // taskEnd.
        downloadTask.execute(object : DownloadListener1() {

            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                debug(task.url)
            }

            override fun connected(
                task: DownloadTask,
                blockCount: Int,
                currentOffset: Long,
                totalLength: Long
            ) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                // For example, 2,500,000 of 10,000,000 bytes gives 25.0, shown as 25. A
                // totalLength of 0 with no bytes yields NaN, which toInt makes 0.
                val d = currentOffset.toDouble() / totalLength.toDouble() * 100
                debug("$currentOffset $totalLength $d")
                refreshNotify(d.toInt())
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: java.lang.Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                val file = task.file
                // Installs only on a clean completion with an existing regular file. Any other end
                // cause shows failure at 0%.
                if (cause == EndCause.COMPLETED && realCause == null && file != null && file.isFile) {
                    refreshNotify(100, title = "下载完成")
                    AppUtils.installApp(file)
                } else {
                    refreshNotify(0, title = "下载失败")
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }
        })
    }

}
