/*
 * Wraps a SmartRefreshLayout around a RecyclerView that uses a MultiTypeAdapter, and switches
 * between that list and a tip made of a text and an image. Construction inflates the layout, binds
 * the adapter to items and starts in the tip state. Callers register item delegates and a
 * refresh/load-more listener. They then report each page through loadDataSuccess, which ends the
 * spinners, appends the page, adds a footer when nothing more will come, toggles load-more and
 * shows the list. autoRefresh empties the list and returns to the tip.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galnonia.sports.R
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.visible
import com.galnonia.sports.ui.article.viewholder.TextFooter
import com.galnonia.sports.ui.article.viewholder.TextFooterData

class LoadRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Handles the pull-to-refresh and load-more gestures; the enable and finish methods below all
     * delegate to it.
     */
    var refreshLoadLayout: SmartRefreshLayout
    val recyclerView: RecyclerView
    val loadAdapter = MultiTypeAdapter()
    /**
     * Set as loadAdapter's items in init and then changed in place by the load and remove methods,
     * never reassigned here.
     */
    var items: MutableList<Any> = arrayListOf()

    init {
        // Inflated without a parent and then added, so the inflated root becomes a child of this
        // FrameLayout.
        val layout = inflate(context, R.layout.load_refresh_layout, null)
        addView(layout)

        refreshLoadLayout = layout.findViewById(R.id.load_refreshLayout)
        recyclerView = layout.findViewById(R.id.load_list)
        recyclerView.adapter = loadAdapter

        loadAdapter.items = items
        // Registered here so loadDataSuccess can append TextFooterData without callers registering
        // the footer type.
        loadAdapter.register(TextFooterData::class.java, TextFooter())

        // 默认显示加载提示
        showTip()
    }

    /**
     * 加载成功
     */
    fun loadDataSuccess(dataList: MutableList<Any>, noMoreData: Boolean, clearOldData: Boolean = false) {
        // Ends whichever gesture produced this page, refresh or load-more.
        finishLoad()

        // 清楚旧数据
        if (clearOldData) {
            // Clearing before the append makes the later range insert start at position 0.
            items.clear()
            loadAdapter.notifyDataSetChanged()
        }

        // 在数据后面添加文本(已经到底 没有更多)
        if (noMoreData) {
            // Goes into the caller's dataList, so the footer counts in dataList.size for the range
            // insert; e.g. 10 old items plus a 4-row last page adds 5, inserted at 15 - 5 = 10.
            dataList.add(TextFooterData("已经到底了"))
        }

        // 添加新数据
        items.addAll(dataList)

        // 如果没有更多数据， 则禁止加载更多
        setEnableLoadMore(!noMoreData)

        // 负责刷新
        notifyItemRangeInserted(dataList.size)

        // 显示列表,  隐藏空白或其他
        showContent()
    }

    /**
     * 下拉刷新与上拉加载接口
     */
    fun setRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) {
        refreshLoadLayout.setOnRefreshLoadMoreListener(listener)
    }

    /**
     * 自动刷新
     */
    fun autoRefresh() {
        // This does not start the library's refresh; it only empties the list and shows the
        // default tip, and loading data is left to the caller.
        items.clear()
        loadAdapter.notifyDataSetChanged()
        showTip()
    }

    /**
     * 结束刷新与加载
     */
    fun finishLoad() {
        // Both finish calls run, so one call ends whichever gesture is active.
        refreshLoadLayout.finishRefresh()
        refreshLoadLayout.finishLoadMore()
    }

    /**
     * 是否支持下拉刷新
     */
    fun setEnableRefresh(enable: Boolean) {
        refreshLoadLayout.setEnableRefresh(enable)
    }

    /**
     * 是否支持上拉加载
     */
    fun setEnableLoadMore(enable: Boolean) {
        refreshLoadLayout.setEnableLoadMore(enable)
    }

    /**
     * 是否支持全屏滚动
     */
    fun setEnablePureScrollMode(enable: Boolean) {
        refreshLoadLayout.setEnablePureScrollMode(enable)
    }

    /**
     * 内容不满一页时是否支持加载更多
     */
    fun setEnableLoadMoreWhenContentNotFull(enabled: Boolean) {
        refreshLoadLayout.setEnableLoadMoreWhenContentNotFull(enabled)
    }

    /**
     * 设置RecyclerView嵌套滚动
     */
    fun setListViewNestedScrollingEnabled(enable: Boolean) {
        recyclerView.isNestedScrollingEnabled = enable
    }

    /**
     * MultiTypeAdapter register 的快捷方法
     */
    inline fun<reified T : Any , VH : RecyclerView.ViewHolder> register(delegate: ItemViewDelegate<T, VH>) {
        // The reified T supplies the class key, so callers pass only the delegate.
        loadAdapter.register(T::class.java, delegate)
    }

    /**
     * 设置布局管理器
     */
    fun setLayoutManager(layout : RecyclerView.LayoutManager?) {
        recyclerView.layoutManager = layout
    }

    /**
     * 设置适配器
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        // Only the RecyclerView's adapter changes; the load and notify methods here still use
        // loadAdapter and items.
        recyclerView.adapter = adapter
    }

    /**
     * 设置分割线
     */
    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decoration)
    }

    /**
     * 滑动到顶部
     */
    fun smoothScrollToFirst() {
        recyclerView.layoutManager?.apply {
            // Only a LinearLayoutManager or a subclass is moved, and it jumps without animation;
            // other managers are left as they are.
            if (this is LinearLayoutManager) this.scrollToPosition(0)
        }
    }

    /**
     * 滑动到尾部
     */
    fun smoothScrollToLast() {
        recyclerView.layoutManager?.apply {
            // When a footer was appended, lastIndex points at that footer row.
            if (this is LinearLayoutManager) this.scrollToPosition(items.lastIndex)
        }
    }

    /**
     * 通知适配器数据变化
     */
    fun notifyItemRangeInserted(addSize : Int) {
        // 这里用addSize 计算起始位置
        loadAdapter.notifyItemRangeInserted(items.size - addSize, addSize)
    }

    fun notifyItemRemoved(position: Int) {
        // The row is removed from items before the notify, so the adapter's count already matches
        // when it animates the removal.
        items.removeAt(position)
        loadAdapter.notifyItemRemoved(position)
    }

    fun notifyItemChanged(position: Int) {
        loadAdapter.notifyItemChanged(position)
    }

    fun notifyDataChanged() {
        loadAdapter.notifyDataSetChanged()
    }

    /**
     * 显示列表
     */
    fun showContent() {
        // Falls back to a vertical LinearLayoutManager when none was set, so the list can lay out
        // the first time content is shown.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }

        // 显示列表, 隐藏文本内容
        this.findViewById<TextView>(R.id.load_tip).gone()
        this.findViewById<ImageView>(R.id.load_img).gone()
        recyclerView.visible()
    }

    /**
     * 显示文本提示
     */
    fun showTip(tip : String = "正在加载", imgRes: Int = R.mipmap.load_empty_data) {
        // 结束刷新
        refreshLoadLayout.finishRefresh()
        // Ending both gestures here lets a failed or empty load go straight to the tip.
        refreshLoadLayout.finishLoadMore()

        // 显示文本内容
        this.findViewById<TextView>(R.id.load_tip).visible()
        this.findViewById<TextView>(R.id.load_tip).text = tip

        // 显示图片
        this.findViewById<ImageView>(R.id.load_img).visible()
        this.findViewById<ImageView>(R.id.load_img).setImageResource(imgRes)

        // 隐藏列表
        recyclerView.gone()
    }
}
