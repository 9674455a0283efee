/*
 * Binds a recommendation card that has up to three expert slots and a "more" link.
 * onBindViewHolder first sets each slot's visibility from the list size, then fills slots from the
 * first three entries. Tapping an avatar opens the expert's home route with that expert's uid. The
 * ViewHolder resolves all of its views once, when it is created. Because holders are reused, each
 * bind must undo whatever an earlier item left on the views.
 */
package com.galnonia.sports.ui.game.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.widgets.CircleImageView

class ExpertRecommendCardItem : BaseItemDelegate<ExpertRecommendCardData, ExpertRecommendCardItem.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: ExpertRecommendCardData) {
        with(holder) {
            // Sends the user to the recommendation list route; the listener is set again on every
            // bind.
            more.singleClick {
                go("/expert/recommend/")
            }

            // With zero or one expert, the second and third slots are hidden; with two, only the third.
            // With zero, the first slot is reset to the default avatar and an empty name.
            secondCard.visibility = View.VISIBLE
            thirdCard.visibility = View.VISIBLE
            if (item.footballGroup.isEmpty()) {
                // Clearing the listener stops a reused holder's first avatar from opening a
                // previous item's expert.
                firstAvatar.setOnClickListener(null)
                firstAvatar.setImageResource(R.mipmap.default_expert_avatar)
                firstName.text = ""
            }
            if (item.footballGroup.size < 3) {
                if (item.footballGroup.size <= 1) {
                    secondCard.gone()
                    thirdCard.gone()

                }
                // Both cards are set visible above before any is hidden.
                if (item.footballGroup.size == 2) {
                    thirdCard.gone()
                }
            }
            // Only indices 0 to 2 fill slots, so with five experts the fourth and fifth are
            // ignored.
            item.footballGroup.forEachIndexed { index, data ->
                when (index) {
                    0 -> {
                        // The lambda captures this entry's data, so a tap opens the expert that
                        // was bound at that time.
                        firstAvatar.singleClick {
                            val bundle = Bundle()
                            // A null uid is sent as 0.
                            bundle.putInt("uid", data.uID ?: 0)
                            go("/expert/home/", bundle)
                        }
                        // bind is given headFace together with the default avatar resource.
                        firstAvatar.bind(data.headFace, R.mipmap.default_expert_avatar)
                        firstName.text = data.realName
                    }
                    1 -> {
                        secondAvatar.singleClick {
                            val bundle = Bundle()
                            bundle.putInt("uid", data.uID ?: 0)
                            go("/expert/home/", bundle)
                        }
                        secondAvatar.bind(data.headFace, R.mipmap.default_expert_avatar)
                        secondName.text = data.realName
                    }
                    2 -> {
                        thirdAvatar.singleClick {
                            val bundle = Bundle()
                            bundle.putInt("uid", data.uID ?: 0)
                            go("/expert/home/", bundle)
                        }
                        thirdAvatar.bind(data.headFace, R.mipmap.default_expert_avatar)
                        thirdName.text = data.realName
                    }
                    else -> {}
                }
            }

        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder =
        ViewHolder(context.createView(parent, com.galnonia.sports.R.layout.game_recommend_card_item))

    /**
     * Each field is resolved once through bindView when the holder is built, so binds do not look
     * views up again.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val more: TextView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_more)

        val firstAvatar: CircleImageView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_first_cover)

        val firstName: TextView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_first_name)

        // This container is hidden or shown as a whole, together with its avatar and name.
        val secondCard: View =
            bindView(com.galnonia.sports.R.id.game_recommend_card_second)
        val secondAvatar: CircleImageView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_second_cover)

        val secondName: TextView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_second_name)

        val thirdCard: View =
            bindView(com.galnonia.sports.R.id.game_recommend_card_third)
        val thirdAvatar: CircleImageView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_third_cover)

        val thirdName: TextView =
            bindView(com.galnonia.sports.R.id.game_recommend_card_third_name)

    }
}
