/*
 * Shows the game-rule screen as two swipeable tabs, one for the guessing rules and one for the
 * reward rules, each backed by its own GameRuleFragment. initView reads both rule lists from the
 * launching intent and hands them to initCategory, which builds the titles, the fragment pages and
 * the pager adapter, then links the tab strip to the pager.
 */
package com.galnonia.sports.ui.game.rule

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlinx.android.synthetic.main.game_rule_activity.*

class GameRuleActivity : BaseActivity(R.layout.game_rule_activity) {

    override fun initView(savedInstanceState: Bundle?) {

        toolbar_title.text = "玩法说明"


        // A missing extra becomes an empty list at the call below, so initCategory never receives
        // null.
        var ruleList = intent.getParcelableArrayListExtra<GameHomeDataResp.GuessGameRulesViewModel>("ruleList")
        var rewardList = intent.getParcelableArrayListExtra<GameHomeDataResp.GuessGameRulesViewModel>("rewardList")
        initCategory(ruleList?: arrayListOf(), rewardList?: arrayListOf())


    }


    private fun initCategory(ruleList: ArrayList<GameHomeDataResp.GuessGameRulesViewModel>, rewardList: ArrayList<GameHomeDataResp.GuessGameRulesViewModel>) {
        // Each list needs at least one entry, because its first element supplies the tab title;
        // otherwise the pager is left without an adapter.
        if (!(ruleList.isNotEmpty() && rewardList.isNotEmpty())) {
            return
        }
        // A null gamesRulesType on the first element falls back to the fixed label for that tab.
        val categories = mutableListOf(ruleList[0].gamesRulesType ?: "竞猜规则", rewardList[0].gamesRulesType ?: "奖励规则")
        //初始化viewpager
        if (categories.isEmpty()) {
            return
        }
        // A limit equal to the page count keeps every page's fragment alive instead of rebuilding
        // it on each swipe.
        game_rule_viewpager.offscreenPageLimit = categories.size
        val listFragment = ArrayList<Fragment>()
        listFragment.add(GameRuleFragment.newInstance(ruleList))
        listFragment.add(GameRuleFragment.newInstance(rewardList))

        game_rule_viewpager.adapter = MyFragmentAdapter(supportFragmentManager,  listFragment, categories)
        game_rule_viewpager.setCanScroll(true)
        // The tab strip is attached after the adapter is set, so it has pages and titles to build
        // tabs from.
        game_rule_smartTab.setViewPager(game_rule_viewpager)

    }
}
