/*
 * Connects a LoadRefreshLayout to a BaseListViewModel. Refresh and load-more gestures call into
 * the model, and the model answers through the IBaseListView methods, which hand pages, tips or a
 * load reset to the layout. Subclasses supply model and refreshLayout, and both must be usable by
 * the time initView registers this screen as the listener.
 */
package com.galnonia.sports.base.view.listview

import android.os.Bundle
import androidx.annotation.LayoutRes
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.LoadRefreshLayout

abstract class BaseListActivity<V : IBaseListView, VM : BaseListViewModel<V>>(
    @LayoutRes layoutId: Int
) : BaseActivity(layoutId), IBaseListView {

    abstract val model: VM
    abstract val refreshLayout: LoadRefreshLayout


    override fun initView(savedInstanceState: Bundle?) {
        // This screen receives both the refresh and load-more callbacks.
        refreshLayout.setRefreshLoadMoreListener(this)
    }

    /**
     * 刷新数据
     */
    override fun onRefresh(refreshLayout: RefreshLayout){
        this@BaseListActivity.refreshLayout.autoRefresh()
        model.refreshList()
    }

    /**
     * 加载更多数据
     */
    override fun onLoadMore(refreshLayout: RefreshLayout){
        model.loadList()
    }

    /**
     * 更新列表数据
     */
    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // A new mutable copy is passed, so the layout never holds the model's own list instance.
        refreshLayout.loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    /**
     * 显示提示页面
     */
    override fun showTip(tip: String, imgRes: Int){
        refreshLayout.showTip(tip, imgRes)
    }

    /**
     * 加载更多数据失败重置加载更多
     */
    override fun finishLoadWithWrong(wrong: String){
        refreshLayout.finishLoad()
    }

    override fun clearListData() {
        refreshLayout.autoRefresh()
    }
}
