/*
 * Binds one guessing-game entry in a multitype RecyclerView list. It shows the start time, title,
 * participant count, prize pool and the share of participants on each of three outcomes, plus the
 * user's choice and stake once they have bet. onCreateViewHolder inflates the card and
 * BetViewHolder looks up its views. onBindViewHolder fills those views and wires the three option
 * views either to a toast or to showBetDialog. After a successful bet, showBetDialog changes the
 * bound item and the first adapter item in place, then asks the adapter to rebind both, so the
 * next bind draws the new state.
 */
package com.galnonia.sports.ui.game.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp.GuessGamesListViewModel
import com.galnonia.sports.widgets.dialog.BetDialog

/**
 * marginSize is applied to all four sides of the card only when it is greater than 1, so the
 * default of 0 leaves the layout's own margins untouched.
 */
class BetItemDelegate(private val marginSize: Int = 0) : ItemViewDelegate<GuessGamesListViewModel.Data, BetItemDelegate.BetViewHolder>() {

    inner class BetViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.game_bet_item_card)
        val placedIcon: View = bindView(R.id.game_bet_placed_icon)
        val time: TextView = itemView.findViewById(R.id.game_bet_item_start_time)
        val title: TextView = itemView.findViewById(R.id.game_bet_item_title)
        val totalCount: TextView = itemView.findViewById(R.id.game_bet_item_join_count)
        val prize: TextView = itemView.findViewById(R.id.game_bet_item_prize)
        val homeCount: TextView = itemView.findViewById(R.id.game_bet_item_home_win_count)
        val homeProgress: ProgressBar = itemView.findViewById(R.id.game_bet_item_home_win_progress)
        val drawCount: TextView = itemView.findViewById(R.id.game_bet_item_draw_count)
        val drawProgress: ProgressBar = itemView.findViewById(R.id.game_bet_item_draw_progress)
        val guestCount: TextView = itemView.findViewById(R.id.game_bet_item_guest_count)
        val guestProgress: ProgressBar = itemView.findViewById(R.id.game_bet_item_guest_progress)

        val myBetLayout: View = itemView.findViewById(R.id.game_bet_item_my_bet_layout)

        val myBet: TextView = bindView(R.id.game_bet_item_my_bet)
        val myPayment: TextView = bindView(R.id.game_bet_item_payment)

        /**
         * The three option views map to ids 1, 2 and 3 in showBetDialog and updateBetStatus, which
         * count toward mainWinnerCount, drawCount and guestWinnerCount in that order.
         */
        val item1: View = itemView.findViewById(R.id.game_bet_item_one)
        val item2: View = itemView.findViewById(R.id.game_bet_item_two)
        val item3: View = itemView.findViewById(R.id.game_bet_item_third)
    }

    override fun onBindViewHolder(holder: BetViewHolder, item: GuessGamesListViewModel.Data) {
        if (marginSize > 1) {
            // The cast only succeeds while the card is the item's root view attached directly to
            // the RecyclerView; otherwise it throws ClassCastException.
            val cardLayoutParams = holder.card.layoutParams as RecyclerView.LayoutParams
            cardLayoutParams.setMargins(marginSize, marginSize, marginSize, marginSize)
            holder.card.layoutParams = cardLayoutParams
        }
        holder.title.text = item.guessTitle
        holder.time.text = item.showStartTime
        holder.totalCount.text = String.format("%d人参与", item.totalCount)
        holder.prize.text = item.totalBonus.removeExtraZero()

        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the card does not
        // shift between bet and unbet items.
        holder.placedIcon.visibility = if (item.isBet) View.VISIBLE else View.INVISIBLE
        if (item.isBet) {
            holder.myBetLayout.visible()
            holder.myBet.text = String.format("已投：%s", item.userTypesOfBetText ?: "")
            holder.myPayment.text = String.format("%s金豆", item.userPaymentAmount.removeExtraZero())

            // Both branches set listeners on all three options on every bind. A recycled holder
            // would otherwise keep the click behaviour of the item it showed before.
            holder.item1.singleClick(800) {
                toast("已投注")
            }
            holder.item2.singleClick(800) {
                toast("已投注")
            }
            holder.item3.singleClick(800) {
                toast("已投注")
            }

        } else {
            holder.myBetLayout.gone()

            holder.item1.singleClick(800) {
                showBetDialog(holder, item, 1)
            }
            holder.item2.singleClick(800) {
                showBetDialog(holder, item, 2)
            }
            holder.item3.singleClick(800) {
                showBetDialog(holder, item, 3)
            }
        }


        // With no participants the shares would be 0/0, so the percentages and bars show zero and
        // no option is highlighted.
        if (item.totalCount == 0) {
            updateBetStatus(holder, 0)
            holder.homeCount.text = String.format("%d%%", 0)
            holder.homeProgress.progress = 0
            holder.drawCount.text = String.format("%d%%", 0)
            holder.drawProgress.progress = 0
            holder.guestCount.text = String.format("%d%%", 0)
            holder.guestProgress.progress = 0
            return
        }

        // A null bet type becomes 0, which leaves all three options unselected in updateBetStatus.
        updateBetStatus(holder, item.userTypesOfBets?.toInt() ?: 0)

        // toInt truncates the percentage. With 1 of 4 participants the share is 25, but with 1 of
        // 3 it is 33, so the three figures can add up to less than 100.
        val homeShare = item.mainWinnerCount.toFloat() / item.totalCount
        val homePercent = (homeShare * 100).toInt()
        holder.homeCount.text = String.format("%d%%", homePercent)
        // The maximum is reset to 100 on every bind so that progress always reads as a percentage.
        holder.homeProgress.max = 100
        holder.homeProgress.progress = homePercent

        // Here the code multiplies by 100 after dividing, unlike the home share, and truncates the
        // same way.
        val drawPercentExact = item.drawCount.toFloat() / item.totalCount * 100
        val drawPercent = drawPercentExact.toInt()
        holder.drawCount.text = String.format("%d%%", drawPercent)
        holder.drawProgress.max = 100
        holder.drawProgress.progress = drawPercent

        val guestPercentExact = item.guestWinnerCount.toFloat() / item.totalCount * 100
        val guestPercent = guestPercentExact.toInt()
        holder.guestCount.text = String.format("%d%%", guestPercent)
        holder.guestProgress.max = 100
        holder.guestProgress.progress = guestPercent

    }

    private fun showBetDialog(holder: BetViewHolder, item: GuessGamesListViewModel.Data, id: Int) {
        // This returns without a dialog once the item is marked as bet, for example if a listener
        // from an earlier bind fires before the holder is rebound.
        if (item.isBet) return
        // The dialog gets the guess id and the chosen option. Its callback reports the stake and
        // whether the bet succeeded, and nothing changes unless it did.
        BetDialog(holder.itemView.context, item.guessID, id) { amount, success ->
            if (success) {
                // On the game page the first adapter item is the header holding the user's balance;
                // the coin area's list has none.
                val header = adapterItems[0] as? GameHomeHeaderWrapper
                // The balance is reduced by the stake, and becomes 0.0 if it was null. Nothing is
                // assigned when the header or its userInfo is null.
                header?.userInfo?.balance = header?.userInfo?.balance?.minus(amount) ?: 0.0
                // Position 0 is rebound so that the header shows the reduced balance.
                adapter.notifyItemChanged(0)

                // The local counts are updated so the rebind shows the bet without a refetch. For
                // example, 3 of 9 on draw plus the user's draw bet becomes 4 of 10, which shows
                // 40%.
                item.totalCount++
                item.totalBonus += amount.toDouble()
                item.isBet = true
                item.userPaymentAmount = amount.toDouble()
                // The bet type is stored as a string because onBindViewHolder parses it back with
                // toInt to pick the highlighted option.
                item.userTypesOfBets = id.toString()
                when (id) {
                    1 -> {
                        item.mainWinnerCount++
                        item.userTypesOfBetText = "主胜"
                    }
                    2 -> {
                        item.drawCount++
                        item.userTypesOfBetText = "平局"
                    }
                    3 -> {
                        item.guestWinnerCount++
                        item.userTypesOfBetText = "客胜"
                    }
                }
                // The position is looked up when the dialog reports success rather than when it
                // opened, so the rebind targets where the holder is at that moment.
                val position = getPosition(holder)
                adapter.notifyItemChanged(position)
            }
        }.show()
    }

    /**
     * Marks option `which` (1 to 3) as selected and the other two as unselected. Any other value
     * marks all three as unselected.
     */
    private fun updateBetStatus(holder: BetViewHolder, which: Int) {
        when (which) {
            1 -> {
                holder.item1.setBackgroundResource(R.mipmap.game_bet_selected)

                holder.item2.setBackgroundResource(R.mipmap.game_bet_unselected)
                holder.item3.setBackgroundResource(R.mipmap.game_bet_unselected)
            }
            2 -> {
                holder.item2.setBackgroundResource(R.mipmap.game_bet_selected)

                holder.item1.setBackgroundResource(R.mipmap.game_bet_unselected)
                holder.item3.setBackgroundResource(R.mipmap.game_bet_unselected)
            }
            3 -> {
                holder.item3.setBackgroundResource(R.mipmap.game_bet_selected)

                holder.item1.setBackgroundResource(R.mipmap.game_bet_unselected)
                holder.item2.setBackgroundResource(R.mipmap.game_bet_unselected)
            }
            else -> {
                holder.item1.setBackgroundResource(R.mipmap.game_bet_unselected)
                holder.item2.setBackgroundResource(R.mipmap.game_bet_unselected)
                holder.item3.setBackgroundResource(R.mipmap.game_bet_unselected)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BetViewHolder {
        return BetViewHolder(context.createView(parent, R.layout.game_bet_item))
    }
}
