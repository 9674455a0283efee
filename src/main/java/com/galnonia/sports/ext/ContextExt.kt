/*
 * Top-level helpers that use the topmost activity from ActivityUtils as an implicit context for
 * resource lookup, toasts and routing. They also provide dp/sp conversion, layout inflation,
 * gallery image picking through PictureSelector, and runtime permission requests through the
 * Activity Result API. The multi-permission flows all sort refused permissions into DENIED and
 * EXPLAINED groups using shouldShowRequestPermissionRationale. getResultWith chains that
 * permission step in front of launching an Intent for a result.
 */
package com.galnonia.sports.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.content.PermissionChecker.PERMISSION_GRANTED
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.orhanobut.logger.Logger
import com.galnonia.sports.R
import com.galnonia.sports.utils.GlideEngine

/**
 * DENIED and EXPLAINED serve as groupBy keys for refused permissions. DENIED means the system
 * would still show a rationale; EXPLAINED means it no longer would.
 */
const val DENIED = "DENIED"
const val EXPLAINED = "EXPLAINED"

/**
 * A resId of 0 or below returns an empty string without touching resources; otherwise the string
 * resolves against the top activity's configuration.
 */
fun getStr(@StringRes resId: Int): String {
    return if (resId > 0) ActivityUtils.getTopActivity().getString(resId) else ""
}

/**
 * The colour resolves through the top activity, so theme-dependent colour resources follow that
 * activity's theme.
 */
fun getColour(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(ActivityUtils.getTopActivity(), resId)
}

// dp 转 px
val Int.dp: Int get() = SizeUtils.dp2px(toFloat())

// sp 转 px
val Float.sp2px: Float get() = SizeUtils.sp2px(this).toFloat()

// 加载布局，不添加到 parent
fun Context.createView(parent: ViewGroup? = null, layoutId: Int): View =
    LayoutInflater.from(this).inflate(layoutId, parent, false)

/**
 * Opens the gallery restricted to images, with GIFs allowed and compression enabled. At most
 * maxSelectNum items can be picked, and the chosen list is forwarded unchanged to callback.
 */
fun Activity.selectPic(maxSelectNum: Int = 1, callback: (List<LocalMedia>) -> Unit) {
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .imageEngine(GlideEngine.create())
        .maxSelectNum(maxSelectNum)
        .isGif(true)
        .isCompress(true)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: MutableList<LocalMedia>) {
                callback(result)
            }

            // Cancelling the picker never invokes callback, so callers get no signal for an
            // abandoned selection.
            override fun onCancel() {

            }

        })
}

/**
 * 选择图片
 */
fun Fragment.selectPic(maxSelectNum: Int = 1, callback: (List<LocalMedia>) -> Unit) {
    // This delegates to the hosting activity; requireActivity throws if the fragment is not
    // attached.
    requireActivity().selectPic(maxSelectNum, callback)
}

/**
 * The resource id goes through getStr, so an id of 0 yields an empty string, which the
 * CharSequence overload then drops silently.
 */
fun toast(@StringRes msg: Int, duration: Int = Toast.LENGTH_SHORT, gravity: Int? = null) {
    toast(getStr(msg), duration, gravity)
}

/**
 * Nothing is shown for a null or empty message or when there is no top activity. The toast is
 * built inside runOnUiThread, so callers on background threads are supported.
 */
fun toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT, gravity: Int? = null) {
    if (msg == null || msg.isEmpty()) return
    if (ActivityUtils.getTopActivity() == null) return
    ActivityUtils.getTopActivity().runOnUiThread {

        val toast = Toast.makeText(
            ActivityUtils.getTopActivity(),
            msg,
            duration
        )

        // Without an explicit gravity the toast is centred; both cases use zero x and y offsets.
        if (gravity != null) {
            toast.setGravity(gravity, 0, 0)
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
    }
}

fun debug(any: Any?) {
    Logger.d(any)
}


/**
 * Builds an ARouter postcard for path, attaches data if present, and navigates from the top
 * activity with requestCode. clear and replace adjust the task and the starting page respectively.
 */
fun go(
    path: String, data: Bundle? = null,
    requestCode: Int = -1,
    replace: Boolean = false,
    clear: Boolean = false
) {
    // The activity is captured before navigating so that replace later finishes the page that
    // started the navigation, not whatever is on top once the target arrives.
    val activity = ActivityUtils.getTopActivity()
    val post = ARouter.getInstance().build(path)
    data?.let { post.with(it) }
    // NEW_TASK combined with CLEAR_TASK makes the target the root of a fresh task, discarding the
    // existing back stack.
    if (clear) post.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    post
        .navigation(activity, requestCode, object : NavigationCallback {
            override fun onFound(postcard: Postcard) {

            }

            override fun onLost(postcard: Postcard) {
                // An unregistered path only produces the page_not_found toast; the current page
                // stays open even when replace is true.
                toast(R.string.page_not_found)
            }

            override fun onArrival(postcard: Postcard) {
                // Finishing waits for onArrival, so a lost or interrupted route never closes the
                // starting activity.
                if (replace)
                    activity.finish()
            }

            override fun onInterrupt(postcard: Postcard) {
            }

        })
}


/**
 * This is true only for PERMISSION_GRANTED. PermissionChecker's other results, including denials
 * through app ops, all count as not granted.
 */
fun Context.hasPermission(permission: String): Boolean {
    return PermissionChecker.checkSelfPermission(
        this,
        permission
    ) == PERMISSION_GRANTED
}

/**
 * callback runs immediately via apply to fill in the handlers. Below API 23, or when the
 * permission is already held, granted fires synchronously without any prompt.
 */
fun ComponentActivity.requestPermission(
    permission: String,
    callback: (PermissionRequestCallback) -> Unit,
) {
    val requestCallback = PermissionRequestCallback().apply(callback)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(permission)) {
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                requestCallback.granted(permission)
            } else {
                // After a refusal, a true rationale flag means the user can be asked again
                // (denied). A false flag is treated as a permanent refusal (explained).
                if (shouldShowRequestPermissionRationale(permission)) {
                    requestCallback.denied(permission)
                } else {
                    requestCallback.explained(permission)
                }
            }
        }.launch(permission)
    } else {
        requestCallback.granted(permission)
    }
}

/**
 * This mirrors the activity version, but checks the permission through requireContext and queries
 * the rationale through the fragment.
 */
fun Fragment.requestPermission(
    permission: String,
    callback: (PermissionRequestCallback) -> Unit,
) {
    val requestCallback = PermissionRequestCallback().apply(callback)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !requireContext().hasPermission(permission)) {
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                requestCallback.granted(permission)
            } else {
                if (shouldShowRequestPermissionRationale(permission)) {
                    requestCallback.denied(permission)
                } else {
                    requestCallback.explained(permission)
                }
            }
        }.launch(permission)
    } else {
        requestCallback.granted(permission)
    }
}

/**
 * The request covers all permissions in one prompt. callback configures the
 * MultiPermissionRequestCallback handlers before any result can arrive.
 */
fun ComponentActivity.requestMultiPermission(
    permissions: Array<String>,
    callback: (MultiPermissionRequestCallback) -> Unit,
) {
    val requestCallback = MultiPermissionRequestCallback().apply(callback)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

        /**
         * 6.0以下，动态权限不会存在，权限均为全部允许
         */
        requestCallback.allGranted()
        // Below API 23 every permission is treated as granted and no launcher is registered.
        return
    }

    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // failList keeps only the entries whose grant value is false.
        val failList = it.filter { entry ->
            !entry.value
        }
        /**
         * 3组权限回调
         * 1. allGranted 所有权限都同意
         * 2. denied 被拒绝且需要显示申请理由的权限
         * 3. explained 被拒绝且不再显示申请理由的权限
         */
        val map = failList.keys.groupBy { key ->
            if (shouldShowRequestPermissionRationale(key)) {
                DENIED
            } else {
                EXPLAINED
            }
        }
        // Both groups can fire for one result, denied first. allGranted fires only when nothing
        // failed. Example: if camera is granted, storage is refused with a rationale and location
        // is refused permanently, then denied receives [storage], explained receives [location],
        // and allGranted is not called.
        map[DENIED]?.let { list -> requestCallback.denied(list) }
        map[EXPLAINED]?.let { list -> requestCallback.explained(list) }

        if (failList.isEmpty()) {
            requestCallback.allGranted()
        }
    }.launch(permissions)
}

/**
 * This mirrors the activity version; the fragment supplies both the launcher registration and the
 * rationale check.
 */
fun Fragment.requestMultiPermission(
    permissions: Array<String>,
    callback: (MultiPermissionRequestCallback) -> Unit,
) {
    val requestCallback = MultiPermissionRequestCallback().apply(callback)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

        /**
         * 6.0以下，动态权限不会存在，权限均为全部允许
         */
        requestCallback.allGranted()
        return
    }

    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        val failList = it.filter { entry ->
            !entry.value
        }

        /**
         * 3组权限回调
         * 1. allGranted 所有权限都同意
         * 2. denied 被拒绝且需要显示申请理由的权限
         * 3. explained 被拒绝且不再显示申请理由的权限
         */
        val map = failList.keys.groupBy { key ->
            if (shouldShowRequestPermissionRationale(key)) {
                DENIED
            } else {
                EXPLAINED
            }
        }
        map[DENIED]?.let { list -> requestCallback.denied(list) }
        map[EXPLAINED]?.let { list -> requestCallback.explained(list) }

        if (failList.isEmpty()) {
            requestCallback.allGranted()
        }
    }.launch(permissions)
}

/**
 * 权限申请后启动Intent, 结果通过ActivityResult回调
 * @param permission 需要申请的权限列表, 可传空
 * @param intent 启动Intent
 * @param callback 结果回调, 权限被拒绝时为null
 */
fun ComponentActivity.getResultWith(
    permission: Array<String> = arrayOf(),
    intent: Intent,
    callback: (ActivityResult?) -> Unit,
) {
    // Each call registers a new StartActivityForResult launcher and launches intent, passing the
    // raw ActivityResult to callback.
    fun onSuccess() {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback.invoke(it)
        }.launch(intent)
    }

    /**
     * permission 不为空时, 需要申请权限, 不为空时需要判断拒绝/不在询问/主动拒绝的情况
     */
    if (permission.isNotEmpty()) {
        // Both refusal groups report null. If refusals land in both groups, callback receives null
        // twice, and it never receives an ActivityResult.
        val requestCallback = MultiPermissionRequestCallback().apply {
            allGranted = {
                onSuccess()
            }
            denied = {
                callback.invoke(null)
            }
            explained = {
                callback.invoke(null)
            }
        }
        // Below API 23 the permission step is skipped and intent launches straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            /**
             * 6.0以下，动态权限不会存在
             */
            requestCallback.allGranted()
            return
        }

        // Results are grouped exactly as in requestMultiPermission; only an all-granted result
        // reaches onSuccess.
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val failList = it.filter { entry ->
                !entry.value
            }

            val map = failList.keys.groupBy { key ->
                if (shouldShowRequestPermissionRationale(key)) {
                    DENIED
                } else {
                    EXPLAINED
                }
            }
            map[DENIED]?.let { list -> requestCallback.denied(list) }
            map[EXPLAINED]?.let { list -> requestCallback.explained(list) }

            if (failList.isEmpty()) {
                requestCallback.allGranted()
            }
        }.launch(permission)
    } else {
        // With an empty permission array, intent is launched directly and callback always receives
        // a non-null ActivityResult.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback.invoke(it)
        }.launch(intent)
    }
}

/**
 * This mirrors the activity getResultWith, with the fragment registering both the permission and
 * the result launchers.
 */
fun Fragment.getResultWith(
    permission: Array<String> = arrayOf(),
    intent: Intent,
    callback: (ActivityResult?) -> Unit,
) {
    fun onSuccess() {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback.invoke(it)
        }.launch(intent)
    }

    // A non-empty array means intent launches only after every listed permission is granted; any
    // refusal reports null instead.
    if (permission.isNotEmpty()) {
        val requestCallback = MultiPermissionRequestCallback().apply {
            allGranted = {
                onSuccess()
            }
            denied = {
                callback.invoke(null)
            }
            explained = {
                callback.invoke(null)
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            /**
             * 6.0以下，动态权限不会存在
             */
            requestCallback.allGranted()
            return
        }

        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val failList = it.filter { entry ->
                !entry.value
            }

            val map = failList.keys.groupBy { key ->
                if (shouldShowRequestPermissionRationale(key)) {
                    DENIED
                } else {
                    EXPLAINED
                }
            }
            map[DENIED]?.let { list -> requestCallback.denied(list) }
            map[EXPLAINED]?.let { list -> requestCallback.explained(list) }

            if (failList.isEmpty()) {
                requestCallback.allGranted()
            }
        }.launch(permission)
    } else {
        // Without permissions to request, the result comes straight from the launched activity.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback.invoke(it)
        }.launch(intent)
    }
}
