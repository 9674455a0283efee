/*
 * Shows two match lists, one per sport, in one container and switches between them with a radio
 * group. Switching hides one list and shows the other instead of replacing it, so both fragments
 * stay added and keep their state. On first creation both fragments are added under the tags
 * "football" and "basketball", and basketball is hidden. After recreation the fragment manager
 * restores them, and the tags let the activity find them again. switchFragment uses both fields,
 * so initView must have assigned them before any check change reaches it.
 */
package com.galnonia.sports.ui.expert.publish

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.singleClick

class MatchListActivity : BaseActivity(R.layout.expert_publish_match_list_activity) {

    private lateinit var footballFragment: PublishMatchListFragment
    private lateinit var basketBallFragment: PublishMatchListFragment


    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.match_list_back).singleClick {
            finish()
        }

        // Each branch compares the checked id with a radio button's id, and any other id is
        // ignored.
        findViewById<RadioGroup>(R.id.expert_publish_match_list_radio).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                findViewById<MaterialRadioButton>(R.id.expert_publish_football).id -> {
                    switchFragment(true)
                }
                findViewById<MaterialRadioButton>(R.id.expert_publish_basketball).id -> {
                    switchFragment(false)
                }
            }
        }

        // A fragment restored under its tag is reused. Otherwise a new one is built, with 3 for
        // football here and 2 for basketball below passed as the sport id.
        footballFragment = (supportFragmentManager.findFragmentByTag("football") as? PublishMatchListFragment)
            ?: PublishMatchListFragment.newInstance(3)
        basketBallFragment = (supportFragmentManager.findFragmentByTag("basketball") as? PublishMatchListFragment)
            ?: PublishMatchListFragment.newInstance(2)
        // On recreation the manager has already re-added both fragments and their hidden state, so
        // adding them again would duplicate them.
        if (savedInstanceState != null) return

        supportFragmentManager.beginTransaction().apply {
            add(findViewById<FragmentContainerView>(R.id.expert_publish_container).id,footballFragment,"football")
            add(findViewById<FragmentContainerView>(R.id.expert_publish_container).id,basketBallFragment,"basketball")
            hide(basketBallFragment)
        }.commit()

    }

    /**
     * @param isFootball 是否为足球
     */
    private fun switchFragment(isFootball : Boolean){
        // Hide and show are committed in one transaction, so only one list is visible after it
        // runs.
        supportFragmentManager.beginTransaction().apply {
            if(isFootball){
                hide(basketBallFragment)
                show(footballFragment)
            }else{
                hide(footballFragment)
                show(basketBallFragment)
            }
        }.commit()
    }

    override fun provideStatusBar(): View? {
        return findViewById(R.id.fakeStatusBar)
    }


}
