/*
 * Adds to IBaseView the callbacks a list model uses to push pages, end a failed load-more, and
 * clear the list.
 */
package com.galnonia.sports.base.view.listview

import com.galnonia.sports.base.view.IBaseView

interface IBaseListView : IBaseView {
    /**
     * 更新列表
     */
    fun updateList(dataList: List<Any>, noMoreData: Boolean)

    /**
     * 加载更多失败
     */
    fun finishLoadWithWrong(wrong: String)

    /**
     * 清除列表数据
     */
    fun clearListData()
}
