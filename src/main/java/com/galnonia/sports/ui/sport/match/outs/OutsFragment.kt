/*
 * Shows a match's "outs" pages in a pager: one football page, or four basketball section pages
 * that a radio group switches between. newInstance packs the match id, sport flag, team logos and
 * starting section into arguments, and initView reads them back. initView fills the ad banner from
 * the hosting SportMatchActivity, attaches the radio listener, builds the pager, and only then
 * checks the requested section. Checking that section fires the listener, which moves the pager to
 * the matching page.
 */
package com.galnonia.sports.ui.sport.match.outs

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.open
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class OutsFragment : BaseFragment(R.layout.sport_match_outs_fragment) {

    companion object {
        /**
         * The argument keys written here must match the keys initView reads. basketballSection
         * defaults to 1, the first quarter page.
         */
        fun newInstance(
            sportEventId: Int,
            isFootball: Boolean,
            homeLogo: String,
            guestLogo: String,
            basketballSection: Int = 1
        ): OutsFragment {
            val args = Bundle()
            args.putInt("id", sportEventId)
            args.putBoolean("isFootball", isFootball)
            args.putString("homeLogo", homeLogo)
            args.putString("guestLogo", guestLogo)
            args.putInt("basketballSection", basketballSection)

            val fragment = OutsFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // When arguments are null the fallbacks apply: id 0, football true and empty logo strings.
        val id = arguments?.getInt("id", 0) ?: 0
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val homeLogo = arguments?.getString("homeLogo") ?: ""
        val guestLogo = arguments?.getString("guestLogo") ?: ""

        // This runs inside initView because it needs requireView(). It also casts the host
        // activity, so any other host throws a ClassCastException.
        initAdData()

        val radioLayout = requireView().findViewById<LinearLayout>(R.id.match_outs_radio_layout)
        // Football has a single page, so the section selector is shown only for basketball.
        radioLayout.visibility = if (isFootball) View.GONE else View.VISIBLE

        val section1 = requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section1)
        // Section 1 is checked before the listener is attached, so this does not page; the pager
        // starts on page 0 anyway.
        section1.isChecked = true

        val radioGroup = requireView().findViewById<RadioGroup>(R.id.match_outs_radio)
        // Maps the four section buttons to pager indexes 0 to 3. Unknown ids fall through and
        // leave the pager where it is.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section1).id -> {
                    val viewPager = requireView().findViewById<MyViewPager>(R.id.match_outs_viewpager)
                    viewPager.currentItem = 0
                }
                requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section2).id -> {
                    val viewPager = requireView().findViewById<MyViewPager>(R.id.match_outs_viewpager)
                    viewPager.currentItem = 1
                }
                requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section3).id -> {
                    val viewPager = requireView().findViewById<MyViewPager>(R.id.match_outs_viewpager)
                    viewPager.currentItem = 2
                }
                requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section4).id -> {
                    val viewPager = requireView().findViewById<MyViewPager>(R.id.match_outs_viewpager)
                    viewPager.currentItem = 3
                }
            }
        }

        // Page order sets the index each radio button targets: basketball section n sits at index
        // n - 1.
        val fragmentList: MutableList<Fragment> = ArrayList()
        if (isFootball) {
            fragmentList.add(FootballOutsChildFragment.newInstance(id))
        } else {
            fragmentList.add(BasketballOutsFragment.newInstance(id, 1, homeLogo, guestLogo))
            fragmentList.add(BasketballOutsFragment.newInstance(id, 2, homeLogo, guestLogo))
            fragmentList.add(BasketballOutsFragment.newInstance(id, 3, homeLogo, guestLogo))
            fragmentList.add(BasketballOutsFragment.newInstance(id, 4, homeLogo, guestLogo))
        }

        val viewPager = requireView().findViewById<MyViewPager>(R.id.match_outs_viewpager)
        // A limit of 4 keeps every page, at most four, alive, so switching sections does not
        // rebuild them.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = MyFragmentAdapter(childFragmentManager, fragmentList)

        // Football has no section to restore, so the rest is skipped.
        if (isFootball) {
            return
        }

        // Bundle.getInt without a default gives 0 for a missing key, and the elvis fallback
        // applies only when arguments is null. A value outside 1 to 4 matches no branch, and the
        // pager stays on page 0.
        val basketballSection = arguments?.getInt("basketballSection") ?: 1

        debug(basketballSection)

        // Example: section 3 checks the third button, the listener sets currentItem to 2, and the
        // third basketball page shows. For section 1 the button is already checked, so no change
        // event fires.
        when (basketballSection) {
            1 -> {
                val radioButton = requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section1)
                radioButton.isChecked = true
            }
            2 -> {
                val radioButton = requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section2)
                radioButton.isChecked = true
            }
            3 -> {
                val radioButton = requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section3)
                radioButton.isChecked = true
            }
            4 -> {
                val radioButton = requireView().findViewById<MaterialRadioButton>(R.id.match_outs_radio_section4)
                radioButton.isChecked = true
            }
        }
    }

    /**
     * Shows the banner only when the activity provides an ad for slot 2; otherwise the layout is
     * hidden and nothing is bound.
     */
    private fun initAdData() {
        val matchEventActivity = requireActivity() as SportMatchActivity
        val ad: AdData? = matchEventActivity.provideAdData(2)

        val visible = if (ad == null) View.GONE else View.VISIBLE
        val layout = requireView().findViewById<View>(R.id.match_outs_adLayout)
        layout.visibility = visible

        if (ad == null) return

        val title = requireView().findViewById<TextView>(R.id.article_item_ad_title)
        title.text = ad.title

        val cover = requireView().findViewById<ImageView>(R.id.article_item_ad_cover)
        cover.bind(ad.imgUrl)

        val coverLink = requireView().findViewById<ImageView>(R.id.article_item_ad_cover)
        // The cover image opens the ad. Clicks are throttled through singleClick with 800.
        coverLink.singleClick(800) {
            ad.open()
        }

        val close = requireView().findViewById<ImageView>(R.id.article_item_ad_close)
        // Closing only hides the banner layout in this view.
        close.singleClick(800) {
            val adLayout = requireView().findViewById<View>(R.id.match_outs_adLayout)
            adLayout.gone()
        }

    }

}
