/*
 * Renders the article step of expert authentication: a step indicator, an explanatory text and a
 * rules dialog, then hands the two typed articles to the activity-scoped view model. The fragment
 * keeps no state of its own; all submission goes through that shared model.
 */
package com.galnonia.sports.ui.expert.auth

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.allen.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.xyz.step.FlowViewHorizontal
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.singleClick

class ExpertAuthArticleFragment : BaseFragment(R.layout.expert_auth_article_fragment) {

    /**
     * Scoped to the host activity, so any other fragment of that activity gets the same instance
     * and its data.
     */
    private val model: ExpertAuthViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // keyboardEnable lets the layout adjust when the soft keyboard opens, keeping the two
        // article fields reachable.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init()
        requireView().findViewById<FlowViewHorizontal>(R.id.expert_auth_article_stepView)
            .setProgress(2, 3, arrayOf(" ", " ", " "), arrayOf("基础信息", "推荐文章", "平台审核"))

        // The app name is read once and inserted into both the description and the rules dialog.
        val string = getString(R.string.app_name)
        requireView().findViewById<TextView>(R.id.expert_auth_article_desc).text =
            "${string}专家享有多种权限(例如发布球赛专题付费文章)\n" +
                    "            本平台为保证给广大用户提供优质的文章,请您先根据要求\n" +
                    "推荐两篇未来48小时内比赛原创文章，不少于300字，文章\n" +
                    "审核后即可进行${string}专家申请，感谢您的支持!"

        requireView().findViewById<TextView>(R.id.expert_auth_article_rule).singleClick {
            AlertDialog.Builder(requireContext()).setMessage(
                "${string}致力于为内容创作者提供良好的创作环境，平台鼓励原创，鼓励提高行文质量，给读者以更高的阅读体验。同时，对抄袭、敷衍推荐等行为持续进行严厉的打击。为规范管理${string}，为专家及用户打造公平、高品质的平台，特发公告如下:\n" +
                        "-.保护原创，严厉打击抄袭行为\n" +
                        "1.抄袭的鉴定\n" +
                        "经用户举报抄袭的推荐文章，${string}官方会对推荐进行审核，抄袭的判定标准如下:\n" +
                        "①推荐文章与他人文章内容完全重合或由多篇文章拼凑而成" +
                        "(包括${string}内及其他任意网站内容，内容包括基本面数据、分析，盘口赔率分析等所有内容，下同) ;\n" +
                        "②推荐文章与他人文章内容部分重合或由多篇文章拼凑而成"
            ).setPositiveButton("我知道了") { dlg, _ -> dlg.dismiss() }.show()
        }
        requireView().findViewById<SuperTextView>(R.id.expert_auth_article_submit).singleClick {
            // Both fields are read when the button is tapped. No check is made here, so empty
            // fields are passed on as empty strings.
            model.submitArticle(
                requireView().findViewById<EditText>(R.id.expert_auth_article_article1)
                    .run { text.toString() },
                requireView().findViewById<EditText>(R.id.expert_auth_article_article2)
                    .run { text.toString() },
            )
        }
    }
}
