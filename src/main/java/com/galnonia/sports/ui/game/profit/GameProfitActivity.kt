/*
 * Shows the signed-in user's game record. The avatar and name come from the cached user info in
 * AppConfig. The statistics arrive through getProfitDataSucceed after initView asks the model for
 * them. An optional ad, passed in as a serialized string through ARouter, shows as a clickable
 * banner only when that string is not empty. The list callbacks of IGameView do nothing here.
 */
package com.galnonia.sports.ui.game.profit

import android.os.Bundle
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.open
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.game.GameProfitResp
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.ui.game.GameViewModel
import com.galnonia.sports.ui.game.IGameView
import kotlinx.android.synthetic.main.game_profit_activity.*

/**
 * 我的战绩
 */
class GameProfitActivity : BaseActivity(R.layout.game_profit_activity), IGameView {
    // Filled by ARouter's inject from the route extra named adData. It stays empty when the caller
    // passes none, which hides the banner.
    @Autowired
    @JvmField
    var adData = ""

    private val model: GameViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before getProfitData, because adData is read when the profit result arrives.
        ARouter.getInstance().inject(this)
        toolbar_title.text = "我的战绩"
        // If there is no cached user info, userInfo is null and the name shows as an empty string.
        val userInfo = AppConfig.userInfo?.asObj<UserHomePageResp>()
        game_profit_avatar.bind(userInfo?.headFace, R.mipmap.default_avatar)
        game_profit_name.text = userInfo?.userName ?:""
        // attach is called before getProfitData, the same order GameHistoryFragment uses before
        // loading.
        model.attach(this)
        model.getProfitData()
    }

    override fun getProfitDataSucceed(data: GameProfitResp) {
        // settlementWinAmount is formatted with %d, so 1200 shows as 1200金豆.
        game_profit_profit_coin.text = String.format("%d金豆", data.settlementWinAmount)
        // %% prints a literal percent sign, so a rate of 65 shows as 65%. With max fixed at 100,
        // the bar is filled to that same 65.
        game_profit_rate.text = String.format("%d%%", data.rate)
        game_profit_progress.max = 100
        game_profit_progress.progress = data.rate
        if (adData.isEmpty()) {
            game_profit_banner.gone()
        } else {
            game_profit_banner.visible()
            // This local data shadows the profit result parameter, so inside this branch data is
            // the parsed ad. The lines after the if/else see the profit result again.
            val data = adData.asObj<AdData>()
            game_profit_banner.bind(data?.imgUrl, roundingRadius = 20)
            // If the parsed ad is null, a click does nothing.
            game_profit_banner.singleClick(800) {
                data?.open()
            }
        }
        // A ranking of 3 shows as No.3.
        game_profit_rank.text = String.format("No.%d", data.ranking)
        game_profit_winCount.text = data.winCount.toString()
        game_profit_total_profit.text = data.totalRevenue.toString()
    }

    // List callbacks are unused on this screen; only the profit result is handled.
    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
    }

    override fun clearListData() {
    }

    override fun finishLoadWithWrong(wrong: String) {
    }

    override fun showTip(tip: String, imgRes: Int) {
    }
}
