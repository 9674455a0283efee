/*
 * Binds one bet-history record to a row. The time and title are copied unchanged, and the bet line
 * joins the bet type text with the paid amount. The result shows the win amount only once the
 * record is settled.
 */
package com.galnonia.sports.ui.game.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.game.GameHistoryResp

class GameHistoryItemDelegate : ItemViewDelegate<GameHistoryResp.Data, GameHistoryItemDelegate.GameHistoryViewHolder>(){
    override fun onBindViewHolder(holder: GameHistoryViewHolder, item: GameHistoryResp.Data) {
        holder.time.text = item.time
        holder.title.text = item.title
        // The amount is fixed to two decimals using the default locale, e.g. type text X with
        // paymentAmount 12.5 gives "已投 X：12.50".
        holder.bet.text = String.format("已投 %s：%.2f", item.typesOfBetsTxt, item.paymentAmount)
        // Unsettled records show a placeholder label, and settlementWinAmount is only read when
        // isSettlement is true.
        if (item.isSettlement){
            holder.result.text = item.settlementWinAmount.toString()
        }else{
            holder.result.text = "待结算"
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
            GameHistoryViewHolder(context.createView(parent, R.layout.game_history_item))

    inner class GameHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val time = itemView.findViewById<TextView>(R.id.game_history_item_time)
        val title = itemView.findViewById<TextView>(R.id.game_history_item_title)
        val result = itemView.findViewById<TextView>(R.id.game_history_item_result)
        val bet = itemView.findViewById<TextView>(R.id.game_history_item_bet)
    }
}
