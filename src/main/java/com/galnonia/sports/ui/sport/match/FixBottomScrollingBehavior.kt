/*
 * Extends the AppBarLayout scrolling behavior so that the scrolling child's bottom padding follows
 * the app bar. On each change to the app bar, the base behavior first positions the child. The
 * bottom padding is then set to the bar's scroll range plus its current top offset.
 */
package com.galnonia.sports.ui.sport.match

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar

class FixBottomScrollingBehavior(context: Context, attrs: AttributeSet) :
    AppBarLayout.ScrollingViewBehavior(context, attrs) {

    private var appBarLayout: AppBarLayout? = null
    private var initialized: Boolean = false

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        if (appBarLayout == null) {
            appBarLayout = dependency as AppBarLayout
        }

        val dependencyChanged = super.onDependentViewChanged(parent, child, dependency)
        val bottomPadding = calculateBottomPadding(appBarLayout!!)
        val paddingChanged = bottomPadding != child.paddingBottom

        if (paddingChanged) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, bottomPadding)
        }

        return dependencyChanged || paddingChanged
    }

    // 仅第一次计算时扣除状态栏高度
    private fun calculateBottomPadding(dependency: AppBarLayout): Int =
        (dependency.totalScrollRange - if (!initialized.also { initialized = true }) {
            // The status bar height is subtracted only on the first call, because the flag is set
            // during that call. For example, a range of 300 and a status bar of 60 give 240 first
            // and 300 after that, at top 0.
            ImmersionBar.getStatusBarHeight(dependency.context as Activity)
        } else 0) + dependency.top
}
