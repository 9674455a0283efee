/*
 * Base fragment that inflates its layout through the Fragment constructor and calls the subclass's
 * initView once the view exists. It also adds ImmersionBar status-bar helpers, a coroutine
 * launcher tied to the fragment's lifecycle with an optional error callback, and empty refresh,
 * load-more and action hooks for subclasses to override.
 */
package com.galnonia.sports.base.view

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

abstract class BaseFragment(@LayoutRes id: Int):Fragment(id),OnRefreshLoadMoreListener {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so initView can find views in the inflated layout;
        // savedInstanceState is null on first creation.
        initView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)

   protected fun useStatusBarDarkFont(useDark: Boolean) {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(useDark)
        }.init()
    }

    /**
     * 初始化沉浸式
     */
    protected fun initStatusBar(statusBarView: View, isDarkFont: Boolean) {
        // 沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarView(statusBarView)
            .statusBarDarkFont(isDarkFont)
            .init()
    }

    protected fun startTask(task: suspend ()->Unit,errorCallback:((e:Throwable)->Unit)? = null){
        lifecycleScope.launch {
            try {
                // The coroutine is cancelled along with lifecycleScope when the fragment is
                // destroyed.
                task()
            }catch (e:Exception){
                // Cancellation ends the task silently, so errorCallback only sees real failures.
                if(e is CancellationException) return@launch
                errorCallback?.invoke(e)
                e.printStackTrace()
            }

        }
    }

    open fun onActionComing(viewAction: ViewAction){

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }
}
