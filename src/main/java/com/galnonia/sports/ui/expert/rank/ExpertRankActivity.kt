/*
 * Hosts a football and a basketball ExpertRankFragment in one container and switches between them
 * with a radio group. initView first fills filterIndex from the intent. It then reuses fragments
 * the system restored by tag, or else creates new ones with that index. Only a fresh launch adds
 * them to the container, with basketball hidden.
 */
package com.galnonia.sports.ui.expert.rank

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.FragmentContainerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.singleClick

class ExpertRankActivity : BaseActivity(R.layout.expert_rank_activity) {

    @JvmField
    var filterIndex: Int = 0

    private lateinit var footballFragment: ExpertRankFragment

    private lateinit var basketBallFragment: ExpertRankFragment

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before the fragments are created below, because it sets filterIndex from the
        // intent and both fragments receive that value.
        ARouter.getInstance().inject(this)
        findViewById<ImageView>(R.id.expert_rank_back).singleClick(800) {
            finish()
        }
        // Only the two known button ids switch fragments; the when ignores any other id.
        findViewById<RadioGroup>(R.id.expert_recommend_radio).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                findViewById<MaterialRadioButton>(R.id.expert_recommend_football).id -> switchFragment(true)
                findViewById<MaterialRadioButton>(R.id.expert_recommend_basketball).id -> switchFragment(false)
            }
        }

        // After recreation the FragmentManager has already restored the tagged fragments, so these
        // lookups reuse them instead of making new, unattached copies.
        footballFragment = supportFragmentManager.findFragmentByTag("football") as? ExpertRankFragment
            ?: ExpertRankFragment.newInstance(1, filterIndex)
        basketBallFragment = supportFragmentManager.findFragmentByTag("basketball") as? ExpertRankFragment
            ?: ExpertRankFragment.newInstance(0, filterIndex)

        // Adding only on first creation keeps restored fragments from being added to the container
        // a second time.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(findViewById<FragmentContainerView>(R.id.expert_recommend_container).id, footballFragment, "football")
                add(findViewById<FragmentContainerView>(R.id.expert_recommend_container).id, basketBallFragment, "basketball")
                hide(basketBallFragment)
            }.commit()
        }
    }

    /**
     * Hides one fragment and shows the other in a single transaction, so both stay added.
     */
    private fun switchFragment(isFootball: Boolean) {
        supportFragmentManager.beginTransaction().apply {
            if (isFootball) {
                hide(basketBallFragment)
                show(footballFragment)
            } else {
                hide(footballFragment)
                show(basketBallFragment)
            }
        }.commit()
    }

    override fun provideStatusBar(): View {
        return this.findViewById(com.galnonia.sports.R.id.fakeStatusBar)
    }
}
