/*
 * Shows the account's coin records for one selected month across three tabs of CoinDetailFragment
 * pages. The month is held as a "yyyy/MM" string, starting at the current month. Picking a month
 * in the time picker stores the new string, removes the current fragments and rebuilds the tabs
 * and the pager adapter with pages created for that month.
 */
package com.galnonia.sports.ui.user.coin

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.TimeUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import com.galnonia.sports.widgets.dialog.TimePickerDialog

class CoinDetailActivity : BaseActivity(R.layout.coin_detail_activity) {
    private val fragmentList = mutableListOf<Fragment>()
    /**
     * This string's format must match the "yyyy/MM" pattern used to parse it back for the picker's
     * starting value.
     */
    private var time = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM")

    override fun initView(savedInstanceState: Bundle?) {
        val back = findViewById<ImageView>(R.id.coin_detail_back)
        back.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - back.lastClickTime > 800L || back is Checkable) {
                back.lastClickTime = currentTime
                finish()
            }
        }
        findViewById<TextView>(R.id.coin_detail_time).text = time
        val timeView = findViewById<TextView>(R.id.coin_detail_time)
        timeView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - timeView.lastClickTime > 800L || timeView is Checkable) {
                timeView.lastClickTime = currentTime
                // The picker starts at the selected month, and the current time is passed as its
                // maximum.
                TimePickerDialog(this, TimeUtils.string2Millis(time, "yyyy/MM"), false, maxMillisecond = System.currentTimeMillis()).apply {
                    setOnChooseCallback { time ->
                        resetWithTime(time)
                    }
                }.show()
            }
        }

        initCategory()
    }

    private fun initCategory() {
        val categories = arrayListOf<String>("全部", "入账", "出账")
        if (categories.isEmpty()) {
            return
        }

        // With the limit equal to the tab count (3), the pager keeps every page alive instead of
        // recreating it on each swipe.
        findViewById<MyViewPager>(R.id.coin_detail_viewpager).offscreenPageLimit = categories.size

        // The indices 0, 1 and 2 follow the order of the labels in categories, and the adapter
        // pairs fragmentList with the labels by position. Each page reads the time field as it
        // stands at this call.
        fragmentList.add(CoinDetailFragment.newInstance(0, time))
        fragmentList.add(CoinDetailFragment.newInstance(1, time))
        fragmentList.add(CoinDetailFragment.newInstance(2, time))
        findViewById<MyViewPager>(R.id.coin_detail_viewpager).adapter = MyFragmentAdapter(supportFragmentManager, fragmentList, categories)
        findViewById<MyViewPager>(R.id.coin_detail_viewpager).setCanScroll(true)
        findViewById<SmartTabLayout>(R.id.coin_detail_smartTab).setViewPager(findViewById<MyViewPager>(R.id.coin_detail_viewpager))
    }

    /**
     * time must be updated before initCategory runs, because the new fragments are created from
     * the field. Each old fragment is removed in its own transaction, and commit only schedules
     * the removal. The list is then cleared, so the rebuilt adapter holds only new pages.
     */
    private fun resetWithTime(time: String) {
        this.time = time
        findViewById<TextView>(R.id.coin_detail_time).text = time
        for (frag in fragmentList) {
            supportFragmentManager.beginTransaction().apply {
                remove(frag)
                commit()
            }
        }
        fragmentList.clear()

        initCategory()
    }

    override fun provideStatusBar(): View = findViewById(R.id.coin_detail_fakeStatusBar)
}
