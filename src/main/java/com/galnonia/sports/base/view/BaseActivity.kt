/*
 * Base activity that fixes day mode, sets up the immersive status bar and an optional Toolbar
 * action bar, then hands layout work to initView. Subclasses pick which views act as status and
 * title bars and may override the refresh callbacks. Helpers recolour the Toolbar with myToolbar,
 * fade it in as a MyScrollView scrolls, and run lifecycle-scoped coroutines that report failures
 * to a callback.
 */
package com.galnonia.sports.base.view

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galnonia.sports.R
import com.galnonia.sports.widgets.MyScrollView
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

abstract class BaseActivity(layoutId: Int) : AppCompatActivity(layoutId), OnRefreshLoadMoreListener {

    /**
     * Cached back icon; it is looked up once on the first setHomeIconColor call.
     */
    private var ivBack :ImageView? = null

    open var showShareMenu = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Day mode is set before super.onCreate, which inflates the layout passed to the
        // constructor, so the first inflation already uses it.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        super.onCreate(savedInstanceState)
        //ImmersionBar
        val immersionBar = ImmersionBar.with(this).transparentStatusBar()
         // A dedicated status bar view wins over the title bar; ImmersionBar is given only one of
         // them.
         if (provideStatusBar() != null) {
             immersionBar.statusBarView(provideStatusBar())
        } else if (provideTitleBar() != null){
             immersionBar.titleBar(provideTitleBar())
        }
        // Dark status bar icons are the default; gradientToolbarWithScrollView switches them later
        // as the page scrolls.
        useStatusBarDarkFont(true)
        immersionBar.init()
        //toolbar
        if(provideTitleBar() != null && provideTitleBar() is Toolbar){
            setSupportActionBar(this.provideTitleBar() as Toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // initView runs last, after the bars and action bar exist.
        initView(savedInstanceState)
    }

    @CallSuper
    open fun onActionComing(viewAction: ViewAction) {
    }

    abstract fun initView(savedInstanceState: Bundle?)

    open fun provideTitleBar(): View? {
        // Returns null when the layout has no myToolbar, and onCreate then skips all title bar
        // setup.
        return findViewById<Toolbar>(R.id.myToolbar)
    }

    open fun provideStatusBar(): View? {
        return null
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the activity, and the item is still passed to super.
        if(item.itemId == android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun setHomeIconColor(@ColorInt color:Int){
        if(ivBack == null){
            // The first Toolbar child is taken to be the navigation icon.
            ivBack = findViewById<Toolbar>(R.id.myToolbar).getChildAt(0) as ImageView
        }
        ivBack?.setColorFilter(color)
    }


    protected fun useStatusBarDarkFont(useDark:Boolean){
        ImmersionBar.with(this@BaseActivity).statusBarDarkFont(useDark).init()
    }

    /**
     * The Toolbar starts transparent with white content and blends to opaque white with black
     * content over the first 48 px of scroll. expandCallback runs on each scroll event at the top,
     * and collapseCallback runs on each event past 48 px.
     */
    protected fun gradientToolbarWithScrollView(scrollView: MyScrollView,moreView: Array<View>,expandCallback:(()->Unit)? = null,collapseCallback:(()->Unit)? = null){
        scrollView.setOnScrollListener(object :MyScrollView.OnScrollListener{
            override fun onScroll(mScrollY: Int) {
                if(mScrollY <= 0){
                    findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE,0))
                    useStatusBarDarkFont(false)
                    changeToolbarChildViewColor(Color.WHITE)
                    moreView.forEach {
                        if(it is TextView) {
                            it.setTextColor(Color.WHITE)
                        }
                        else if(it is ImageView) it.setColorFilter(Color.WHITE)
                    }
                    expandCallback?.invoke()
                }else if(1 <= mScrollY && 48 >= mScrollY){
                    // The alpha reaches 1 at 33 px. For example, at 20 px the factor is about
                    // 0.61, so the background is partly white and the status bar icons turn dark
                    // because the factor exceeds 0.5. From 33 to 48 px the background is already
                    // fully white.
                    val factor:Float = mScrollY/33f
                    val color = if(factor>=1f) Color.WHITE else ColorUtils.setAlphaComponent(Color.WHITE,factor)
                    findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(color)
                    useStatusBarDarkFont(factor>0.5f)
                    changeToolbarChildViewColor(Color.BLACK)
                    moreView.forEach {
                        if(it is TextView) it.setTextColor(Color.BLACK)
                        else if(it is ImageView) it.setColorFilter(Color.BLACK)
                    }
                }else {
                    // Past 48 px the state is fixed: opaque white, dark icons and black content.
                    findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(Color.WHITE)
                    useStatusBarDarkFont(true)
                    changeToolbarChildViewColor(Color.BLACK)
                    moreView.forEach {
                        if(it is TextView) it.setTextColor(Color.BLACK)
                        else if(it is ImageView) it.setColorFilter(Color.BLACK)
                    }
                    collapseCallback?.invoke()
                }
            }
        })
        // The top-of-page look is applied right away, so the bar is correct before any scroll
        // event.
        findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE,0))
        changeToolbarChildViewColor(Color.WHITE)
        useStatusBarDarkFont(false)
        moreView.forEach {
            if(it is TextView) it.setTextColor(Color.WHITE)
            else if(it is ImageView) it.setColorFilter(Color.WHITE)
        }
    }

    private fun changeToolbarChildViewColor(@ColorInt color:Int){
        // Recolours the Toolbar's direct image and text children, plus the items one level inside
        // its ActionMenuView.
        for (i in 0 until findViewById<Toolbar>(R.id.myToolbar).childCount){
            val child = findViewById<Toolbar>(R.id.myToolbar).getChildAt(i)
            if(child is ImageView) child.setColorFilter(color)
            else if(child is TextView) child.setTextColor(color)
            else if(child is ActionMenuView) {
                for (j in 0 until child.childCount){
                    val childInChild = child.getChildAt(j)
                    if(childInChild is ImageView) childInChild.setColorFilter(color)
                    else if(childInChild is TextView) childInChild.setTextColor(color)
                }
            }
        }
    }

    fun changeActionViewColor(@ColorInt color:Int){
        // Same walk as changeToolbarChildViewColor, but it touches only the action menu items.
        for (i in 0 until findViewById<Toolbar>(R.id.myToolbar).childCount){
            val child = findViewById<Toolbar>(R.id.myToolbar).getChildAt(i)
            if(child is ActionMenuView) {
                for (j in 0 until child.childCount){
                    val childInChild = child.getChildAt(j)
                    if(childInChild is ImageView) childInChild.setColorFilter(color)
                    else if(childInChild is TextView) childInChild.setTextColor(color)
                }
            }
        }
    }

    protected fun startTask(task:suspend ()->Unit ,errorCallback:((Throwable)->Unit)? = null){
        // Runs in lifecycleScope, so the task is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                task.invoke()
            } catch (e: Exception) {
                // Cancellation ends the coroutine quietly and never reaches errorCallback; every
                // other Exception is passed to the callback and then printed.
                if(e is CancellationException) return@launch
                errorCallback?.invoke(e)
                e.printStackTrace()
            }
        }
    }
}
