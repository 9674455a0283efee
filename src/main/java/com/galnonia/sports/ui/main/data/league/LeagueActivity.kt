/*
 * Shows a league picker with three parts: a grid of hot leagues, a grid of first-level classes,
 * and an expandable tree of second- and third-level classes. The hot grid is filled through
 * updateList. The observed SportClassResp fills the class grid. Picking a class, or the first one
 * by default, fetches its second-level list into the tree. Tree rows load their third-level
 * children the first time they are expanded. Tapping a hot league or a third-level row opens the
 * league route with that item as a parcelable.
 */
package com.galnonia.sports.ui.main.data.league

import android.os.Bundle
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.sport.LeagueSecondClassResp
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.ui.main.data.league.viewholder.LeagueFirstClassAdapter
import com.galnonia.sports.ui.main.data.league.viewholder.LeagueSecondClassItem
import com.galnonia.sports.ui.main.data.league.viewholder.LeagueThirdClassItem
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class LeagueActivity : BaseActivity(R.layout.league_activity), ILeagueView {
    private val model by viewModels<LeagueViewModel>()
    /**
     * One adapter is kept for the activity's whole life; each second-level load clears and refills
     * its item manager instead of replacing it.
     */
    private val treeAdapter = TreeRecyclerAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "点击进入赛事"
        val hotList = findViewById<LoadRefreshLayout>(R.id.league_list)
        hotList.setEnableRefresh(false)
        hotList.setEnableLoadMore(false)
        // The delegate must be registered before any HotTopClass rows arrive, or the list cannot
        // bind them.
        hotList.loadAdapter.register(SportClassResp.HotTopClass::class.java, LeagueItemDelegate())
        hotList.setLayoutManager(GridLayoutManager(this, 5))
        hotList.addItemDecoration(SpaceItemDecoration(10.dp, true))

        val treeList = findViewById<RecyclerView>(R.id.league_tree_list)
        treeList.layoutManager = LinearLayoutManager(this)
        treeList.adapter = treeAdapter


        // Only the class lists come from this observer; hot leagues reach the screen through
        // updateList.
        val observer = model.getObserver(SportClassResp::class.java)
        observer.observe(this@LeagueActivity, object : Observer<SportClassResp>{
            override fun onChanged(resp: SportClassResp) {
                updateFirstClassList(resp.classOne)
            }
        })

        // The view is attached before getData starts the request.
        model.attach(this)
        model.getData()
    }

    /**
     * A null or empty list returns early and leaves the class grid and tree as they were.
     */
    private fun updateFirstClassList(list: List<SportClassResp.ClassOne>?) {
        if (list.isNullOrEmpty()) {
            return
        }

        val classList = findViewById<RecyclerView>(R.id.league_class_list)


        // A new layout manager and adapter are installed each time a response arrives, so the grid
        // always shows only the latest list.
        classList.layoutManager = GridLayoutManager(this, 5)
        classList.adapter = LeagueFirstClassAdapter(list.toMutableList()) {

            model.getSecondClassList(it.id) {
                updateSecondClassList(it)
            }

        }

        // Loads the first class's children right away, so the tree is filled before the user taps
        // anything.
        model.getSecondClassList(list[0].id) {
            updateSecondClassList(it)
        }
    }

    /**
     * An empty response shows an error toast and keeps the tree that is already shown.
     */
    fun updateSecondClassList(list: LeagueSecondClassResp) {
        if (list.isEmpty()) {
            toast("数据错误")
            return
        }
        // Clearing first stops rows from an earlier class from mixing with the new class's rows.
        treeAdapter.itemManager.clean()
        treeAdapter.itemManager.addItems(ItemHelperFactory.createItems(list, LeagueSecondClassItem::class.java, null))

        // The listener is set again on every update and reads treeAdapter.data at click time, so
        // positions match the current visible rows.
        treeAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

            override fun onItemClick(holder: ViewHolder, position: Int) {
                val item = treeAdapter.data[position] as TreeItem
                if (item is LeagueSecondClassItem) {
                    // A collapsed row with no children fetches them, then expands. A collapsed row
                    // that already has children just expands. An expanded row collapses.
                    if (!item.isExpand) {
                        if (item.getChild() == null || item.child.isEmpty()) {

                            // Expansion waits for the callback; tapping again before it returns
                            // sends another fetch, since the row is still collapsed and still has
                            // no children.
                            model.getThirdClassList(item.data.id) {
                                item.data.childData = it
                                // This self-assignment runs the data setter again after
                                // childData is set, so it is not a no-op to remove.
                                item.data = item.data
                                item.isExpand = true
                            }
                        } else {
                            item.isExpand = true
                        }
                    } else {
                        item.isExpand = false
                    }
                } else if (item is LeagueThirdClassItem) {
                    // A third-level row is a leaf, so a tap opens the league screen instead of
                    // expanding.
                    val bundle = Bundle()
                    bundle.putParcelable("data", item.data)
                    go("/sport/league/index", bundle)
                }

            }

        })
    }

    /**
     * Fills the hot grid with the delivered rows and the no-more-data flag.
     */
    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        findViewById<LoadRefreshLayout>(R.id.league_list).loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    override fun clearListData() {

    }

    /**
     * Shows the tip on the hot grid only; the class grid and tree are left unchanged.
     */
    override fun showTip(tip: String, imgRes: Int) {
        findViewById<LoadRefreshLayout>(R.id.league_list).showTip(tip, imgRes)

    }

    override fun finishLoadWithWrong(wrong: String) {

    }



    /**
     * Binds one hot league cell with its logo, or the default team logo, and its name, with the
     * action icon hidden.
     */
    inner class LeagueItemDelegate : ItemViewDelegate<SportClassResp.HotTopClass, LeagueItemDelegate.LeagueViewHolder>() {
        override fun onBindViewHolder(holder: LeagueViewHolder, item: SportClassResp.HotTopClass) {
            holder.icon.bind(item.logo, R.mipmap.default_team_logo)
            holder.action.gone()
            holder.title.text = item.name
            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val time = System.currentTimeMillis()
                    // Debounce of 800 ms per cell. If the last accepted click was at 1000, a click
                    // at 1500 is ignored (500 ≤ 800) and one at 1900 goes through (900 > 800).
                    // Checkable views skip the check.
                    if (time - holder.itemView.lastClickTime > 800 || holder.itemView is Checkable) {
                        // The time is stored only when a click is accepted, so rapid taps cannot
                        // push the window forward.
                        holder.itemView.lastClickTime = time
                        val bundle = Bundle()
                        bundle.putParcelable("data", item)
                        go("/sport/league/index", bundle)
                    }

                }
            })
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): LeagueViewHolder {
            return LeagueViewHolder(context.createView(parent, R.layout.league_item))
        }

        inner class LeagueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(R.id.league_item_icon)
            val action: ImageView = itemView.findViewById(R.id.league_item_action)
            val title: TextView = itemView.findViewById(R.id.league_item_title)

        }
    }



}
