/*
 * Binds one basketball standings row. The team's rank picks the background and the rank text
 * colour, and the row shows the logo, name, win/loss count, win percentage, point difference and
 * streak text. The view holder finds each view once when it is created, and onBindViewHolder only
 * fills them in.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballPointResp
import com.galnonia.sports.widgets.CircleImageView

class BasketballTeamPointItemDelegate:BaseItemDelegate<SportBasketballPointResp.SportBasketballPointRespItem.Rank,BasketballTeamPointItemDelegate.BasketballTeamPointViewHolder>()  {

    override fun onBindViewHolder(holder: BasketballTeamPointViewHolder, item: SportBasketballPointResp.SportBasketballPointRespItem.Rank) {

        // Ranks 1, 2 and 3 each get their own green background, and any other value gets white.
        val rank = when (item.rank) {
            1->R.color.green_c3ead5
            2->R.color.green_d1f1e1
            3->R.color.green_e3f6ec
            else -> R.color.white
        }
        holder.rootLayout.setBackgroundResource(rank)
        // Rank 1 text is red, ranks 2 and 3 share blue, and every other rank is black.
        val rankText = when (item.rank) {
            1 ->  getColour(R.color.red_fb511e)
            2,3 ->  getColour(R.color.blue_1e67fb)
            else -> getColour(R.color.black_1f1f1f)
        }
        holder.rank.setTextColor(rankText)


        holder.rank.text = item.rank.toString()
        holder.logo.bind(item.teamLogo,R.mipmap.default_team_logo)
        holder.name.text = item.teamName
        holder.winOrLoss.text = String.format("%d/%d",item.winCount,item.lostCount)

        // Games played is wins plus losses, with missing losses counted as 0. If wins is null the
        // sum is null, and the row shows 0%, as it does for a sum of 0, so no division by zero
        // happens. For example, 30 wins and 10 losses give 30 / 40 * 100 = 75, shown as 75.00%.
        val winRateSum = item.winCount?.plus(item.lostCount ?: 0)
        if ( winRateSum !=null && winRateSum >0){
            val winRateNum:Float = (item.winCount!!.toFloat() / (winRateSum)) * 100
            holder.winRate.text = String.format("%.2f%%",winRateNum)
        }else{
            holder.winRate.text = "0%"
        }
        holder.victoryDisparity.text = item.victoryDisparity.toString()
        holder.streakWin.text = item.winStreakText

    }

    /**
     * Each holder gets a new row inflated from the item layout into parent.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BasketballTeamPointViewHolder {
        return BasketballTeamPointViewHolder(context.createView(parent, R.layout.data_basketball_team_point_item))
    }


    inner class BasketballTeamPointViewHolder(itemView: View): BaseViewHolder(itemView)  {
         val rootLayout = bindView<View>(R.id.data_point_item_bg)

         val rank = bindView<TextView>(R.id.data_basketball_team_point_item_rank)

         val logo = bindView<CircleImageView>(R.id.data_basketball_team_point_item_logo)

         val name = bindView<TextView>(R.id.data_basketball_team_point_item_name)

         val winOrLoss = bindView<TextView>(R.id.data_basketball_team_point_item_WinOrLoss)

         val winRate = bindView<TextView>(R.id.data_basketball_team_point_item_winRate)

         val victoryDisparity = bindView<TextView>(R.id.data_basketball_team_point_item_victoryDisparity)

         val streakWin = bindView<TextView>(R.id.data_basketball_team_point_item_streakWin)

    }
}
