/*
 * Dialog that shows a gift title and amount and lets the user claim it through
 * commonService.receiveGift. Views are filled and click handlers bound in show rather than
 * onCreate, so every show reapplies them. The claim runs inside globalWork, and both the success
 * and error paths toast a message and then close the dialog.
 */
package com.galnonia.sports.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GiftDialog(context: Context, private val giftTitle: String, private val amount: Double) : Dialog(context, R.style.BaseDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_dialog)
    }

    override fun show() {
        super.show()

        findViewById<TextView>(R.id.gift_dialog_title).text = giftTitle

        // Two decimals then the yuan sign, e.g. 12.5 shows as 12.50元. String.format uses the
        // default locale, so the decimal separator follows the device.
        findViewById<TextView>(R.id.gift_dialog_amount).text = String.format("%.2f元", amount)

        findViewById<View>(R.id.gift_dialog_receive).singleClick {
            globalWork(work = {
                val resp = commonService.receiveGift()
                toast(resp.msg)
                withContext(Dispatchers.Main) {
                    // withContext(Dispatchers.Main) makes the dismiss run on the main thread,
                    // whatever dispatcher globalWork uses for the work block.
                    dismiss()
                }
            }, errorCallback = {
                toast(it.msg)
                dismiss()
            })
        }

        findViewById<ImageView>(R.id.gift_dialog_close).singleClick {
            dismiss()
        }
    }
}
