/*
 * Shows one category's data for a chosen season as four tabs: points, player ranking, team ranking
 * and matches. initView reads the category from arguments, shows the first season's name and opens
 * a season picker on click. onResume builds the pages for season 0 only while no child fragment
 * exists yet. Picking a season stores its index, updates the label and rebuilds all four pages
 * through initCategory. The same fragmentList object is held by the adapter, so clearing and
 * refilling it changes what the pager shows.
 */
package com.galnonia.sports.ui.main.data

import android.graphics.Color
import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.ui.main.data.match.DataMatchFragment
import com.galnonia.sports.ui.main.data.player.DataPlayerFragment
import com.galnonia.sports.ui.main.data.point.DataTeamPointFragment
import com.galnonia.sports.ui.main.data.team.DataTeamFragment
import com.galnonia.sports.widgets.MyTabLayout
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class DataSeasonFragment : BaseFragment(R.layout.data_list_fragment) {

    /**
     * ViewPager中绑定的Fragment集合
     */
    private val fragmentList = mutableListOf<Fragment>()

    /**
     * ViewPager绑定的适配器
     */
    private lateinit var fragmentStateAdapter: MyFragmentAdapter

    /**
     * 分类详情
     */
    private lateinit var categoryInfo: SportClassResp.HotTopClass

    /**
     * 赛季
     */
    private var currentSeasonPosition = 0

    /**
     * The adapter is created once and wraps fragmentList by reference, so it is reused across
     * season changes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //当前适配器
        fragmentStateAdapter = MyFragmentAdapter(
            childFragmentManager,
            fragmentList
        )

        //取出数据
        categoryInfo = this.arguments?.getParcelable("categoryInfo")!!

        view!!.findViewById<TextView>(R.id.data_list_season_text).also {

            // categoryInfo must have been stored by newInstance and must have at least one season;
            // otherwise the not-null assertion above or this index throws.
            it.text = categoryInfo.seasons[0].name

            // Ignore repeated clicks within 800 ms
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    showSeasonSelectedDialog()
                }
            }
        }

    }


    /**
     * 选择栏目弹窗
     */
    fun showSeasonSelectedDialog() {
        // Picker rows follow the order of seasons, so a picked row index is also an index into
        // seasons.
        val optionsData = ArrayList<String>().also {
            categoryInfo.seasons.forEach { it1 ->
                it.add(it1.name)
            }
        }

        OptionsPickerBuilder(requireContext(),
            OnOptionsSelectListener { options1, options2, options3, v ->
                currentSeasonPosition = options1
                // options1 is the row picked in the first, and only, column.
                val season = categoryInfo.seasons[options1]
                view!!.findViewById<TextView>(R.id.data_list_season_text).also {
                    it.text = season.name
                }
                initCategory(options1)
            })
            .setTitleBgColor(Color.WHITE)
            .setContentTextSize(20)
            .setCancelColor(getColour(R.color.grey_999999))
            .setCancelText("取消")
            .setSubmitColor(getColour(R.color.colorPrimary))
            .setSubmitText("确定")
            .build<String>().also {
                // Only the first column is filled; the second and third columns are null.
                it.setNPicker(optionsData, null, null)
                it.show()
                // Preselection happens after show, so after picking index 2 the picker reopens on
                // row 2.
                it.setSelectOptions(currentSeasonPosition)
            }
    }


    /**
     * 重置Fragment
     */
    override fun onResume() {
        super.onResume()
        // Once pages exist, returning to this fragment does not rebuild them, so the chosen season
        // is kept.
        if (childFragmentManager.fragments.isEmpty()) {
            initCategory(0)
        }
    }

    private fun initCategory(seasonPosition: Int=0) {
        // Titles are listed in the same order as the four fragments added below, and the tab
        // layout pairs them by position.
        val arrayList = arrayListOf("积分", "球员榜", "球队榜", "比赛")
        if (arrayList.isNullOrEmpty()) {
            return
        }

        val isFootball = arguments?.getBoolean("isFootball", true) ?: true

        val season = categoryInfo.seasons[seasonPosition]
        view!!.findViewById<MyViewPager>(R.id.data_list_viewpager).also {
            // A limit of 4 keeps all four pages alive.
            it.offscreenPageLimit = arrayList.size
        }

        fragmentList.clear()
        // The adapter is told the list is empty before new pages are added, so the old pages are
        // dropped.
        fragmentStateAdapter.notifyDataSetChanged()

        // The season id here is the same as season.id used by the other three pages.
        fragmentList.add(
            DataTeamPointFragment.newInstance(
                isFootball,
                categoryInfo.id,
                categoryInfo.seasons[seasonPosition].id
            )
        )
        fragmentList.add(
            DataPlayerFragment.newInstance(
                isFootball,
                categoryInfo.id,
                season.id,
                season.playerRankType ?: arrayListOf()
            )
        )
        fragmentList.add(
            DataTeamFragment.newInstance(
                isFootball,
                categoryInfo.id,
                season.id,
                season.playerRankType ?: arrayListOf()
            )
        )
        fragmentList.add(
            DataMatchFragment.newInstance(
                isFootball,
                categoryInfo.id,
                season.id,
                season.round ?: arrayListOf()
            )
        )

        view!!.findViewById<MyViewPager>(R.id.data_list_viewpager).also {
            // Setting the adapter again makes the pager load the refilled list.
            it.adapter = fragmentStateAdapter
        }

        view!!.findViewById<MyTabLayout>(R.id.data_list_tabLayout).also {
            // The tab layout is bound again on each rebuild, pairing the four titles with the four
            // pages.
            it.setupViewPager(view!!.findViewById<MyViewPager>(R.id.data_list_viewpager), arrayList)
        }

    }

    companion object {
        /**
         * Both the sport flag and the parcelled category go into arguments, which initView and
         * initCategory read back.
         */
        fun newInstance(
            isFootball: Boolean,
            categoryInfo: SportClassResp.HotTopClass
        ) = DataSeasonFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isFootball", isFootball)
                putParcelable("categoryInfo", categoryInfo)
            }
        }
    }


}
