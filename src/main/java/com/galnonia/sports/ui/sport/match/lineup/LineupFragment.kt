/*
 * Shows a match's lineup: reads the event id, sport flag and team names and logos from the
 * fragment arguments, fills the two team headers and sets up a list that renders only lineup
 * items. It attaches itself to its SportMatchViewModel as the view and then calls init. Later
 * calls made on it through ISportMatchView, such as updateList and showTip, fill the list or show
 * a tip. A String observer sets the field name label. onResume asks for lineup data only while the
 * list is empty, and an optional ad block comes from the hosting activity.
 */
package com.galnonia.sports.ui.sport.match.lineup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.open
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.ui.sport.match.ISportMatchView
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import com.galnonia.sports.ui.sport.match.SportMatchViewModel
import com.galnonia.sports.ui.sport.match.viewholder.MatchLineupItemData
import com.galnonia.sports.ui.sport.match.viewholder.MatchLineupItemDelegate
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class LineupFragment: BaseFragment(R.layout.sport_match_lineup_fragment), ISportMatchView {
    /**
     * Scoped to this fragment through viewModels, so each LineupFragment gets its own model
     * instance rather than sharing the activity's.
     */
    private val model by viewModels<SportMatchViewModel>()

    override fun initView(savedInstanceState: Bundle?) {

        // getInt yields 0 when the key is absent, and the elvis also covers missing arguments.
        val id = arguments?.getInt("id") ?: 0

        // Missing arguments or a missing key both default to football.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        arguments?.getInt("homeTeamId")
        val homeTeamName = arguments?.getString("homeTeamName") ?: ""
        val homeTeamLogo = arguments?.getString("homeTeamLogo") ?: ""
        arguments?.getInt("guestTeamId")
        val guestTeamName = arguments?.getString("guestTeamName") ?: ""
        val guestTeamLogo = arguments?.getString("guestTeamLogo") ?: ""


        requireView().findViewById<TextView>(R.id.match_lineup_homeTeam).text = homeTeamName
        requireView().findViewById<CircleImageView>(R.id.match_lineup_homeTeam_logo).apply {
            bind(homeTeamLogo, R.mipmap.default_team_logo)
        }
        requireView().findViewById<TextView>(R.id.match_lineup_guestTeam).text = guestTeamName
        requireView().findViewById<CircleImageView>(R.id.match_lineup_guestTeam_logo).apply {
            bind(guestTeamLogo, R.mipmap.default_team_logo)
        }

        // Refresh and load-more are turned off, so rows appear only when updateList delivers a
        // batch.
        requireView().findViewById<LoadRefreshLayout>(R.id.match_lineup_list).apply {
            this.loadAdapter.register(MatchLineupItemData::class.java, MatchLineupItemDelegate())
            this.setEnableRefresh(false)
            this.setEnableLoadMore(false)
            addItemDecoration(SpaceItemDecoration(1.dp))
        }

        // Bound to viewLifecycleOwner, so updates stop once this view is destroyed, and a
        // recreated view registers a fresh observer.
        model.getObserver<String>(String::class.java).observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.match_lineup_field_name).text = it
        }

        // attach runs before init, so the model already holds this view when init starts.
        model.attach(this)

        model.init(isFootball, id)

        initAdData()
    }

    private fun initAdData() {
        // The cast throws if the fragment is hosted by any activity other than SportMatchActivity.
        // A null result keeps the whole ad layout hidden.
        val ad = (requireActivity() as SportMatchActivity).provideAdData(3)
        requireView().findViewById<View>(R.id.match_lineup_adLayout).isVisible = ad != null
        if (ad != null) {
            requireView().findViewById<TextView>(R.id.article_item_ad_title).text = ad.title
            requireView().findViewById<ImageView>(R.id.article_item_ad_cover).apply {
                bind(ad.imgUrl)
                singleClick(800L) {
                    ad.open()
                }
            }

            requireView().findViewById<ImageView>(R.id.article_item_ad_close).apply {
                singleClick(800L) {
                    // Closing only hides the layout of the current view; the ad is shown again the
                    // next time initView runs and an ad is provided.
                    requireView().findViewById<View>(R.id.match_lineup_adLayout).gone()
                }
            }
        }
    }

    companion object {
        fun newInstance(sportEventId: Int, isFootball: Boolean,
                            homeTeamId: Int?, homeTeamName: String?, homeTeamLogo: String?,
                            guestTeamId: Int?, guestTeamName: String?, guestTeamLogo: String?): LineupFragment {
            val args = Bundle().apply {
                putInt("id", sportEventId)
                putBoolean("isFootball", isFootball)
                // Null team ids are stored as 0. Null names and logos are stored as null, and
                // initView turns them into empty strings.
                putInt("homeTeamId", homeTeamId?: 0)
                putString("homeTeamName", homeTeamName)
                putString("homeTeamLogo", homeTeamLogo)
                putInt("guestTeamId", guestTeamId?: 0)
                putString("guestTeamName", guestTeamName)
                putString("guestTeamLogo", guestTeamLogo)
            }
            return LineupFragment().apply {
                arguments = args
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, but reloads only while the list holds no items, so a screen that
        // is already filled is not fetched again.
        if (requireView().findViewById<LoadRefreshLayout>(R.id.match_lineup_list).items.isEmpty()) {
            model.getLineupData()
        }
    }

    override fun clearListData() {

    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // Passes a mutable copy of the rows together with the noMoreData flag.
        requireView().findViewById<LoadRefreshLayout>(R.id.match_lineup_list).loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    override fun showTip(tip: String, imgRes: Int) {
        requireView().findViewById<LoadRefreshLayout>(R.id.match_lineup_list).showTip(tip, imgRes)
    }

    override fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?) {
    }

    override fun followActionSucceed() {
    }

    override fun finishLoadWithWrong(wrong: String) {

    }
}
