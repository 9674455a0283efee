/*
 * Hosts a posts list and a replies list for one user id in a single container, and a radio group
 * switches between them. initView reuses any child fragments already attached under their tags,
 * adds only the missing ones, and hides the replies list so posts show first. switchFragment then
 * hides one child and shows the other in one transaction. Both lateinit fields must be set in
 * initView before the radio listener can fire, or switchFragment throws.
 */
package com.galnonia.sports.ui.expert.home.trends

import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ui.user.home.UserHomeReplyFragment
import com.galnonia.sports.ui.user.home.UserTweetFragment

class ExpertTrendsFragment :BaseFragment(R.layout.expert_home_trends_fragment){

    private lateinit var userTweetFragment:UserTweetFragment
    private lateinit var userHomeReplyFragment: UserHomeReplyFragment

    companion object{
        /**
         * Stores the uid in the arguments Bundle, so the value survives when the system recreates
         * the fragment.
         */
        fun newInstance(uid:Int): ExpertTrendsFragment {
            return ExpertTrendsFragment().apply {
                arguments = Bundle().apply {
                    putInt("uid",uid)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the fragment was built without arguments; a missing "uid" key yields
        // -1.
        val uid = arguments!!.getInt("uid",-1)
        val radioGroup = requireView().findViewById<RadioGroup>(R.id.expert_home_trends_radioGroup)
        radioGroup.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                requireView().findViewById<MaterialRadioButton>(R.id.expert_home_trends_radio_post).id ->{
                    switchFragment(true)
                }
                requireView().findViewById<MaterialRadioButton>(R.id.expert_home_trends_radio_reply).id ->{
                    switchFragment(false)
                }
            }
        }
        // After recreation the child fragment manager has already restored the children, so they
        // are looked up by tag to avoid adding duplicates to the container.
        val restoredTweet = childFragmentManager.findFragmentByTag("expert_trends_tweet") as? UserTweetFragment
        val restoredReply = childFragmentManager.findFragmentByTag("expert_trends_reply") as? UserHomeReplyFragment
        userTweetFragment = restoredTweet ?: UserTweetFragment.newInstance(uid,true)
        userHomeReplyFragment = restoredReply ?: UserHomeReplyFragment.newInstance(uid,true)
        childFragmentManager.beginTransaction().apply {
            if (restoredTweet == null) add(requireView().findViewById<FragmentContainerView>(R.id.expert_home_trends_container).id,userTweetFragment,"expert_trends_tweet")
            if (restoredReply == null) add(requireView().findViewById<FragmentContainerView>(R.id.expert_home_trends_container).id,userHomeReplyFragment,"expert_trends_reply")
            // Applied to restored children too, so the replies list always starts hidden.
            hide(userHomeReplyFragment)
        }.commit()
        requireView().findViewById<MaterialRadioButton>(R.id.expert_home_trends_radio_post).isChecked = true
    }

    private fun switchFragment(isTweet:Boolean){
        childFragmentManager.beginTransaction().apply {
            if (isTweet){
                hide(userHomeReplyFragment)
                show(userTweetFragment)
            }else{
                hide(userTweetFragment)
                show(userHomeReplyFragment)
            }
        }.commit()
    }
}
