/*
 * Shows the last step of a three-step expert authentication flow, with a step indicator, an audit
 * state label, a tip and a restart button. The fragment shares the activity-scoped
 * ExpertAuthViewModel with the other steps. Each resume asks the model for the state. The observer
 * reacts to the ExpertAuthStateResp it publishes by switching the visible step fragment and
 * filling in the labels.
 */
package com.galnonia.sports.ui.expert.auth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.allen.library.SuperTextView
import com.xyz.step.FlowViewHorizontal
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.expert.ExpertAuthStateResp

class ExpertAuthResultFragment : BaseFragment(R.layout.expert_auth_result_fragment) {

    /**
     * Scoped to the activity, so the state and restart are shared with the fragments tagged "info"
     * and "article".
     */
    private val model: ExpertAuthViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // Progress 3 of 3 marks this as the final step, with one label per step.
        requireView().findViewById<FlowViewHorizontal>(R.id.expert_auth_result_stepView).setProgress(
            3,
            3,
            arrayOf(" ", " ", " "), arrayOf("基础信息", "推荐文章", "平台审核")
        )

        val restartView = requireView().findViewById<SuperTextView>(R.id.expert_auth_restart)
        restartView.singleClick(800) {
            model.restart()
        }

        model.getObserver(ExpertAuthStateResp::class.java).observe(viewLifecycleOwner, {
            // A null auditState becomes -1, so a response without a state changes nothing.
            val i = it.auditState ?: -1
            if (i < 0) {  return@observe }
            val act = requireActivity()
            val fm = act.supportFragmentManager

            // Labels are updated only when a fragment tagged "result" exists, and that fragment is
            // shown first, in place of the other steps; with no such tag the state is dropped.
            fm.findFragmentByTag("result")?.run {
                val ts = fm.beginTransaction()
                ts.show(this)
                listOf("info", "article").mapNotNull { fm.findFragmentByTag(it) }.forEach { ts.hide(it) }
                ts.commit()

                // Only 0, 1 and 2 have labels, and any other non-negative value such as 3 clears
                // the text.
                this@ExpertAuthResultFragment.requireView().findViewById<TextView>(R.id.expert_auth_state_text).text = when (it.auditState) {
                    0 -> "审核中"
                    1 -> "审核不通过"
                    2 -> "审核通过"
                    else -> ""
                }

                // INVISIBLE keeps the button's space in the layout, and restart is offered only
                // for state 1.
                this@ExpertAuthResultFragment.requireView().findViewById<SuperTextView>(R.id.expert_auth_restart).visibility = if (it.auditState == 1) View.VISIBLE else View.INVISIBLE
                this@ExpertAuthResultFragment.requireView().findViewById<TextView>(R.id.expert_auth_tip).text = it.failRemark
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen refreshes the audit state.
        model.getState()
    }
}
