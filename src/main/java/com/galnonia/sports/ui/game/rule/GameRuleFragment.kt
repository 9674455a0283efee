/*
 * Shows one list of rule entries as a scrolling list, with each row numbered. newInstance stores
 * the list in the fragment's arguments under "list". initView reads the list back, registers the
 * row delegate for the rule type, fills the layout's items and then shows the content. The inner
 * delegate inflates each row and fills its number, title and description.
 */
package com.galnonia.sports.ui.game.rule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp
import com.galnonia.sports.widgets.SpaceItemDecoration
import kotlinx.android.synthetic.main.game_rule_fragment.view.*

class GameRuleFragment : BaseFragment(R.layout.game_rule_fragment) {

    companion object {
        /**
         * The list travels in the arguments bundle, so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(ruleList: ArrayList<GameHomeDataResp.GuessGameRulesViewModel>): GameRuleFragment {
            val args = Bundle().apply {
                putParcelableArrayList("list", ruleList)
            }
            val fragment = GameRuleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        var ruleList = arguments?.getParcelableArrayList<GameHomeDataResp.GuessGameRulesViewModel>("list")
        // Pure scroll mode is switched on before any items are added, so the layout only scrolls
        // the list.
        requireView().game_rule_loadLayout.setEnablePureScrollMode(true)
        val delegate = GameRuleItemDelegate()
        requireView().game_rule_loadLayout.loadAdapter.register(GameHomeDataResp.GuessGameRulesViewModel::class.java, delegate)

        // A fragment created without the "list" argument fails here with NullPointerException;
        // newInstance always supplies it.
        requireView().game_rule_loadLayout.items.addAll(ruleList?: throw  NullPointerException())

        // Puts 10 dp of spacing between rows.
        requireView().game_rule_loadLayout.addItemDecoration(SpaceItemDecoration(10.dp, false))

        // Called only after the items are filled, so the first content shown already has every
        // row.
        requireView().game_rule_loadLayout.showContent()
    }

    inner class GameRuleItemDelegate : ItemViewDelegate<GameHomeDataResp.GuessGameRulesViewModel, GameRuleItemDelegate.GameRuleViewHolder>() {

        /**
         * Looks up the three text views once per holder, so each bind only sets text.
         */
        inner class GameRuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val no: TextView = itemView.findViewById(R.id.game_rule_item_no)
            val title: TextView = itemView.findViewById(R.id.game_rule_item_title)
            val content: TextView = itemView.findViewById(R.id.game_rule_item_desc)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): GameRuleViewHolder {
            var view = LayoutInflater.from(context).inflate(R.layout.game_rule_item, parent, false);
            return GameRuleViewHolder(view)
        }

        override fun onBindViewHolder(holder: GameRuleViewHolder, item: GameHomeDataResp.GuessGameRulesViewModel) {
            // The number comes from the row's adapter position rather than the item data, so the
            // third row reads "3.".
            holder.no.text = String.format("%d.", getPosition(holder) + 1)
            holder.title.text = item.rulesTitle
            holder.content.text = item.rulesContent
        }

    }
}
