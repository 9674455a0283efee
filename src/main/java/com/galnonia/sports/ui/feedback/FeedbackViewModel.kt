/*
 * View model for a feedback screen that loads feedback categories, pages through past feedback
 * records and submits new feedback. Each operation runs inside startWork/work and sends its result
 * to the IFeedbackView through updateList or showTip. Paging uses the inherited currentIndex, with
 * 1 treated as the first page. Submission checks the inputs, uploads any LocalMedia images one at
 * a time, then sends a FeedbackReq built from the upload results.
 */
package com.galnonia.sports.ui.feedback

import com.luck.picture.lib.entity.LocalMedia
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.FeedbackReq
import com.galnonia.sports.utils.RequestBodyUtil

class FeedbackViewModel : BaseListViewModel<IFeedbackView>() {

    fun getFeedbackTypeList() {
        startWork {
            work {
                // The category response is wrapped item by item in FeedbackTypeData and passed to
                // updateList with the flag set to false.
                userService.getFeedbackType().also {
                    if (it.response.isNullOrEmpty()) {
                        toast(it.msg)
                        return@work
                    }
                    val list = mutableListOf<Any>()
                    for (item in it.response) {
                        list.add(FeedbackTypeData(item))
                    }
                    view?.updateList(list, false)
                }
            }
            onError {
                toast(it.msg)
                true
            }
        }
    }

    override fun loadList() {
        startWork {
            work {
                // A null response or null data is treated the same as an empty page.
                userService.getFeedbackRecord(currentIndex).response?.data.also { recordList ->
                    if (recordList.isNullOrEmpty() && currentIndex == 1) {
                        view?.showTip("暂无内容")
                        return@work
                    }
                    // An empty page after the first sends an empty list with the flag set to true
                    // and leaves currentIndex unchanged, so the next call asks for the same page
                    // again.
                    if (recordList.isNullOrEmpty()) {
                        view?.updateList(mutableListOf(), true)
                        return@work
                    }
                    // The page number only moves on after a non-empty page: once page 2 loads, the
                    // next call asks for page 3.
                    currentIndex++
                    view?.updateList(recordList.filterNotNull(), false)
                }
            }
        }
    }

    fun submitFeedback(typeList: List<String>, content: String?, imgList: List<Any>, contact: String?) {
        startWork {
            work {
                // The checks run in the order type, content, contact; the first one that fails
                // shows a toast and stops before any upload.
                if (typeList.isEmpty()) {
                    toast("请选择反馈类型")
                    return@work
                }
                if (content.isNullOrEmpty()) {
                    toast("请输入反馈内容")
                    return@work
                }
                if (contact.isNullOrEmpty()) {
                    toast("请输入联系方式")
                    return@work
                }
                val resultImgList = mutableListOf<String>()
                // Only LocalMedia items are uploaded, and other items are left out of the request.
                // The index counts every item, so the toast number is the item's 1-based position
                // in imgList.
                for ((index, item) in imgList.withIndex()) {
                    if (item is LocalMedia) {
                        val uploadImgFile = RequestBodyUtil.file2ImageMultipartBody(item.compressPath)
                        commonService.uploadFile(uploadImgFile).also {
                            if (it.response.isNullOrEmpty()) {
                                toast("上传第${index + 1}图片失败，请重试")
                                // One failed upload ends the whole submission, and images already
                                // uploaded are not sent.
                                return@work
                            }
                            resultImgList.add(it.response)
                        }
                    }
                }
                val req = FeedbackReq(typeList, content, resultImgList, contact)
                userService.feedback(req).also {
                    toast(it.msg)
                    view?.showTip("")
                }
            }
        }
    }

}
