/*
 * Hosts the forgot-password flow as a two-page view pager. Page 0 takes the number and SMS code,
 * and page 1 resets the password. The activity attaches itself as the view of
 * ForgotPasswordViewModel, so go2Next moves the pager to page 1 and resetSucceed closes the
 * screen. Both Back and the toolbar home button first return to page 0 and only leave from there.
 */
package com.galnonia.sports.ui.login.forgot

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlinx.android.synthetic.main.forgot_password_activity.*

class ForgotPasswordActivity : BaseActivity(R.layout.forgot_password_activity), IForgotView {

    // ForgotPasswordReceiveFragment gets this same instance through activityViewModels, so both
    // see one shared state.
    private val modelDelegate: ForgotPasswordViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        val list: MutableList<Fragment> = ArrayList()
        list.add(ForgotPasswordReceiveFragment())
        list.add(ForgotPasswordResetFragment())
        val adapter = MyFragmentAdapter(supportFragmentManager, list)
        forgot_viewpager.adapter = adapter
        getModel().attach(this)
    }

    override fun go2Next() {
        forgot_viewpager.setCurrentItem(1, true)
    }

    override fun resetSucceed() {
        finish()
    }

    override fun showTip(tip: String, imgRes: Int) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (forgot_viewpager.currentItem != 0) {
                forgot_viewpager.setCurrentItem(0, true)
            } else {
                finish()
            }
        }
        // Returns true for every item, so items other than home are consumed without any handling.
        return true
    }

    override fun onBackPressed() {
        if (forgot_viewpager.currentItem != 0) {
            forgot_viewpager.setCurrentItem(0, true)
            return
        }
        super.onBackPressed()
    }

    private fun getModel(): ForgotPasswordViewModel {
        return modelDelegate
    }

}
