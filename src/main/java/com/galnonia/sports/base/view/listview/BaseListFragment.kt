/*
 * Fragment counterpart of the list activity: gestures on refreshLayout go to the model, and the
 * model's IBaseListView callbacks feed pages, tips and load resets back into the layout.
 */
package com.galnonia.sports.base.view.listview

import android.os.Bundle
import androidx.annotation.LayoutRes
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.widgets.LoadRefreshLayout

abstract class BaseListFragment<V : IBaseListView, VM : BaseListViewModel<V>>(
    @LayoutRes layoutId: Int
) : BaseFragment(layoutId), IBaseListView {

    protected abstract val model: VM
    protected abstract val refreshLayout: LoadRefreshLayout


    override fun initView(savedInstanceState: Bundle?) {
        // This screen receives both the refresh and load-more callbacks.
        refreshLayout.setRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Reloads from the first page whenever the fragment resumes while the layout has no items,
        // so a first visit or any return before data has arrived starts a fetch.
        if(refreshLayout.items.isEmpty()){
            model.refreshList()
        }
    }

    /**
     * 刷新数据
     */
    override fun onRefresh(refreshLayout: RefreshLayout){
        this@BaseListFragment.refreshLayout.autoRefresh()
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
        // The message is not shown here; only the layout's load state is finished.
        refreshLayout.finishLoad()
    }

    override fun clearListData() {
        // Nothing is removed directly; an auto refresh is started on the layout instead.
        refreshLayout.autoRefresh()
    }
}
