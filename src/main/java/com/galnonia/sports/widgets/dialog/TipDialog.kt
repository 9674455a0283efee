/*
 * Wraps the policy_dialog layout in a dialog that is narrower than the screen and does not close
 * on an outside tap, with a title, a content area and two buttons. showAsPolicyDialog fills it
 * with the agreement and privacy text, whose links go to openUrl. Agreeing sets
 * AppConfig.agreePolicy and closes the dialog, and declining finishes all activities. The general
 * show overload takes the title, plain or HTML content, labels and callbacks from the caller.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.openUrl
import com.galnonia.sports.ext.singleClick
import com.zzhoujay.richtext.RichText

class TipDialog(context: Context): BaseDialog(context) {
    private val rootView = context.createView(null, R.layout.policy_dialog)
    override fun getRootView(): View = rootView   //把xml文件中的布局 绑定到 dialog类中来
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window is the screen width less 114.dp, so on a 1080 px screen where 114.dp is 342
        // px the dialog is 738 px wide.
        super.onCreate(savedInstanceState)
        //设置Dialog宽度
        window?.attributes?.width = context.resources.displayMetrics.widthPixels -  114.dp
        //设置点击周围是否可以关闭
        setCanceledOnTouchOutside(false)

    }


    fun showAsPolicyDialog(){
        // show() comes first so that onCreate, which sets the width and the outside-tap rule, has
        // run before the views below are filled.
        show()
        findViewById<TextView>(R.id.tip_dialog_title).setText("服务协议与隐私政策")
        // Returning true from urlClick marks each link tap as handled once openUrl has been
        // called.
        RichText.from(
            "请你务必谨慎阅读，充分理解”服务协议和”隐私政策\"各条款，包括但不限于:<br>" +
                    "  为了向你提供即时通讯，内容分享等服务。我们需要收集你的设备信息。操作日志等个人信息，你可以在“设置”中查看。变更，删除个人信息并管理你的授权，<br>你可阅读" +
                    "<a href='${Constants.WEB_URL}/space/protocol'>《服务协议》</a>和" +
                    "<a href='${Constants.WEB_URL}/space/policy'>《隐私政策》</a><br>" +
                    "了解详细信息。如你同意，请点击同意开始接受我们的服务"
        ).urlClick { url ->
            openUrl(url);true
        }.into(findViewById<TextView>(R.id.tip_dialog_content))
        findViewById<TextView>(R.id.tip_dialog_cancel).setText( "暂不使用")
        findViewById<TextView>(R.id.tip_dialog_cancel).singleClick {
            //退出app
            ActivityUtils.finishAllActivities();

        }
        findViewById<TextView>(R.id.tip_dialog_ok).setText("同意")
        findViewById<TextView>(R.id.tip_dialog_ok).singleClick {
            // The flag is set before dismiss(); this is the only place in the class that sets it.
            AppConfig.agreePolicy = true
            dismiss()
        }

    }

    fun show(
        title:String? = null,
        content:CharSequence,
        isHtmlContent:Boolean = false,
        cancelText:String?= null,
        cancelCallback:((DialogInterface) -> Unit?)? = null,
        confirmText:String?= null,
        confirmCallback:((DialogInterface) -> Unit?)? = null
    ){
        show()
        findViewById<TextView>(R.id.tip_dialog_title).setText(title)

        if (isHtmlContent){
            RichText.from(content.toString()).urlClick { url-> openUrl(url);true }
                .into(findViewById<TextView>(R.id.tip_dialog_content))
        } else{
            findViewById<TextView>(R.id.tip_dialog_content).setText(content)
        }

        findViewById<TextView>(R.id.tip_dialog_cancel).setText(cancelText)
        // A null or empty label hides its button, so callers get a one-button or no-button dialog
        // by leaving a label out.
        findViewById<TextView>(R.id.tip_dialog_cancel).isVisible = !cancelText.isNullOrEmpty()
        // Neither button closes the dialog by itself. The callback receives the dialog as a
        // DialogInterface and must dismiss it, and with a null callback the tap does nothing.
        findViewById<TextView>(R.id.tip_dialog_cancel).singleClick { cancelCallback?.invoke(this) }

        findViewById<TextView>(R.id.tip_dialog_ok).setText(confirmText)
        findViewById<TextView>(R.id.tip_dialog_ok).isVisible = !confirmText.isNullOrEmpty()
        findViewById<TextView>(R.id.tip_dialog_ok).singleClick { confirmCallback?.invoke(this) }


    }
}
