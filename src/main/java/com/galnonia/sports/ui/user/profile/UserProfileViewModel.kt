/*
 * Backs a user profile screen. It loads the current user's base info and pushes it to the attached
 * view, checks and submits edits to single profile fields, and runs a two-step mobile number
 * change. Each operation runs inside startWork/work blocks and reports problems through toast
 * messages, returning early with no network call when a check fails. Field edits map the profile
 * type to a request that carries only that field; an avatar is uploaded first to get its URL. The
 * mobile change keeps isNewMobile state across calls, so the first successful submission switches
 * later ones to the second step.
 */
package com.galnonia.sports.ui.user.profile

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.RegexUtils
import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.ModifyMobileReq
import com.galnonia.sports.repo.remote.req.user.UpdateBaseInfoReq
import com.galnonia.sports.utils.RequestBodyUtil

class UserProfileViewModel :BaseViewModel<IUserProfileView>(){

    /**
     * Set true once step one of the mobile change succeeds and never reset here, so this instance
     * stays on step two for the rest of its life.
     */
    private var isNewMobile = false

    fun getBaseInfo(){
        startWork {
            work {
                val resp = userService.getMyBaseInfo()
                val baseInfo = resp.response
                // When the response carries no info, the view is simply not updated.
                if (baseInfo != null){
                    view?.update(baseInfo)
                }
            }
        }
    }

    fun submit(profileType: ProfileType, oldValue: String?, value: String?,confirmValue:String? = null){
        startWork {
            work {
                // Checks run in order: empty, unchanged, then type-specific; the first that fails
                // shows a toast and ends the work block. For a password, oldValue is the current
                // password, so an identical new one is rejected.
                if (value.isNullOrEmpty()){
                    toast("输入内容为空")
                    return@work
                }
                if (oldValue == value){
                    toast("无需修改")
                    return@work
                }
                if (profileType == ProfileType.EMAIL){
                    if (!RegexUtils.isEmail(value)){
                        toast("请输入正确的邮箱格式")
                        return@work
                    }
                }
                if (profileType == ProfileType.PASSWORD){
                    if (value != confirmValue){
                        toast("请确认两次输入是否一致")
                        return@work
                    }
                }
                val req = when(profileType){
                    ProfileType.AVATAR -> {
                        // For AVATAR, value is treated as a local image file path; an empty or
                        // null uploaded URL stops before the profile update.
                        val body = RequestBodyUtil.file2ImageMultipartBody(value)
                        val respUpload = commonService.uploadFile(body)
                        val imageUrl = respUpload.response
                        if (imageUrl.isNullOrEmpty()){
                            toast("上传头像失败，请重试")
                            return@work
                        }
                        UpdateBaseInfoReq(headFace = imageUrl)
                    }
                    ProfileType.NICKNAME -> UpdateBaseInfoReq(userName = value)
                    ProfileType.BIO -> UpdateBaseInfoReq(signature = value)
                    ProfileType.SPECIALTY -> UpdateBaseInfoReq(specialty = value)
                    ProfileType.EMAIL -> UpdateBaseInfoReq(email = value)
                    ProfileType.PASSWORD ->{
                        // Old, new and confirm passwords are each sent as uppercase hex MD5
                        // strings, so the raw text never goes into the request.
                        val oldPWD = EncryptUtils.encryptMD5ToString(oldValue).uppercase()
                        val newPWD = EncryptUtils.encryptMD5ToString(value).uppercase()
                        val confirmPWD = EncryptUtils.encryptMD5ToString(confirmValue).uppercase()
                        UpdateBaseInfoReq(oldPasswordConfirm = oldPWD,newPassword = newPWD,newPasswordConfirm = confirmPWD)
                    }
                }
                val resp = userService.updateMyBaseInfo(req)
                toast(resp.msg)
                // The server message is shown either way, but the view hears of success only when
                // response is exactly true; null counts as failure.
                if (resp.response == true){
                    view?.submitSucceed(profileType,value)
                }
            }
        }
    }

    /**
     * Lets the view tell which step of the mobile change comes next.
     */
    fun provideIsNewMobile():Boolean = isNewMobile

    fun submitMobile(mobile: String?, capture: String?){
        startWork {
            work {
                if (mobile.isNullOrEmpty()){
                    toast("手机号不能为空")
                    return@work
                }
                if (!RegexUtils.isMobileExact(mobile)){
                    toast("请输入正确手机号")
                    return@work
                }
                if (capture.isNullOrEmpty()){
                    toast("验证码不能为空")
                    return@work
                }
                val req = ModifyMobileReq(phoneNumber = mobile, smsCode = capture)
                // Step one is used until it succeeds once, step two afterwards
                val resp = if (!isNewMobile) userService.modifyMobileStep1(req) else userService.modifyMobileStep2(req)
                toast(resp.msg)
                // After a first success the flag flips and the view is told step one passed; the
                // same method called again then goes to step two.
                if (resp.response == true){
                    if (!isNewMobile){
                        isNewMobile = true
                        view?.modifyMobileStepOneSucceed()
                    }else{
                        view?.submitSucceed(ProfileType.PASSWORD,mobile)
                    }
                }
            }
        }
    }
}
