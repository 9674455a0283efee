/*
 * Binds the game home page header: an ad banner, the current user's avatar, name and balance, and
 * buttons that route to the task, bet history and profit pages. Display values come from the
 * GameHomeHeaderWrapper item, except the avatar, which is read from AppConfig's cached user info
 * on each bind.
 */
package com.galnonia.sports.ui.game.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.open
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.widgets.CircleImageView

class GameHomeHeader : ItemViewDelegate<GameHomeHeaderWrapper, GameHomeHeader.GameHomeDataVH>() {
    override fun onBindViewHolder(holder: GameHomeDataVH, item: GameHomeHeaderWrapper) {
        // The click handler is set even when adData is null; tapping then does nothing, because
        // open() is only reached through the safe call.
        holder.adBanner.also {
            it.bind(item.adData?.imgUrl)
            it.singleClick {
                item.adData?.open()
            }
        }
        // The avatar comes from the cached user info; a guest (reaching the page from an ad) has
        // none and gets the default avatar.
        holder.avatar.bind(AppConfig.userInfo.asObj(UserHomePageResp::class.java)?.headFace, R.mipmap.default_avatar)
        holder.addCoin.singleClick {
            go("/task/")
        }
        // The balance goes through removeExtraZero before display, while the user name is shown as
        // received.
        holder.balance.text = item.userInfo.balance.removeExtraZero()
        holder.name.text = item.userInfo.userName

        holder.historyBtn.singleClick {
            go("/game/history/")
        }
        holder.profitBtn.singleClick {
            // The profit page receives the ad as a JSON string under the "adData" key; with no ad,
            // that bundle entry is null.
            go("/game/profit/", Bundle().also {
                it.putString("adData", item.adData?.toJsonStr())
            })
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        GameHomeDataVH(context.createView(parent, R.layout.game_head_item))

    /**
     * Views are looked up once, when the holder is created, so each bind reuses them.
     */
    inner class GameHomeDataVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adBanner = itemView.findViewById<ImageView>(R.id.game_head_banner)
        val avatar = itemView.findViewById<CircleImageView>(R.id.game_head_avatar)
        val name = itemView.findViewById<TextView>(R.id.game_head_username)
        val addCoin = itemView.findViewById<View>(R.id.game_head_add_coin)
        val balance = itemView.findViewById<TextView>(R.id.game_head_balance)
        val historyBtn = itemView.findViewById<View>(R.id.game_head_history_btn)
        val profitBtn = itemView.findViewById<View>(R.id.game_head_profit_btn)
    }
}
