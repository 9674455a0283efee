/*
 * Top-level helpers shared across the app: Gson conversion, display formatting of times, numbers,
 * text and phone numbers, a main-thread coroutine launcher, signed SMS sending, web routing and
 * login gating. needLogin calls oneKeyLogin when the stored token is empty. oneKeyLogin gets
 * carrier tokens through QuickLoginUtil, then exchanges them inside globalWork through
 * userService.fastLogin before refreshing the login state. Failures on the login path fall back to
 * the "/login/" route.
 */
package com.galnonia.sports.ext

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.config.QuickLoginUiConfig
import com.galnonia.sports.repo.remote.req.user.FastLoginReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.utils.EncryptUtil
import com.galnonia.sports.utils.GsonUtil
import com.galnonia.sports.utils.LoginHelper
import com.galnonia.sports.utils.QuickLoginUtil
import java.math.BigDecimal
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// 异常的提示文字
val Throwable.msg: String get() = message ?: toString()

// Json 字符串 到 结构体
fun <T> String?.asObj(clazz: Class<T>): T? = GsonUtil.fromJson(this, clazz)

inline fun <reified T> String?.asObj(): T? = asObj(T::class.java)

// 相对时间：刚刚、x分钟前、x小时前、x天前，更早显示日期
fun String?.friendTime(): String {
    if (isNullOrEmpty()) return ""
    // Replaces 'T' with a space and drops everything from the first '.', so a value with a 'T'
    // separator and fractional seconds still fits the pattern.
    val time = TimeUtils.string2Millis(replace('T', ' ').substringBefore('.'), "yyyy-MM-dd HH:mm:ss")
    // An unparsable string gives a non-positive time and is returned unchanged.
    if (time <= 0) return this
    val span = System.currentTimeMillis() - time
    // Example: a span of 5,400,000 ms is past one minute and below one day, and 5400000 / 3600000
    // = 1, so "1小时前". A time in the future gives a negative span and lands in "刚刚".
    return when {
        span < TimeConstants.MIN -> "刚刚"
        span < TimeConstants.HOUR -> "${span / TimeConstants.MIN}分钟前"
        span < TimeConstants.DAY -> "${span / TimeConstants.HOUR}小时前"
        span < 7L * TimeConstants.DAY -> "${span / TimeConstants.DAY}天前"
        else -> TimeUtils.millis2String(time, "yyyy-MM-dd")
    }
}

// 去掉小数末尾的 0，如 10.50 -> 10.5，3.0 -> 3
fun Double?.removeExtraZero(): String =
    BigDecimal.valueOf(this ?: 0.0).stripTrailingZeros().toPlainString()

// 超过 max 个字时截断并加省略号
fun String?.limitLength(max: Int): String? =
    if (this.isNullOrEmpty()) null else if (length > max) take(max) + "..." else this

// 手机号中间四位打码
fun String?.mobileText(): String =
    if (this == null || length < 11) this ?: "" else replaceRange(3, 7, "****")

// 结构体 到 Json 字符串
fun Any.toJsonStr() :String{
    return GsonUtil.toJson(this)
}

// 结构体 到 Map
fun Any.toMap() : Map<String, String>{
    return GsonUtil.toMap(this)
}

fun needLogin() :Boolean{
    // True means there is no token, so the user is not logged in; callers stop their action when
    // this returns true.
    val login = AppConfig.token.isEmpty()
    if (login){
        toast("请先登录")
        oneKeyLogin()
    }
    return login
}

// 主线程协程执行器
fun globalWork(
    work : suspend CoroutineScope.() -> Unit,
    errorCallback : ((Throwable) -> Unit)? = null
) = GlobalScope.launch(Dispatchers.Main) {
    // Runs on the main dispatcher in GlobalScope, so the job is tied to no screen lifecycle and
    // ends early only through the returned Job.
    try {
        work()
    }catch (e : Exception){
        // Cancellation ends quietly without reaching errorCallback. Any other Exception goes to
        // the callback and is printed, not rethrown.
        if (e is CancellationException){
            return@launch
        }
        errorCallback?.invoke(e)
        e.printStackTrace()
    }
}

// 发送验证码
suspend fun sendSms(mobile : String) : BaseResp<Boolean>{
    // The same timestamp string is both signed and sent, so both must come from this one value.
    val ts = System.currentTimeMillis().toString()

    val map = mapOf<String, Any>(// 参与计算签名的参数
        "phoneNumber" to mobile,
        "timestamp" to ts,
        "secretId" to "YOUR_SECRET_ID"
    )

    // The signature covers the phone number, timestamp and secret id from the map above.
    val signature = EncryptUtil.genSignature("YOUR_SECRET_KEY", map)

    return commonService.sendSms(signature, ts, "YOUR_SECRET_ID", mobile)
}

// 跳转到 Web 界面
fun openUrl(url : String){
    val bundle = Bundle()
    bundle.putString("url", url)
    go("/web/", bundle)
}

// 一键登录，失败时跳转到 登陆界面
fun oneKeyLogin(){
    try {
        // The UI config is built against whichever activity is on top at call time.
        QuickLoginUtil.onePass(QuickLoginUiConfig.getActivityUiConfig(ActivityUtils.getTopActivity()), object :
                QuickLoginTokenListener{ //登录回调
            override fun onGetTokenError(p0: String?, p1: String?) {
                debug("$p0 $p1")
                //获取token失败
                toast("当前手机不支持手机号一键登录")
                go("/login/")
            }

            override fun onGetTokenSuccess(token: String?, accesstoken: String?) {
                globalWork({
                    // Both carrier tokens must be non-empty before the server exchange; if either
                    // is missing, a toast is shown and the flow stops.
                    if (token.isNullOrEmpty()) {
                        toast("一键登录失败，请使用手机流量联网")
                        return@globalWork
                    }

                    if (accesstoken.isNullOrEmpty()){
                        toast("一键登录失败，请使用手机流量联网")
                        return@globalWork
                    }

                    val resp = userService.fastLogin(FastLoginReq(token, accesstoken))
                    // Login state is refreshed and the quick-login page closed only when the call
                    // succeeds and carries a body. Otherwise only the server message is shown.
                    if (resp.success && resp.response != null){
                        LoginHelper.refreshLoginInfo(resp.response)
                        toast(resp.msg)

                        QuickLoginUtil.finish()
                    }else{
                        toast(resp.msg)
                    }
                })
            }
        });
    }catch (e :Exception){
        // Only exceptions thrown while starting onePass land here; outcomes reported to the
        // listener are handled above.
        e.printStackTrace()
        go("/login/")
    }

}
