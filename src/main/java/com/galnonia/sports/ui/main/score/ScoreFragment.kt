/*
 * Hosts two ScoreTypeFragment children, football and basketball, in one container and switches
 * between them by hiding one and showing the other when the radio group changes. Everything is
 * wired in onResume, not initView. It sets up the status bar, the game-entry visibility, the
 * search and game click handlers and the radio listener. It then either re-binds the existing
 * children by tag or creates and adds both. switchFragment reads both lateinit fields, which
 * onResume assigns in the same call that registers the radio listener.
 */
package com.galnonia.sports.ui.main.score

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.FragmentContainerView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick

class ScoreFragment : BaseFragment(R.layout.main_score_fragment) {

    private lateinit var footballFragment: ScoreTypeFragment
    private lateinit var basketBallFragment: ScoreTypeFragment

    /**
     * Both children stay added and only their visibility toggles, so each keeps its own pages and
     * state across switches.
     */
    private fun switchFragment(isFootball: Boolean) {
        val ft = childFragmentManager.beginTransaction()
        if (isFootball) {
            ft.hide(basketBallFragment)
            ft.show(footballFragment)
        } else {
            ft.hide(footballFragment)
            ft.show(basketBallFragment)
        }
        ft.commit()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        initStatusBar(requireView().findViewById<View>(R.id.fakeStatusBar), true)
        requireView().findViewById<ImageView>(R.id.score_goto_game).let {
            it.visibility = if (AppConfig.hideGame) {
                View.INVISIBLE
            } else View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.score_search).singleClick(800) {
            val bundle = Bundle()
            bundle.putInt("searchType", 3)
            go("/search/", bundle)
        }
        requireView().findViewById<ImageView>(R.id.score_goto_game).singleClick(800) {
            go("/game/")
        }
        val radio = requireView().findViewById<RadioGroup>(R.id.score_radio)
        // Any checked id other than the two sport buttons is ignored.
        radio.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.score_radio_football -> {
                    switchFragment(true)
                }
                R.id.score_radio_basketball -> {
                    switchFragment(false)
                }
            }
        }
        // Child fragments are only set up once
        if (childFragmentManager.fragments.isNotEmpty()) {
            footballFragment = childFragmentManager.findFragmentByTag("football") as ScoreTypeFragment
            basketBallFragment = childFragmentManager.findFragmentByTag("basketball") as ScoreTypeFragment
            return
        }
        footballFragment = ScoreTypeFragment.newInstance(true)
        basketBallFragment = ScoreTypeFragment.newInstance(false)
        val ft = childFragmentManager.beginTransaction()
        requireView().findViewById<FragmentContainerView>(R.id.score_container).let {
            ft.add(it.id, footballFragment, "football")
        }
        requireView().findViewById<FragmentContainerView>(R.id.score_container).let {
            ft.add(it.id, basketBallFragment, "basketball")
        }
        // Football starts visible and basketball is added hidden, which is the same state
        // switchFragment(true) produces.
        ft.hide(basketBallFragment)
        ft.commit()
    }
}
