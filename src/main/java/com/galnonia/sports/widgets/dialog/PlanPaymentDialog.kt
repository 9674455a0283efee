/*
 * Shows a payment dialog for buying an expert plan with a fixed amount, filling in title, username
 * and price, then loading the user's balance in the background. Paying needs the agreement
 * checkbox ticked. The purchase request runs in the background and toasts the server's message. On
 * the main thread it closes the dialog on success and passes the outcome to the optional callback.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.allen.library.SuperTextView
import com.galnonia.sports.config.Constants
import com.google.android.material.checkbox.MaterialCheckBox
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.openUrl
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.expert.ExpertPlanPayReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlanPaymentDialog(
    context: Context,
    private val id: Int,
    private val title: String?,
    private val username: String?,
    private val amount: Double,
    private val callback: ((Boolean) -> Unit)? = null
) : BaseBottomDialog(context) {
    /**
     * Inflated once when the dialog is built, so getRootView hands back the same view on every
     * call.
     */
    private val rootView: View = context.createView(null, R.layout.expert_plan_payment_dialog)
    override fun getRootView(): View = rootView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.plan_payment_dialog_cancel).singleClick {
            cancel()
        }
        findViewById<SuperTextView>(R.id.plan_payment_dialog_payBtn).singleClick {
            pay()
        }

        findViewById<TextView>(R.id.plan_payment_dialog_agreement).singleClick {
            openUrl("${Constants.WEB_URL}/space/protocol")
        }
        findViewById<TextView>(R.id.plan_payment_dialog_title).text = title
        findViewById<TextView>(R.id.plan_payment_dialog_username).text = username
        // The amount and price fields show the same formatted value.
        findViewById<TextView>(R.id.plan_payment_dialog_amount).text =
            "%s金豆".format(amount.removeExtraZero())
        findViewById<TextView>(R.id.plan_payment_dialog_price).text =
            "%s金豆".format(amount.removeExtraZero())

        updateBalance()
    }

    private fun updateBalance() {
        globalWork({
            val result = userService.getBalance().response
            // The balance is fetched in the background, but the view is only touched after
            // switching to the main thread.
            withContext(Dispatchers.Main) {
                findViewById<TextView>(R.id.plan_payment_dialog_balance).text =
                    result.removeExtraZero()
            }
        })
    }

    private fun pay() {
        // Returns before any request is sent, so nothing is charged until the agreement box is
        // ticked.
        if (!findViewById<MaterialCheckBox>(R.id.plan_payment_dialog_checkbox).isChecked) {
            toast("请阅读并同意用户协议")
            return
        }

        globalWork({
            val req = ExpertPlanPayReq(id, amount, 19)
            val response = expertService.buyPlan(req).response
            toast(response?.data)
            // A null response or a missing or false result all count as failure.
            val result = response?.result == true
            withContext(Dispatchers.Main) {
                // On failure the dialog stays open, but the callback still receives false.
                if (result) {
                    cancel()
                }

                callback?.invoke(result)
            }
        })
    }
}
