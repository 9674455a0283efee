/*
 * Runs a two-step expert application. submitBaseInfo checks identity fields and copies them into
 * the shared authData request, and submitArticle checks two article texts and then starts the
 * upload and submit. Both steps fill the same authData, so submitBaseInfo must succeed first;
 * otherwise the photo paths are null and empty paths go to the upload. getState posts the audit
 * state to the observer keyed by ExpertAuthStateResp, and it runs again after a successful submit.
 */
package com.galnonia.sports.ui.expert.auth

import com.blankj.utilcode.util.RegexUtils
import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.repo.remote.req.expert.BecomeExpertReq
import com.galnonia.sports.repo.remote.resp.expert.ExpertAuthStateResp
import com.galnonia.sports.utils.RequestBodyUtil

class ExpertAuthViewModel : BaseViewModel<IExpertAuthView>() {

    private var uploadPhoto = false

    /**
     * Holds the request across both steps. Its photo fields hold local file paths at all times
     * except while becomeExpert is running.
     */
    private val authData = BecomeExpertReq()

    fun getState() {
        startWork {
            work {
                val resp = expertService.getExpertAuthState()
                // A null response posts nothing, so observers keep their last value.
                if (resp.response == null) {
                    return@work
                }
                getObserver(ExpertAuthStateResp::class.java).postValue(resp.response)
            }
        }
    }

    fun restart() {
        view?.restart()
    }

    fun submitBaseInfo(
        name: String?,
        mobilePhone: String?,
        captureCode: String?,
        certType: String?,
        certNum: String?,
        handlePhoto: String?,
        frontPhoto: String?,
        backgroundPhoto: String?
    ) {
        // Checks run in form order and stop at the first failure, so only one tip shows. For
        // example, a blank name together with a bad phone number shows only the name tip.
        if (name.isNullOrEmpty()) {
            view?.showTip("请填写姓名")
            return
        }
        // This one check covers both a null number and a malformed one.
        if (!RegexUtils.isMobileExact(mobilePhone)) {
            view?.showTip("请输入正确手机号")
            return
        }
        if (captureCode.isNullOrEmpty()) {
            view?.showTip("请填写验证码")
            return
        }
        if (certType.isNullOrEmpty()) {
            view?.showTip("请选择证件类型")
            return
        }
        if (certNum.isNullOrEmpty()) {
            view?.showTip("请填写证件号码")
            return
        }
        if (handlePhoto.isNullOrEmpty()) {
            view?.showTip("请选择手持证件照")
            return
        }
        if (frontPhoto.isNullOrEmpty()) {
            view?.showTip("请选择证件正面照")
            return
        }
        if (backgroundPhoto.isNullOrEmpty()) {
            view?.showTip("请选择证件背面照")
            return
        }
        // Fields are written only after every check passes, so a rejected attempt leaves earlier
        // stored values unchanged.
        authData.realName = name
        authData.mobile = mobilePhone
        authData.smsCode = captureCode
        authData.documentType = certType
        authData.identificationNumber = certNum
        authData.holdingCertificatePhoto = handlePhoto
        authData.positivePhoto = frontPhoto
        authData.backPhoto = backgroundPhoto
        view?.finishStepFirst()
    }

    fun submitArticle(
        article1: String?, article2: String?
    ) {
        // If either text is blank, both are rejected with the same tip.
        if (article1.isNullOrEmpty() || article2.isNullOrEmpty()) {
            view?.showTip("文章内容内容不能为空")
            return
        }
        authData.tweet1 = article1
        authData.tweet2 = article2
        uploadData()
    }

    // Uploads the three photos, submits the request with the returned values, then puts the local paths back
    private fun uploadData() {
        startWork {
            work {
                // Uploads run one after another, and the returned values stand in for the local
                // paths only while becomeExpert sends authData. An exception here skips the submit
                // and goes to onError.
                val handlePath = authData.holdingCertificatePhoto
                val frontPath = authData.positivePhoto
                val backPath = authData.backPhoto
                val handleUrl = commonService.uploadFile(
                    RequestBodyUtil.file2ImageMultipartBody(handlePath ?: "")
                ).response
                val frontUrl = commonService.uploadFile(
                    RequestBodyUtil.file2ImageMultipartBody(frontPath ?: "")
                ).response
                val backUrl = commonService.uploadFile(
                    RequestBodyUtil.file2ImageMultipartBody(backPath ?: "")
                ).response
                authData.holdingCertificatePhoto = handleUrl
                authData.positivePhoto = frontUrl
                authData.backPhoto = backUrl
                // The finally block puts the local paths back even when becomeExpert throws. A
                // retry through submitArticle then uploads the files again instead of treating the
                // returned values as paths.
                val resp = try {
                    expertService.becomeExpert(authData)
                } finally {
                    authData.holdingCertificatePhoto = handlePath
                    authData.positivePhoto = frontPath
                    authData.backPhoto = backPath
                }
                // False and null both count as failure and show the server message.
                if (resp.response != true) {
                    view?.showTip(resp.msg)
                    return@work
                }
                view?.finishStepSecond()
                // The result step shows the new application's audit state.
                getState()
            }
            onError {
                view?.showTip(it.msg)
                true
            }
        }
    }
}
