/*
 * Fills an about screen: the toolbar title and app name come from string resources, the version
 * row shows fixed text, and three rows respond to taps through singleClick, two opening pages
 * under Constants.WEB_URL and one routing to /join_group/.
 */
package com.galnonia.sports.ui.etc

import android.os.Bundle
import android.widget.TextView
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.getStr
import com.galnonia.sports.ext.openUrl
import com.galnonia.sports.ext.singleClick

class AboutActivity : BaseActivity(R.layout.about_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = getStr(R.string.about_us)

        findViewById<SuperTextView>(R.id.about_version_info).setRightString("1.0")

        findViewById<TextView>(R.id.about_app_info).text = getStr(R.string.app_name)

        // Both document rows build their address by appending a path to Constants.WEB_URL, so
        // changing that constant moves both pages at once.
        findViewById<SuperTextView>(R.id.about_service_agreement).singleClick(800) {
            openUrl("${Constants.WEB_URL}/space/protocol")
        }

        findViewById<SuperTextView>(R.id.about_privacy_policy).singleClick(800) {
            openUrl("${Constants.WEB_URL}/space/policy")
        }

        findViewById<SuperTextView>(R.id.about_customer_service).singleClick(800) {
            go("/join_group/")
        }

    }
}
