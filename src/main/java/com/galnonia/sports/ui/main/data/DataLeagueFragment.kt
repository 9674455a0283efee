/*
 * Shows a sport's data categories as tabs over a ViewPager, one page per category. initView reads
 * the isFootball argument, shows the modify icon only for football, attaches itself to
 * DataViewModel and asks it to load categories. The model answers through the IDataView callback
 * initCategory, which builds one DataSeasonFragment per hot class and ties the tab layout to the
 * pager. The list callbacks inherited from IBaseListView do nothing here.
 */
package com.galnonia.sports.ui.main.data

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.go
import com.galnonia.sports.widgets.MyTabLayout
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class DataLeagueFragment : BaseFragment(R.layout.data_type_fragment), IDataView {

    private val model: DataViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // A missing argument bundle or a missing key both give true, so a fragment made without
        // newInstance behaves as football.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        view!!.findViewById<ImageView>(R.id.data_tab_modify).visibility = if (isFootball) View.VISIBLE else View.GONE
        // The fragment is attached before the sport flag is set and the load is requested, so the
        // model's answer to initCategory has a view to report to.
        model.attach(this)
        model.setIsFootball(isFootball)
        model.initCategory()
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    override fun clearListData() {
    }

    override fun finishLoadWithWrong(wrong: String) {
    }

    /**
     * 加载各项数据
     */
    override fun initCategory(data: DataCategoryWrapper) {

        // A null or empty tab list leaves the screen as it is, and the modify icon gets no click
        // handler.
        if (data.tabList.isNullOrEmpty()) {
            return
        }
        view!!.findViewById<ImageView>(R.id.data_tab_modify).also {
            // Ignore repeated clicks within 800 ms
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                // A view that is Checkable skips the time check; for other views, clicks at 1000
                // ms and then 1500 ms differ by 500, which is not over 800, so the second click is
                // dropped.
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    go("/sport/league/", Bundle())
                }
            }
        }

        val isFootball = arguments?.getBoolean("isFootball", true) ?: true

        view!!.findViewById<ViewPager>(R.id.data_type_viewpager).also {
            // The limit equals the tab count, so with 5 tabs all 5 season pages stay alive while
            // switching.
            it.offscreenPageLimit = data.tabList.size
        }

        val fragmentList = arrayListOf<Fragment>()
        // Pages come from classData.hotTopClass, titles from tabList, and the two are paired by
        // position; a null hotTopClass leaves the pager without pages.
        data.classData.hotTopClass?.forEach { sportHotClass ->
            fragmentList.add(DataSeasonFragment.newInstance(
                isFootball,
                sportHotClass
            ))
        }

        view!!.findViewById<ViewPager>(R.id.data_type_viewpager).also {
            // The child fragment manager makes this fragment the owner of the pages.
            it.adapter = MyFragmentAdapter(childFragmentManager, fragmentList)
        }

        view!!.findViewById<MyTabLayout>(R.id.data_type_tabLayout).also {
            it.setupViewPagerWithDots(view!!.findViewById(R.id.data_type_viewpager), data.tabList)
        }

    }

    companion object {
        /**
         * The sport flag is kept in arguments so it is still there when the fragment is recreated.
         */
        fun newInstance(
            isFootball: Boolean
        ) = DataLeagueFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isFootball", isFootball)
            }
        }
    }


}
