/*
 * Screen for creating or editing an expert plan: a negative planId means a new plan, and any other
 * value loads an existing one. Widget listeners push the pick, refund flag and chosen match into
 * ExpertPublishViewModel as they change, while title, content and price are read only when submit
 * is tapped. The model reports back through the IExpertPublishView callbacks below, which fill the
 * form or close the screen.
 */
package com.galnonia.sports.ui.expert.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperTextView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.gyf.immersionbar.ImmersionBar
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.setBg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.expert.GetPlanInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportsListRespItem

class ExpertPublishActivity : BaseActivity(R.layout.expert_publish_activity), IExpertPublishView {

    /**
     * Filled from the "planId" intent extra during ARouter injection; it stays -1 when the extra
     * is absent, and that value selects the create title.
     */
    @JvmField
    var planId: Int = -1

    private lateinit var selectMatch: ActivityResultLauncher<Intent>
    val model: ExpertPublishViewModel by viewModels()
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).keyboardEnable(true).init()
        ARouter.getInstance().inject(this)

        findViewById<TextView>(R.id.toolbar_title).text = if (planId < 0) "发布方案" else "编辑方案"
        // The launcher has to be registered before the activity starts, so it is set up here
        // rather than in the click handler that launches it.
        selectMatch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // The extra can be missing, in which case null is passed to the model and both team
            // names show the placeholder.
            val data = it.data?.getParcelableExtra<SportsListRespItem>("data")
            model.selectMatch(data)
            findViewById<TextView>(R.id.expert_publish_match_name).text = String.format(
                "%s VS %s",
                data?.homeTeamName ?: "获取中",
                data?.visitingTeamName ?: "获取中"
            )
        }

        findViewById<LinearLayout>(R.id.expert_publish_select_match).setOnClickListener {
            selectMatch.launch(
                Intent(
                    this,
                    MatchListActivity::class.java
                )
            )
        }

        findViewById<AppCompatEditText>(R.id.expert_publish_plan_content).addTextChangedListener(
            object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Only displays the count, for example 12 characters gives "12/300"; nothing
                    // here blocks input past 300.
                    findViewById<TextView>(R.id.expert_publish_content_length).text =
                        String.format("%d/300", editable?.length ?: 0)
                }
            })

        findViewById<RadioGroup>(R.id.expert_publish_radio).setOnCheckedChangeListener { group, checkedId ->
            model.setForceCaseResult(when (checkedId) {
                // The buttons map to 1, 2 and 3; a cleared group reports an id that matches none
                // of them, so the model gets 0.
                findViewById<MaterialRadioButton>(R.id.expert_publish_home_win).id -> 1
                findViewById<MaterialRadioButton>(R.id.expert_publish_draw).id -> 2
                findViewById<MaterialRadioButton>(R.id.expert_publish_away_win).id -> 3
                else -> 0
            })
        }

        findViewById<EditText>(R.id.expert_publish_price).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only the exact text "0" highlights the free button, so input such as "00" or
                // "0.0" leaves it grey.
                if (s?.toString() == "0") {
                    findViewById<SuperTextView>(R.id.expert_publish_free).setCenterTextColor(-0x1)
                    findViewById<SuperTextView>(R.id.expert_publish_free).setBg(
                        16f,
                        R.color.colorPrimary,
                        R.color.colorPrimaryDark
                    )
                } else {
                    findViewById<SuperTextView>(R.id.expert_publish_free).setCenterTextColor(
                        getColour(
                            R.color.grey_919191
                        )
                    )
                    findViewById<SuperTextView>(R.id.expert_publish_free).setBg(
                        16f,
                        R.color.gray_f6f6f6,
                        R.color.grey_919191
                    )
                }
            }
        })

        findViewById<SuperTextView>(R.id.expert_publish_free).singleClick(800) {
            // Setting the text fires the price watcher above, which switches the free button to
            // its highlighted look.
            findViewById<EditText>(R.id.expert_publish_price).setText("0")
        }

        findViewById<SwitchMaterial>(R.id.expert_publish_return_checkbox).setOnCheckedChangeListener { _, isChecked ->
            model.setIsRefund(isChecked)
        }

        // The three values are passed as raw strings, so an empty or non-numeric price reaches the
        // model unchanged.
        findViewById<SuperTextView>(R.id.expert_publish_submit).singleClick(800) {
            model.submit(
                findViewById<AppCompatEditText>(R.id.expert_publish_plan_title).text.toString(),
                findViewById<AppCompatEditText>(R.id.expert_publish_plan_content).text.toString(),
                findViewById<EditText>(R.id.expert_publish_price).text.toString()
            )
        }
        // The view is attached before the plan request is made, so the model already holds this
        // screen when the request starts.
        model.attach(this)
        // This runs for new plans too, with planId still -1.
        model.getPlanInfo(planId)
    }

    override fun getPlanInfoSucceed(planInfoResp: GetPlanInfoResp) {
        // Unlike the match picker, this shows the event name under a label rather than the two
        // team names.
        findViewById<TextView>(R.id.expert_publish_match_name).text =
            String.format("赛事选择：%s", planInfoResp.sportsEventName)
        findViewById<AppCompatEditText>(R.id.expert_publish_plan_title).setText(planInfoResp.title)
        findViewById<AppCompatEditText>(R.id.expert_publish_plan_content).setText(planInfoResp.content)
        // Checking a button fires the group listener, which calls model.setForceCaseResult with the same
        // 1/2/3; any other value leaves every button unchecked.
        when (planInfoResp.forecastResults) {
            1 -> findViewById<MaterialRadioButton>(R.id.expert_publish_home_win).isChecked = true
            2 -> findViewById<MaterialRadioButton>(R.id.expert_publish_draw).isChecked = true
            3 -> findViewById<MaterialRadioButton>(R.id.expert_publish_away_win).isChecked = true
        }
        // This fires the price watcher, so a stored amount of 0 also highlights the free button.
        findViewById<EditText>(R.id.expert_publish_price).setText(planInfoResp.amount.toString())
        // Setting isChecked fires the switch listener, which copies the stored refund flag into
        // the model.
        findViewById<SwitchMaterial>(R.id.expert_publish_return_checkbox).isChecked = planInfoResp.isRefund
    }

    override fun clearListData() {
        //空实现
    }

    override fun finishLoadWithWrong(wrong: String) {
        //空实现
    }

    /**
     * Only the text is toasted; imgRes is ignored.
     */
    override fun showTip(tip: String, imgRes: Int) {
        toast(tip)
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {

    }

    override fun submitSucceed() {
        // The activity finishes only through the positive button; if the dialog is dismissed
        // another way, the screen stays open.
        AlertDialog.Builder(this).setMessage("提交成功")
            .setPositiveButton("确定") { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }.show()
    }
}
