/*
 * Shows the season view of one league, passed as a parcelable HotTopClass under "data". The
 * toolbar shows the league's name, and a DataSeasonFragment built with true and that league fills
 * the container.
 */
package com.galnonia.sports.ui.main.data.league

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.ui.main.data.DataSeasonFragment

class LeagueSeasonActivity : BaseActivity(R.layout.data_league_season_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is missing, a toast is shown and setup stops, so neither the title nor the
        // fragment is set.
        val data = intent.getParcelableExtra<SportClassResp.HotTopClass>("data") ?: run {
            toast("数据错误")
            return
        }
        findViewById<TextView>(R.id.toolbar_title).text = data.name
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The fragment is added only on first creation; a restored one is kept in the
            // container.
            transaction.add(findViewById<FragmentContainerView>(R.id.league_season_container).id, DataSeasonFragment.newInstance(true, data))
            transaction.commit()
        }
    }
}
