/*
 * Hosts two plan list fragments in one container, football with type 0 and basketball with type 1,
 * and lets a radio group choose which one is visible. initView builds or recovers both children
 * and adds them in one transaction with basketball hidden. It then checks the football radio
 * button, so the listener runs switchFragment(true). Switching only hides and shows the existing
 * children and never replaces them.
 */
package com.galnonia.sports.ui.expert.home.plan

import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment

class ExpertHomePlanFragment : BaseFragment(R.layout.expert_home_plan_fragment) {

    /**
     * Assigned in initView and read by switchFragment, so it must be set before any radio change
     * triggers a switch.
     */
    private lateinit var footballFragment : ExpertHomePlanListFragment

    private lateinit var basketBallFragment : ExpertHomePlanListFragment

    override fun initView(savedInstanceState: Bundle?) {
        // The uid comes from newInstance. The !! throws when the fragment has no arguments, and a
        // bundle without the key gives -1.
        val uid = arguments?.getInt("uid",-1)!!
        // The listener is registered before the football button is checked at the end of this
        // method, so that programmatic check already runs switchFragment.
        requireView().findViewById<RadioGroup>(R.id.expert_home_plan_radioGroup).setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                requireView().findViewById<MaterialRadioButton>(R.id.expert_home_plan_radio_football).id -> {
                    switchFragment(true)
                }
                requireView().findViewById<MaterialRadioButton>(R.id.expert_home_plan_radio_basketball).id -> {
                    switchFragment(false)
                }
                else -> {

                }
            }
        }
        // Looking up by tag first reuses children that the child fragment manager restored after
        // recreation, so they are not added twice under the same tags.
        footballFragment = childFragmentManager.findFragmentByTag("football") as? ExpertHomePlanListFragment
            ?: ExpertHomePlanListFragment.newInstance(uid,0)

        basketBallFragment = childFragmentManager.findFragmentByTag("basketball") as? ExpertHomePlanListFragment
            ?: ExpertHomePlanListFragment.newInstance(uid,1)

        val transition = childFragmentManager.beginTransaction()

        if (!footballFragment.isAdded) {
            transition.add(requireView().findViewById<FragmentContainerView>(R.id.expert_home_plan_container).id,footballFragment,"football")
        }
        if (!basketBallFragment.isAdded) {
            transition.add(requireView().findViewById<FragmentContainerView>(R.id.expert_home_plan_container).id,basketBallFragment,"basketball")
        }

        // Both children share one container, and hiding basketball leaves football as the visible
        // list until a switch.
        transition.hide(basketBallFragment)

        transition.commit()

        requireView().findViewById<MaterialRadioButton>(R.id.expert_home_plan_radio_football).isChecked = true

    }

    /**
     * When isFooter is true, football is shown and basketball is hidden; when false, the reverse.
     */
    private fun switchFragment(isFooter : Boolean){
        val transaction = childFragmentManager.beginTransaction()
        if(isFooter){
            transaction.hide(basketBallFragment)
            transaction.show(footballFragment)
        }else{
            transaction.hide(footballFragment)
            transaction.show(basketBallFragment)
        }
        transaction.commit()
    }

    companion object{
        fun newInstance(uid : Int) : ExpertHomePlanFragment{
            val bundle = Bundle()
            // The key matches what initView reads.
            bundle.putInt("uid",uid)
            val fragment = ExpertHomePlanFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
