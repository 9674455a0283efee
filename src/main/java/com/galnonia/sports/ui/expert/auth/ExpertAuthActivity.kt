/*
 * Runs a three-step expert verification flow in one container. The info, article and result
 * fragments are stacked there and switched by hiding and showing them. The activity registers
 * itself with the view model as the IExpertAuthView. Its finishStepFirst, finishStepSecond and
 * restart methods move between steps, and showTip shows a toast.
 */
package com.galnonia.sports.ui.expert.auth

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.toast

class ExpertAuthActivity : BaseActivity(R.layout.expert_auth_activity),IExpertAuthView {


    private val model: ExpertAuthViewModel by viewModels()

    private lateinit var infoFragment: ExpertAuthInfoFragment
    private lateinit var articleFragment: ExpertAuthArticleFragment
    private lateinit var resultFragment: ExpertAuthResultFragment

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "专家认证"
        // Fragments are looked up by tag first. After recreation, the fields then point at the
        // instances the FragmentManager restored, not at new ones that were never added.
        infoFragment = supportFragmentManager.findFragmentByTag("info") as? ExpertAuthInfoFragment ?: ExpertAuthInfoFragment()
        articleFragment = supportFragmentManager.findFragmentByTag("article") as? ExpertAuthArticleFragment ?: ExpertAuthArticleFragment()
        resultFragment = supportFragmentManager.findFragmentByTag("result") as? ExpertAuthResultFragment ?: ExpertAuthResultFragment()
        // Adding runs only on a fresh start. Restored fragments are already in the container, and
        // adding them again would put duplicates there.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            this.add(findViewById<FragmentContainerView>(R.id.expert_auth_container).id,infoFragment,"info")
            this.add(findViewById<FragmentContainerView>(R.id.expert_auth_container).id,articleFragment,"article")
            this.add(findViewById<FragmentContainerView>(R.id.expert_auth_container).id,resultFragment,"result")
            // All three fragments share one container. Hiding the article and result fragments in
            // the same transaction leaves only the info step visible.
            this.hide(resultFragment)
            this.hide(articleFragment)
            commit()
        }

        model.attach(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no menu item falls through to default handling.
        return true
    }

    override fun onBackPressed() {
        // Step back from the article step to the info step instead of leaving
        if (articleFragment.isVisible) {
            supportFragmentManager.beginTransaction().run {
                this.hide(articleFragment)
                this.show(infoFragment)
                commit()
            }
            return
        }
        // From the info or result step, back falls through to the default behaviour.
        super.onBackPressed()
    }

    override fun showTip(tip: String, imgRes: Int) {
        // imgRes is not used, and only the text is shown.
        toast(tip)
    }

    override fun restart() {
        supportFragmentManager.beginTransaction().run {
            this.hide(resultFragment)
            this.show(infoFragment)
            commit()
        }
    }


    override fun finishStepFirst() {
        supportFragmentManager.beginTransaction().run {
            this.hide(infoFragment)
            this.show(articleFragment)
            commit()
        }
    }

    override fun finishStepSecond() {
        supportFragmentManager.beginTransaction().run {
            this.hide(articleFragment)
            this.show(resultFragment)
            commit()
        }
    }


}
