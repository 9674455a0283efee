/*
 * Shows two four-column channel grids: the user's custom channels and the remaining channels.
 * ChannelViewModel is attached to this screen and loads the data, which arrives through
 * updateCustomList and updateDefaultList. Edit mode shows an action icon on each item, and tapping
 * that icon moves the item to the other grid. Dragging inside the custom grid reorders it and also
 * turns on edit mode. Leaving edit mode sends the custom order to updateSort, while tapping an
 * item posts a SwitchChannelEvent and closes the screen.
 */
package com.galnonia.sports.ui.main.channel

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.eventbus.SwitchChannelEvent
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.getStr
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration
import java.util.Collections
import org.greenrobot.eventbus.EventBus

class CustomChannelActivity : BaseActivity(R.layout.channel_activity), IChannelView {
    /**
     * Filled by ARouter injection in initView and used as an index into ChannelType.values(), so
     * it must be a valid index there or the array lookup throws.
     */
    @Autowired(name = "channelType")
    @JvmField var channelType = 0

    private val model by viewModels<ChannelViewModel>()
    /**
     * Read on every bind to decide whether action icons show; set by the edit button and by
     * starting a drag.
     */
    private var isEditMode = false

    override fun initView(savedInstanceState: Bundle?) {
        val appName = findViewById<TextView>(R.id.toolbar_title)
        appName.text = getStr(R.string.app_name)
        // Injection must happen before model.init below, which reads channelType.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.channel_edit_mode).singleClick(800) {
            updateEditMode()
        }
        findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).apply {
            setNestedScrollingEnabled(false)
            loadAdapter.register(ChannelItemData::class.java, ChannelItemDelegate())
            setLayoutManager(GridLayoutManager(this@CustomChannelActivity, 4))
            addItemDecoration(SpaceItemDecoration(5.dp, true))
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        // Only the custom grid gets drag support; the callback below swaps items in that grid's
        // list.
        ItemTouchHelper(ImgItemDragCallback()).attachToRecyclerView(findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).recyclerView)
        findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).apply {
            setNestedScrollingEnabled(false)
            loadAdapter.register(ChannelItemData::class.java, ChannelItemDelegate())
            setLayoutManager(GridLayoutManager(this@CustomChannelActivity, 4))
            addItemDecoration(SpaceItemDecoration(5.dp, true))
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        // The model is attached before loading so that it can deliver results through the
        // IChannelView callbacks.
        model.apply {
            attach(this@CustomChannelActivity)
            init(ChannelType.values()[channelType])
            loadChannelData()
        }
    }

    /**
     * Notifying both grids rebinds every item, so action icon visibility follows the new
     * isEditMode value.
     */
    private fun updateEditMode() {
        isEditMode = !isEditMode
        if (isEditMode) findViewById<TextView>(R.id.channel_edit_mode).text = "完成"
        else {
            findViewById<TextView>(R.id.channel_edit_mode).text = "编辑"
            // The custom list's current order, including any drags, goes to the model only when
            // edit mode is turned off.
            model.updateSort(findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).items)
        }
        findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).notifyDataChanged()
        findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).notifyDataChanged()
    }

    override fun updateCustomList(customList: List<ChannelItemData>) {
        // The list is copied into a mutable list because updateItem and drag reordering change the
        // grid's items in place.
        if (customList.isEmpty()) findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).showTip("暂无定制频道")
        else findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).loadDataSuccess(customList.toMutableList(), false)
    }

    override fun updateDefaultList(defaultList: List<ChannelItemData>) {
        if (defaultList.isEmpty()) findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).showTip("没有更多频道了")
        else findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).loadDataSuccess(defaultList.toMutableList(), false)
    }

    /**
     * Flips isCustom and appends the item to the end of the other grid, so an item that moves out
     * and back loses its earlier position.
     */
    private fun updateItem(item: ChannelItemData) {
        if (item.isCustom) {
            item.isCustom = false
            findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).items.add(item)
            findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).items.remove(item)
        } else {
            item.isCustom = true
            findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).items.add(item)
            findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).items.remove(item)
        }
        // Either grid can become empty or non-empty after a move, so each one switches between its
        // content and its tip.
        if (findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).items.isNotEmpty()) findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).showContent()
        else findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).showTip("暂无定制频道")
        if (findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).items.isNotEmpty()) findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).showContent()
        else findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).showTip("没有更多频道了")
        findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).notifyDataChanged()
        findViewById<LoadRefreshLayout>(R.id.channel_more_channelList).notifyDataChanged()
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    inner class ChannelItemDelegate : ItemViewDelegate<ChannelItemData, ChannelItemDelegate.ChannelViewHolder>() {
        override fun onBindViewHolder(holder: ChannelViewHolder, item: ChannelItemData) {
            holder.icon.bind(item.icon)
            holder.title.text = item.title
            holder.action.visibility = if (isEditMode) View.VISIBLE else View.GONE
            // The icon shows removal for custom items and adding for the rest, matching what
            // updateItem will do with the item.
            holder.action.bind(if (item.isCustom) R.mipmap.action_remove else R.mipmap.action_add_channel)
            holder.action.singleClick(800) {
                updateItem(item)
            }
            holder.itemView.singleClick(800) {
                // The position comes from whichever grid the item is in, so it is an index within
                // that grid.
                EventBus.getDefault().post(SwitchChannelEvent(ChannelType.values()[channelType], this@ChannelItemDelegate.getPosition(holder)))
                finish()
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ChannelViewHolder = ChannelViewHolder(context.createView(parent, R.layout.channel_item))

        inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(R.id.channel_item_icon)
            val action: ImageView = itemView.findViewById(R.id.channel_item_action)
            val title: TextView = itemView.findViewById(R.id.channel_item_title)
        }
    }

    inner class ImgItemDragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Dragging is allowed in all four directions because items sit in a grid, and the
            // swipe flags of 0 turn swiping off.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Moves the dragged item one step at a time so the items between shift by one; for
            // example, from 1 to 3 swaps (1,2) and then (2,3).
            if (fromPosition < toPosition) {
                var i = fromPosition
                while (i < toPosition) {
                    Collections.swap(findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).items, i, i + 1)
                    i++
                }
            } else {
                // Moving toward the start swaps downward until index toPosition; for example, from
                // 3 to 1 swaps (3,2) and then (2,1). When both positions are equal, nothing is
                // swapped.
                if (fromPosition >= toPosition + 1) {
                    var i = fromPosition
                    while (true) {
                        Collections.swap(findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).items, i, i - 1)
                        if (i == toPosition + 1) break
                        i--
                    }
                }
            }
            // The data list has already been reordered, so the adapter is only told that the item
            // moved.
            findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).loadAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // A non-idle state means a drag has started, so the lifted item gets a shadow
            // background.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder!!.itemView.setBackgroundResource(R.drawable.shadow_drawable)
                // Starting a drag outside edit mode turns edit mode on. Action icons are shown
                // directly on the attached children of the custom grid, since the grid is not
                // rebound here.
                if (!isEditMode) {
                    val childCount = findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).recyclerView.childCount
                    var i = 0
                    while (i < childCount) {
                        val action = findViewById<LoadRefreshLayout>(R.id.channel_my_channelList).recyclerView.getChildAt(i)
                            .findViewById<View>(R.id.channel_item_action)
                        action.visible()
                        i++
                    }
                    isEditMode = true
                    findViewById<TextView>(R.id.channel_edit_mode).text = "完成"
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Restores the plain background after the drag ends, undoing the shadow set in
            // onSelectedChanged.
            viewHolder.itemView.setBackgroundResource(R.color.white)
        }

        /**
         * Swiping is off through the movement flags, so this has nothing to handle.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }
}
