/*
 * Shows a bottom sheet for betting an amount on one outcome of the game identified by betId.
 * onCreate reads the cached user profile, shows the balance, and wires a radio group and a text
 * field that both write the shared payment field. Submit checks payment against the balance and
 * asks for confirmation. bet then sends the request through globalWork and, on success, lowers the
 * cached balance before notifying the caller and closing.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.gameService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.oneKeyLogin
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.game.BetReq
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BetDialog(
    context: Context,
    private val betId: Int,
    private val selectedWin: Int,
    private val callback: ((bet: Int, success: Boolean) -> Unit)? = null
) : BaseBottomDialog(context) {
    private val rootView: View = context.createView(null, R.layout.game_bet_dialog)

    override fun getRootView(): View {
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Outcome codes: 2 is shown as a draw, 1 as a home win, and any other value, 0 included,
        // as an away win.
        findViewById<TextView>(R.id.game_bet_dialog_selected).text =
            when (selectedWin) {
                2 -> "平局"
                1 -> "主胜"
                else -> "客胜"
            }
        val userInfo = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
        // Without a parsable cached profile the login flow starts and the rest of setup is
        // skipped, so neither the balance nor any listener is set.
        if (null == userInfo) {
            oneKeyLogin()
            return
        }
        findViewById<TextView>(R.id.game_bet_dialog_balance).text =
            userInfo.balance.removeExtraZero()

        // Each preset button sets payment directly; an unmatched id, such as -1 from a cleared
        // group, leaves payment unchanged.
        findViewById<RadioGroup>(R.id.game_bet_dialog_radioGroup).setOnCheckedChangeListener { radioGroup, i ->
            run {
                when (i) {
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_100).id -> {
                        payment = 100
                    }
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_200).id -> {
                        payment = 200
                    }
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_400).id -> {
                        payment = 400
                    }
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_500).id -> {
                        payment = 500
                    }
                }
            }
        }
        findViewById<EditText>(R.id.game_bet_dialog_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A non-empty typed amount clears all four presets; emptying the text keeps the last
            // payment.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty().not()) {
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_100).isChecked =
                        false
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_200).isChecked =
                        false
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_400).isChecked =
                        false
                    findViewById<MaterialRadioButton>(R.id.game_bet_dialog_radio_500).isChecked =
                        false
                    // Set after the presets are cleared, so the typed number is what payment holds
                    // afterwards; for example "250" gives 250.
                    payment = Integer.parseInt(s.toString())
                }
            }
        })

        findViewById<SuperTextView>(R.id.game_bet_dialog_submit).setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks at 1000 ms and 1500 ms differ by 500, which is within 800, so the second is
            // dropped; a Checkable view is never throttled.
            if (currentTimeMillis - it.lastClickTime <= 800 && it !is Checkable) {
                return@setOnClickListener
            }
            it.lastClickTime = currentTimeMillis
            // Uses the balance read at setup: with 300.0, payment 400 is refused and 200 goes on
            // to confirmation.
            if (payment > userInfo.balance) {
                toast("你没有那么多金豆")
                return@setOnClickListener
            }
            AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setMessage("您确认下单了吗？")
                .setPositiveButton("确定") { dialog, which ->
                    dialog.dismiss()
                    bet(payment)
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }.show()
        }

    }

    /**
     * On failure only the error toast shows; callback is not invoked and the dialog stays open.
     */
    private fun bet(payment: Int) {
        globalWork(
            {
                val resp = gameService.bet(BetReq(betId, payment, selectedWin))
                toast(resp.msg)
                withContext(Dispatchers.Main) {
                    val success = resp.response == true
                    if (success) {
                        // The profile is read again from AppConfig and saved back with the lowered
                        // balance; 1000.0 minus payment 200 stores 800.0.
                        val userInfo = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
                        userInfo?.balance = userInfo?.balance?.minus(payment) ?: 0.0
                        AppConfig.userInfo = userInfo?.toJsonStr() ?: ""
                    }
                    withContext(Dispatchers.Main) {
                        // Runs before dismiss and receives the amount and success flag even when
                        // the server refused the bet.
                        callback?.invoke(payment, success)
                        dismiss()
                    }
                }
            },
            {
                toast("投注失败 ${it.msg}")
            }
        )
    }

    /**
     * Shared by both input listeners, submit and bet; stays 0 until a preset or typed amount sets
     * it.
     */
    private var payment = 0
}
