/*
 * Shows the user's saved articles or posts as a list, with a selection mode for removing several
 * entries at once. The integer type from the arguments decides which kind is loaded and which
 * article class a tapped row opens. The hosting UserFavoriteActivity owns the select-mode flag.
 * The fragment reads that flag when it binds rows and calls back into the activity to change it.
 * The collectionObjID values in selectedIdSet are shared between the row delegate and the
 * select-all, delete and cancel buttons, and every row redraw reads them to pick a checked or
 * unchecked icon.
 */
package com.galnonia.sports.ui.user.favorite

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.user.UserCollectionListResp
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration
import java.util.HashSet

class UserFavoriteFragment : BaseListFragment<IUserFavoriteView, UserFavoriteViewModel>
    (R.layout.user_favorite_fragment), IUserFavoriteView {

    override val model: UserFavoriteViewModel by viewModels()
    /**
     * Passed to the model on init and to cancelCollection, and picks NEWS for 0 and BLOG for any
     * other value when opening a detail page.
     */
    private var type: Int = 0// 0 资讯 1 帖子
    private var isSelectedAll: Boolean = false//是否全选
    /**
     * Holds collectionObjID values rather than adapter positions, so selections survive rows being
     * removed or reordered.
     */
    private val selectedIdSet = HashSet<Int>()

    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.user_favorite_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing argument falls back to 0, the same default newInstance would otherwise supply.
        type = arguments?.getInt("type") ?: 0
        // The view is attached before init so that results from the first load have a view to
        // reach.
        model.attach(this)
        model.init(type)
        requireView().findViewById<LoadRefreshLayout>(R.id.user_favorite_loadLayout).apply {
            loadAdapter.register(UserCollectionListResp.Data::class.java, FavoriteItemDelegate())
            addItemDecoration(SpaceItemDecoration(10.dp))
        }
        requireView().findViewById<LinearLayout>(R.id.favorite_selectAll).apply {

            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted tap are dropped. The shared
                // lastClickTime stamp also throttles the other buttons and rows, unless the
                // clicked view is Checkable.
                if (currentTime - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = currentTime
                    isSelectedAll = !isSelectedAll
                    // Turning select-all on copies the id of every loaded row into the set.
                    // Turning it off empties the set, which also drops any rows picked one by one.
                    if (isSelectedAll) {
                        for (item in refreshLayout.items) {
                            item as UserCollectionListResp.Data
                            selectedIdSet.add(item.collectionObjID)
                        }
                    } else {
                        selectedIdSet.clear()
                    }
                    // A full rebind is needed because every row's check icon may have changed.
                    refreshLayout.loadAdapter.notifyDataSetChanged()
                    refreshSelectAllViewState()

                }
            }
        }
        requireView().findViewById<TextView>(R.id.favorite_delete).apply {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = currentTime
                    (requireActivity() as UserFavoriteActivity).updateSelectMode()
                    // The removal callback below runs only when the model invokes it, so the list
                    // keeps its rows until cancelCollection reports back.
                    model.cancelCollection(type, selectedIdSet.toList()) {
                        //刷新列表
                        refreshLayout.items.iterator().run {
                            // The iterator's remove is used so rows can be dropped while walking
                            // the list. For example, with rows 3, 5, 7 and a selection of {5, 7},
                            // rows 5 and 7 are removed, leaving row 3 and an empty set.
                            while (hasNext()) {
                                val item = next()
                                item as UserCollectionListResp.Data
                                if (selectedIdSet.contains(item.collectionObjID)) {
                                    remove()
                                    selectedIdSet.remove(item.collectionObjID)
                                }
                            }
                        }
                        refreshLayout.notifyDataChanged()
                        // After the last row goes away, the empty-state tip is shown instead of a
                        // blank list.
                        if (refreshLayout.items.isEmpty()) {
                            showTip("暂无数据")
                        }
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.favorite_cancel_select_mode).apply {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = currentTime
                    // The set is cleared before the activity is told to change mode, so rows
                    // rebound afterwards show no checks.
                    selectedIdSet.clear()
                    (requireActivity() as UserFavoriteActivity).updateSelectMode()
                }
            }
        }

    }

    private fun refreshSelectAllViewState() {
        requireView().findViewById<ImageView>(R.id.favorite_selectAll_iv)
            .setImageResource(if (isSelectedAll) R.mipmap.ic_checked else R.mipmap.ic_unchecked)
    }

    /**
     * Shows or hides the bottom selection bar to match the activity's flag and rebinds all rows so
     * their check icons appear or disappear. It then recomputes select-all.
     */
    fun updateSelectMode() {
        requireActivity().let {
            if (it is UserFavoriteActivity) {
                requireView().findViewById<RelativeLayout>(R.id.favorite_select_layout).apply {
                    visibility = if (it.provideIsSelectModel()) View.VISIBLE else View.GONE
                }
                refreshLayout.loadAdapter.notifyDataSetChanged()
                // Only counts are compared. Three rows with three selected ids turns select-all
                // on.
                isSelectedAll = refreshLayout.items.size == selectedIdSet.size
                refreshSelectAllViewState()
            }
        }
    }

    companion object {
        /**
         * Stores type in the arguments bundle, where initView reads it back after recreation.
         */
        fun newInstance(type: Int): UserFavoriteFragment {
            return UserFavoriteFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    inner class FavoriteItemDelegate :
        ItemViewDelegate<UserCollectionListResp.Data, FavoriteItemDelegate.FavoriteViewHolder>() {
        override fun onBindViewHolder(holder: FavoriteViewHolder, item: UserCollectionListResp.Data) {
            holder.title.text = item.title
            holder.time.text = item.collectionTime
            holder.cover.bind(item.imgUrl, roundingRadius = 20)
            // Every bind asks the activity for the mode, so switching modes only takes effect
            // after a rebind such as the one in updateSelectMode.
            holder.selectTag.visibility =
                if ((requireActivity() as UserFavoriteActivity).provideIsSelectModel()) View.VISIBLE else View.GONE
            holder.selectTag.bind(
                if (selectedIdSet.contains(item.collectionObjID)) R.mipmap.ic_checked
                else R.mipmap.ic_unchecked
            )
            //长按进入编辑模式，选中当前数据
            holder.itemView.setOnLongClickListener {
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                selectedIdSet.add(item.collectionObjID)
                (requireActivity() as UserFavoriteActivity).enterEditMode()
                true
            }
            holder.itemView.apply {
                setOnClickListener {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 800 || this is Checkable) {
                        lastClickTime = currentTime
                        if ((requireActivity() as UserFavoriteActivity).provideIsSelectModel()) {
                            // The position comes from the holder at click time rather than bind
                            // time, so it stays correct after earlier rows are removed.
                            val itemIndex = getPosition(holder)
                            if (selectedIdSet.contains(item.collectionObjID)) {
                                selectedIdSet.remove(item.collectionObjID)
                            } else {
                                selectedIdSet.add(item.collectionObjID)
                            }
                            //全选状态
                            adapter.notifyItemChanged(itemIndex)
                            // The set is compared with adapterItems by size. Deselecting one of
                            // four selected rows gives 3 != 4, which clears select-all.
                            isSelectedAll = adapterItems.size == selectedIdSet.size
                            refreshSelectAllViewState()
                        } else {
                            // Outside select mode a tap opens the detail route with the article
                            // class ordinal and the row's collectionObjID as the article id.
                            val b = Bundle()
                            b.putInt(
                                "articleClass",
                                (if (type == 0) ArticleClass.NEWS else ArticleClass.BLOG).ordinal
                            )
                            b.putInt("articleId", item.collectionObjID)
                            go("/article/detail/", b)
                        }
                    }
                }
            }
        }


        override fun onCreateViewHolder(context: Context, parent: ViewGroup): FavoriteViewHolder {
            // Each row is inflated from user_favorite_item, whose view ids the holder looks up
            // once so that binds don't repeat the search.
            return FavoriteViewHolder(context.createView(parent, R.layout.user_favorite_item))
        }

        inner class FavoriteViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.favorite_item_cover)
            val selectTag: ImageView = bindView(R.id.favorite_item_selectIcon)
            val title: TextView = itemView.findViewById(R.id.favorite_item_title)
            val time: TextView = itemView.findViewById(R.id.favorite_item_time)
        }
    }


}
