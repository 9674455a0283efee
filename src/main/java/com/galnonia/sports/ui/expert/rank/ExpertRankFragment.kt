/*
 * Shows a ranked list of experts, filtered by a two-level drop-down menu, and passes each filter
 * choice to the view model as a sort-type string. initView reads the sport type and the starting
 * first-level index from the arguments, builds the menu, registers the row delegate, and attaches
 * the view model before setting the first sort type. The first-level choice, kept in
 * firstFilterValue, indexes filterList and decides which sub-options the second panel lists. A
 * sort type is the first-level value followed by the second-level value, so first 2 and second 1
 * give "21". Rows show a cup for the top three positions and a number otherwise, and tapping a row
 * opens that expert's home page.
 */
package com.galnonia.sports.ui.expert.rank

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.sss.simpleDropMenu.SimpleDropMenu
import com.sss.simpleDropMenu.bean.TabMenuBean
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.setMenu
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.expert.ExpertSimpleInfo
import com.galnonia.sports.ui.expert.rank.adapter.ExpertRankFilterAdapter
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * Must be created through newInstance, because initView force-unwraps the arguments and throws if
 * they are missing.
 */
class ExpertRankFragment : BaseListFragment<IExpertRankView, ExpertRankViewModel>(R.layout.expert_rank_fragment), IExpertRankView {

    /**
     * Index of the chosen first-level entry. It is also used directly as an index into filterList,
     * so it must stay within 0..2.
     */
    private var firstFilterValue = 0
    /**
     * Value of the last second-level pick. It is read only when the second panel is clicked.
     */
    private var secondFilterValue = 1
    /**
     * Each top-level entry's value equals its position in the list, which lets firstFilterValue
     * act as both a value and an index. The sub-option values restart at 0 within each entry.
     */
    private val filterList = ArrayList<ExpertRankFilterData>().apply {
        
        this.add(ExpertRankFilterData(TabMenuBean("命中率",true), ArrayList<ExpertRankFilterData>().apply {
            this.add(ExpertRankFilterData(TabMenuBean("近10场",true), value = 0))
            this.add(ExpertRankFilterData(TabMenuBean("近7天",true), value = 1))
        }, 0))

        this.add(ExpertRankFilterData(TabMenuBean("近期连红",true), ArrayList<ExpertRankFilterData>().apply {
            this.add(ExpertRankFilterData(TabMenuBean("近期",true), value = 0))
            this.add(ExpertRankFilterData(TabMenuBean("最高",true), value = 1))
        }, 1))

        this.add(ExpertRankFilterData(TabMenuBean("近期战绩",true), ArrayList<ExpertRankFilterData>().apply {
            this.add(ExpertRankFilterData(TabMenuBean("近10场",true), value = 0))
            this.add(ExpertRankFilterData(TabMenuBean("近20场",true), value = 1))
            this.add(ExpertRankFilterData(TabMenuBean("近50场",true), value = 2))
        }, 2))
    }

    companion object {
        /**
         * filterIndex defaults to 0, the first entry, and must be a valid filterList index,
         * because initView uses it to index the list.
         */
        fun newInstance(sportType: Int, filterIndex: Int = 0): ExpertRankFragment {
            val args = Bundle()
            args.putInt("type", sportType)
            args.putInt("filterIndex", filterIndex)
            val fragment = ExpertRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Looks the view up again on every access, so it is only usable while the fragment's view
     * exists.
     */
    override val refreshLayout: LoadRefreshLayout get() = requireView().findViewById<LoadRefreshLayout>(R.id.expert_rank_list)

    override val model by viewModels<ExpertRankViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A fragment built without a "type" argument falls back to sport type 1.
        val sportType = arguments?.getInt("type", 1)!!
        firstFilterValue = arguments?.getInt("filterIndex", 0)!!
        // Builds the menu for the starting entry before the list and view model are set up.
        refreshDropMenu(firstFilterValue)
        requireView().findViewById<LoadRefreshLayout>(R.id.expert_rank_list).run {
            // Every ExpertSimpleInfo item in the list is drawn by ExpertRankSingleItemDelegate.
            loadAdapter.register(ExpertSimpleInfo::class.java, ExpertRankSingleItemDelegate())
            addItemDecoration(SpaceItemDecoration(1.dp))
        }
        model.apply {
            attach(this@ExpertRankFragment)
            init(sportType)
            // Sort type is the first filter index followed by the second filter value
            setSortType("$firstFilterValue${filterList[firstFilterValue].subTab[0].value}", false)
        }
    }

    /**
     * Rebuilds both menu panels from scratch for the given first-level index. The first panel
     * lists all top-level entries, and the second lists only that entry's sub-options, so it runs
     * again each time the first-level choice changes.
     */
    private fun refreshDropMenu(index: Int = 0) {
        val dropMenu = RecyclerView(requireContext()).apply {
            this.setBackgroundColor(getColour(R.color.gray_f6f6f6))
            this.layoutManager = LinearLayoutManager(requireContext())
            val adapter = ExpertRankFilterAdapter(filterList) {
                requireView().findViewById<SimpleDropMenu>(R.id.expert_rank_dropDownMenu).setMenuTabText(0, it.tab.title)
                requireView().findViewById<SimpleDropMenu>(R.id.expert_rank_dropDownMenu).closeAllMenu()
                // The picked entry's value doubles as its index, as it is used to index filterList
                // on the next lines.
                firstFilterValue = it.value
                requireView().findViewById<TextView>(R.id.expert_rank_desc).text = it.tab.title
                // Recreates the panels so the second panel shows the new entry's sub-options.
                // setMenu then resets the tab titles to the entry and its first sub-option.
                refreshDropMenu(it.value)
                // A first-level pick always pairs with the entry's first sub-option, e.g. picking
                // the third entry sends "20".
                model.setSortType("$firstFilterValue${filterList[firstFilterValue].subTab[0].value}")
            }
            this.adapter = adapter
            addItemDecoration(SpaceItemDecoration(1.dp))
        }
        val data = filterList[index]
        requireView().findViewById<TextView>(R.id.expert_rank_desc).text = data.tab.title
        val dropSecondMenu = RecyclerView(requireContext()).apply {
            this.setBackgroundColor(getColour(R.color.gray_f6f6f6))
            this.layoutManager = LinearLayoutManager(requireContext())
            val adapter = ExpertRankFilterAdapter(data.subTab) {
                requireView().findViewById<SimpleDropMenu>(R.id.expert_rank_dropDownMenu).setMenuTabText(1, it.tab.title)
                requireView().findViewById<SimpleDropMenu>(R.id.expert_rank_dropDownMenu).closeAllMenu()
                // Sort type joins the current first-level value with this pick, e.g. first 1 and
                // second 1 give "11".
                secondFilterValue = it.value
                model.setSortType("$firstFilterValue$secondFilterValue")
            }
            this.adapter = adapter
            addItemDecoration(SpaceItemDecoration(1.dp))
        }
        val listView = ArrayList<RecyclerView>().apply {
            this.add(dropMenu)
            this.add(dropSecondMenu)
        }
        // Header tab titles, in the same order as listView: the chosen entry, then its first
        // sub-option.
        val listData = ArrayList<TabMenuBean>().apply {
            this.add(data.tab)
            this.add(data.subTab[0].tab)
        }
        requireView().findViewById<SimpleDropMenu>(R.id.expert_rank_dropDownMenu).setMenu(listData, listView, null)
    }

    inner class ExpertRankSingleItemDelegate : ItemViewDelegate<ExpertSimpleInfo, ExpertRankSingleItemDelegate.ExpertRankViewHolder>() {
        override fun onBindViewHolder(holder: ExpertRankViewHolder, item: ExpertSimpleInfo) {
            // Passes the expert's uID to the expert home route as "uid".
            holder.itemView.singleClick {
                go("/expert/home/", Bundle().apply { putInt("uid", item.uID) })
            }
            // Every branch sets both the cup's and the number's visibility, so a recycled holder
            // never keeps state left over from a different position.
            when (getPosition(holder)) {
                0 -> {
                    holder.cup.visible()
                    holder.cup.setImageResource(R.mipmap.expert_rank_first)
                    holder.no.gone()
                }

                1 -> {
                    holder.cup.visible()
                    holder.cup.setImageResource(R.mipmap.expert_ank_second)
                    holder.no.gone()
                }

                2 -> {
                    holder.cup.visible()
                    holder.cup.setImageResource(R.mipmap.expert_rank_third)
                    holder.no.gone()
                }

                else -> {
                    holder.cup.gone()
                    holder.no.visible()
                }
            }
            // Set for every row, but only visible from the fourth row on, e.g. position 4 shows
            // "5".
            holder.no.text = (getPosition(holder) + 1).toString()
            holder.avatar.bind(item.headFace)
            holder.name.text = item.realName
            holder.desc.text = item.description
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ExpertRankViewHolder {
            return ExpertRankViewHolder(context.createView(parent, R.layout.expert_rank_item))
        }

        /**
         * Looks up the row's child views once, when the holder is created, so binding does not
         * have to search for them again.
         */
        inner class ExpertRankViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val no: TextView = v.findViewById(R.id.expert_rank_item_no)
            val cup: ImageView = v.findViewById(R.id.expert_rank_item_cup)
            val avatar: CircleImageView = v.findViewById(R.id.expert_rank_item_avatar)
            val name: TextView = v.findViewById(R.id.expert_rank_item_name)
            val desc: TextView = v.findViewById(R.id.expert_rank_item_desc)
        }
    }
}
