/*
 * Hosts the football and basketball league screens in one container and switches between them with
 * a radio group. Both child fragments are added once under fixed tags and stay alive. Switching
 * only hides one and shows the other, so each keeps its own state. After recreation, the tagged
 * children are looked up again instead of being added a second time.
 */
package com.galnonia.sports.ui.main.data

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment

class DataFragment: BaseFragment(R.layout.main_data_fragment) {

    private lateinit var footballFragment: DataLeagueFragment
    private lateinit var basketBallFragment: DataLeagueFragment

    override fun initView(savedInstanceState: Bundle?) {
        view!!.findViewById<RadioGroup>(R.id.data_radio)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId){
                    // Each button's id is read from the inflated layout. A checked id that matches
                    // neither button falls through the when and is ignored.
                    view!!.findViewById<MaterialRadioButton>(R.id.data_radio_football).id -> {
                        switchFragment(true)
                    }
                    view!!.findViewById<MaterialRadioButton>(R.id.data_radio_basketball).id -> {
                        switchFragment(false)
                    }
                }
        }
        val restoredFootball = childFragmentManager.findFragmentByTag("football") as? DataLeagueFragment
        val restoredBasketBall = childFragmentManager.findFragmentByTag("basketball") as? DataLeagueFragment
        // Both tagged fragments must be found. If either one is missing, the code creates and adds
        // two new ones.
        if (restoredFootball != null && restoredBasketBall != null) {
            footballFragment = restoredFootball
            basketBallFragment = restoredBasketBall
            return
        }
        footballFragment = DataLeagueFragment.newInstance(true)
        basketBallFragment = DataLeagueFragment.newInstance(false)
        // Both fragments go into the same container. Football stays visible and basketball is
        // added hidden.
        childFragmentManager.beginTransaction()
            .add(view!!.findViewById<FragmentContainerView>(R.id.data_container).id, footballFragment, "football")
            .add(view!!.findViewById<FragmentContainerView>(R.id.data_container).id, basketBallFragment, "basketball")
            .hide(basketBallFragment)
            .commit()
    }

    /**
     * The transaction hides the current fragment and shows the other one without replacing either,
     * so neither fragment is recreated.
     */
    private fun switchFragment(isFootball: Boolean){
        childFragmentManager.beginTransaction().apply {
            if (isFootball){
                hide(basketBallFragment)
                show(footballFragment)
            }else{
                hide(footballFragment)
                show(basketBallFragment)
            }
        }.commit()
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the status bar spacer is set up again whenever the screen
        // comes back.
        initStatusBar(view!!.findViewById<View>(R.id.fakeStatusBar), true)
    }
}
