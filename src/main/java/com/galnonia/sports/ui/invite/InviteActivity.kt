/*
 * Shows the invite screen by loading invite info from the user service, then filling in a QR code
 * of the invite website, the invite code with a copy action, and the website text with a share
 * action. Every button handler is bound only after a non-null response arrives, so on failure or
 * an empty response the buttons do nothing. Image sharing first gets write-storage permission,
 * then turns the banner layout into a bitmap, saves it to the album as PNG and shares that file. A
 * menu item opens the invite history route.
 */
package com.galnonia.sports.ui.invite

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.IntentUtils
import com.king.zxing.util.CodeUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.PermissionRequestCallback
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.hasPermission
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import kotlinx.android.synthetic.main.invite_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InviteActivity : BaseActivity(R.layout.invite_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        toolbar_title.text = "分享"
        // Posting queues the colour change on the toolbar's message queue, so it runs after the
        // toolbar is attached rather than during initView.
        myToolbar.post {
            changeActionViewColor(Color.BLACK)
        }
        initData()
    }

    private fun initData() {
        startTask({
            val resp = userService.getInviteInfo()
            var bitmap: Bitmap? = null
            // An empty response leaves the screen as laid out: no QR code, texts or click
            // handlers.
            if (resp.response == null) return@startTask
            // The QR bitmap is built before switching to Main, and the size goes through the dp
            // extension (200 in, converted value out).
            bitmap = CodeUtils.createQRCode(resp.response?.inviteWebsite,200.dp)
            // Views are touched only inside the Main dispatcher, because they must be changed on
            // the UI thread.
            withContext(Dispatchers.Main){
                invite_qr_code.setImageBitmap(bitmap)

                invite_image_share_btn.singleClick(800){
                    shareImg()
                }
                // With inviteCode null, the %s placeholder renders as the text "null".
                invite_code_tv.text = String.format("邀请码：%s", resp.response?.inviteCode)
                invite_copy_btn.singleClick(800){
                    ClipboardUtils.copyText(resp.response?.inviteCode)
                    toast("邀请码已复制到剪切板")
                }
                invite_url.text = resp.response?.inviteWebsite
                invite_url_share_btn.singleClick(800){
                    startActivity(IntentUtils.getShareTextIntent(resp.response?.inviteWebsite))
                }
            }
        }, {
            // Failures from the request end here and are shown as a toast of the error's msg.
            toast(it.msg)
        })
    }

    fun shareImg() {
        // One callback is used by every branch below, so the save-and-share steps live only in
        // granted.
        val permissionCallback = PermissionRequestCallback().apply {
            granted = {
                val file = ImageUtils.save2Album(
                    ImageUtils.view2Bitmap(invite_banner_layout),
                    Bitmap.CompressFormat.PNG
                )
                val intent = IntentUtils.getShareImageIntent(file)
                startActivity(intent)
            }
            explained = {
                toast("应用权限被拒绝，无法分享")
            }
            denied = {
                toast("应用权限被拒绝，无法分享")
            }
        }
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Below API 23 storage permission is granted at install time, so sharing goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!this.hasPermission(permission)) {
                // Registered on the registry directly: the lifecycle-bound registerForActivityResult
                // throws once the activity is STARTED, and this runs on a tap.
                val requestPermissionLauncher =
                    activityResultRegistry.register(
                        "invite_share_image", ActivityResultContracts.RequestPermission()
                    ) { isGranted ->
                        // A refusal that still allows a rationale counts as explained, otherwise denied
                        when {
                            isGranted -> permissionCallback.granted(permission)
                            shouldShowRequestPermissionRationale(permission) -> permissionCallback.explained(permission)
                            else -> permissionCallback.denied(permission)
                        }
                    }
                requestPermissionLauncher.launch(permission)
            } else {
                permissionCallback.granted(permission)
            }
        } else {
            permissionCallback.granted(permission)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // Item id 1 must match the id handled in onOptionsItemSelected.
        menu?.add(Menu.FIRST, 1, 1, "邀请记录")
        menu?.getItem(0)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Tapping item 1 opens the invite history route; other ids fall through to the
            // superclass.
            1 -> {
                go("/invite/history")
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
