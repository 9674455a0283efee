/*
 * Pages list data for an IBaseListView, with refreshList restarting at page index 1 before
 * loading.
 */
package com.galnonia.sports.base.view.listview

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.msg

abstract class BaseListViewModel<V : IBaseListView> : BaseViewModel<V>() {

    fun refreshList(){
        currentIndex = 1
        loadList()
    }

    abstract fun loadList()



    override fun onWorkError(error: Throwable?) {
        val e = error?.msg ?: "未知错误"
        // A failure on the first page shows an error tip page; a failure on a later page only ends
        // load-more and also reaches the base handler.
        if(currentIndex == 1) {
            view?.showTip(e, R.mipmap.load_error)
        }else{
            view?.finishLoadWithWrong(e)
            super.onWorkError(error)
        }
    }

}
