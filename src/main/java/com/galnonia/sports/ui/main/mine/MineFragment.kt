/*
 * Builds the user's profile tab. The tab fades its title bar in as the page scrolls, sends taps on
 * its cards and rows to navigation paths, and fills the header from the user home page request.
 * initView registers the listeners and runs the first refreshInfo. onResume restores the status
 * bar styling and, once initialized is set, reloads the data each time the tab resumes.
 * refreshInfo reads the token and expert flag from AppConfig and writes back hideGame and a JSON
 * copy of the response. The sign-in dialog's callback calls refreshInfo again, so the balances
 * reflect the sign-in.
 */
package com.galnonia.sports.ui.main.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.getStr
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.oneKeyLogin
import com.galnonia.sports.ext.open
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.MyScrollView
import com.galnonia.sports.widgets.dialog.SignDialog

class MineFragment : BaseFragment(R.layout.main_mine_fragment) {

    /**
     * Set by the first initView pass and never reset for this fragment instance. Later initView
     * calls therefore skip loading and leave reloading to onResume.
     */
    private var initialized: Boolean = false
    /**
     * Updated only at the two ends of the scroll range and read in onResume to restore the status
     * bar font. Mid-fade offsets leave it unchanged.
     */
    private var useDarkFont: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<MyScrollView>(R.id.mine_scrollView)
            .setOnScrollListener(object : MyScrollView.OnScrollListener {
                // Maps the scroll offset to title bar opacity over a 64px ramp: 0 or less is
                // transparent with light font, 64 or more is opaque with dark font, and values in
                // between are proportional.
                override fun onScroll(offset: Int) {
                    when {
                        offset <= 0 -> {
                            requireView().findViewById<LinearLayout>(R.id.mine_titleBar_layout)
                                .alpha = 0f
                            useDarkFont = false
                            useStatusBarDarkFont(useDarkFont)
                        }
                        offset in 1..63 -> {
                            // Float division keeps the fraction; integer division would give 0 for
                            // every offset below 64. For example, offset 32 gives 0.5, which keeps
                            // light font because the check is strictly greater, while offset 40
                            // gives 0.625 and switches to dark.
                            val f = offset.toFloat() / 64
                            requireView().findViewById<LinearLayout>(R.id.mine_titleBar_layout)
                                .alpha = f
                            // The font switches here without recording useDarkFont. A resume
                            // mid-fade restores the last end state rather than this one.
                            useStatusBarDarkFont(f > 0.5f)
                        }
                        else -> {
                            requireView().findViewById<LinearLayout>(R.id.mine_titleBar_layout)
                                .alpha = 1f
                            useDarkFont = true
                            useStatusBarDarkFont(useDarkFont)
                        }
                    }
                }
            })

        // Navigates only while hideGame is false. refreshInfo recomputes that flag for logged-in
        // users.
        requireView().findViewById<TextView>(R.id.mine_coin).singleClick(800) {
            if (!AppConfig.hideGame)
                go("/shop/coin/")
        }

        // Unlike the coin label, this tap does not depend on hideGame.
        requireView().findViewById<TextView>(R.id.mine_money).singleClick(800) {
            go("/shop/coin/")
        }

        requireView().findViewById<TextView>(R.id.mine_nickname).singleClick(800) {
            go("/user/profile/")
        }

        requireView().findViewById<CircleImageView>(R.id.mine_avatar).singleClick(800) {
            go("/user/profile/")
        }

        requireView().findViewById<LinearLayout>(R.id.mine_card_task).singleClick(800) {
            go("/task/")
        }

        requireView().findViewById<LinearLayout>(R.id.mine_card_game).singleClick(800) {
            go("/game/")
        }

        requireView().findViewById<LinearLayout>(R.id.mine_card_shop).singleClick(800) {
            go("/shop/")
        }

        // Login and data checks happen inside showSignDialog, not here.
        requireView().findViewById<LinearLayout>(R.id.mine_card_sign_in).singleClick(800) {
            showSignDialog()
        }
        requireView().findViewById<LinearLayout>(R.id.mine_activities_center).singleClick(800) {
            go("/active/")
        }
        requireView().findViewById<SuperTextView>(R.id.mine_item_expert_plan)
            .singleClick(800) { go("/expert/plan/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_expert_order)
            .singleClick(800) { go("/expert/order/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_expert_publish)
            .singleClick(800) { go("/expert/publish/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_become_expert)
            .singleClick(800) { go("/expert/auth/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_myHome).singleClick(800) {
            val userHomePageResp = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
            // Experts open the expert home page, everyone else the user home page; both receive
            // the stored AppConfig.uid under the "uid" key.
            val path = if (AppConfig.isExpert) "/expert/home/" else "/user/home/"
            val uid = AppConfig.uid
            val bundle = Bundle()
            bundle.putInt("uid", uid)
            go(path, bundle)
        }

        requireView().findViewById<SuperTextView>(R.id.mine_item_follow).singleClick(800) {
            go("/user/follow/")
        }
        requireView().findViewById<SuperTextView>(R.id.mine_item_favorite)
            .singleClick(800) { go("/user/favorite/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_paid_plan)
            .singleClick(800) { go("/user/order/plan") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_cash_out)
            .singleClick(800) { go("/shop/cashOut") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_cash_out_history)
            .singleClick(800) { go("/user/coin/detail/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_join_group)
            .singleClick(800) { go("/join_group/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_invite)
            .singleClick(800) { go("/invite/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_msg)
            .singleClick(800) { go("/user/msg/") }
        requireView().findViewById<SuperTextView>(R.id.mine_item_setting)
            .singleClick(800) { go("/setting/") }

        // Only the first setup loads data directly.
        if (!initialized) {
            refreshInfo()
            initialized = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume because status bar settings apply to the visible screen.
        // titleBar offsets the title layout below the status bar.
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(useDarkFont)
            titleBar(requireView().findViewById<LinearLayout>(R.id.mine_titleBar_layout))
            init()
        }
        // Once the first load has happened, returning to this tab reloads user data.
        if (initialized) {
            refreshInfo()
        }
    }

    /**
     * Makes one network call, then updates the header for either the logged-out or the logged-in
     * state. The call runs even without a token, and a null response is tolerated through safe
     * calls.
     */
    private fun refreshInfo() {
        startTask({
            val response = userService.getUserHomePageData()
            val userHomePageResp = response.response
            val advertisementList = userHomePageResp?.advertisementList
            // Only the first advertisement is shown. A null or empty list leaves the ad card in
            // whatever state it already had.
            if (!advertisementList.isNullOrEmpty()) {
                showAd(advertisementList[0])
            }

            // Applies the current hideGame value right away. Only the logged-in branch recomputes
            // it, so logged-out users keep the last computed value.
            requireView().findViewById<LinearLayout>(R.id.mine_card_game).setVisibility(if (AppConfig.hideGame) View.GONE else View.VISIBLE)
            requireView().findViewById<SuperTextView>(R.id.mine_item_cash_out).setVisibility(if (AppConfig.hideGame) View.GONE else View.VISIBLE)

            // An empty token is treated as logged out.
            val isLogoutState = AppConfig.token.isEmpty()

            // INVISIBLE rather than GONE keeps the header layout the same size in both states.
            requireView().findViewById<LinearLayout>(R.id.mine_coin_layout)
                .setVisibility(if (isLogoutState) View.INVISIBLE else View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.mine_money_layout)
                .setVisibility(if (isLogoutState) View.INVISIBLE else View.VISIBLE)

            // Logged out: placeholder texts, default images and zero balances replace any values
            // left from a previous login.
            if (isLogoutState) {
                requireView().findViewById<TextView>(R.id.mine_titleBar_nickname).text =
                    "未登录"
                requireView().findViewById<TextView>(R.id.mine_nickname).text =
                    "注册/登录"
                requireView().findViewById<TextView>(R.id.mine_join_time).text =
                    "登录后可享优质服务"
                requireView().findViewById<CircleImageView>(R.id.mine_avatar)
                    .bind(R.mipmap.default_avatar)

                requireView().findViewById<ImageView>(R.id.mine_cover)
                    .bind(R.drawable.common_head_bg)
                // The mask is only used over a user's own cover image, so it is hidden with the
                // default background.
                requireView().findViewById<View>(R.id.mine_cover_mask).gone()

                requireView().findViewById<CircleImageView>(R.id.mine_titleBar_avatar).gone()
                requireView().findViewById<TextView>(R.id.mine_coin).text = "0"
                requireView().findViewById<TextView>(R.id.mine_money).text = "0"
                // The expert rows follow the stored AppConfig flag even when logged out. "Become
                // expert" shows exactly when the expert section is hidden.
                val isExpert = AppConfig.isExpert
                requireView().findViewById<LinearLayout>(R.id.mine_expert_layout)
                    .setVisibility(if (isExpert) View.VISIBLE else View.GONE)
                requireView().findViewById<SuperTextView>(R.id.mine_item_become_expert)
                    .setVisibility(if (isExpert) View.GONE else View.VISIBLE)
            } else {
                requireView().findViewById<TextView>(R.id.mine_join_time).visible()
                requireView().findViewById<CircleImageView>(R.id.mine_titleBar_avatar).visible()
                requireView().findViewById<CircleImageView>(R.id.mine_titleBar_avatar)
                    .bind(userHomePageResp?.headFace, R.mipmap.default_avatar)

                // The cover is replaced only when headFace is non-empty. Otherwise the cover and
                // mask keep their previous state.
                if (!userHomePageResp?.headFace.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.mine_cover)
                        .bind(userHomePageResp?.headFace, R.mipmap.default_avatar)
                    requireView().findViewById<View>(R.id.mine_cover_mask).visible()
                }

                requireView().findViewById<CircleImageView>(R.id.mine_avatar)
                    .bind(userHomePageResp?.headFace, R.mipmap.default_avatar)
                requireView().findViewById<TextView>(R.id.mine_titleBar_nickname).text =
                    userHomePageResp?.userName ?: "未登录"
                requireView().findViewById<TextView>(R.id.mine_nickname).text =
                    userHomePageResp?.userName ?: "未登录"
                // When addedTime is null, the join-time text keeps whatever it showed before.
                if (userHomePageResp?.addedTime != null)
                    requireView().findViewById<TextView>(R.id.mine_join_time).text =
                        String.format(
                            "已加入%s%s天",
                            getStr(R.string.app_name),
                            userHomePageResp.addedTime.toString()
                        )

                // Both balances pass through removeExtraZero; a null balance is handed to it as
                // is.
                requireView().findViewById<TextView>(R.id.mine_coin).text =
                    String.format("金豆：%s", userHomePageResp?.balance.removeExtraZero())
                requireView().findViewById<TextView>(R.id.mine_money).text =
                    String.format(
                        "现金红包：%s",
                        userHomePageResp?.moneyBalance.removeExtraZero()
                    )

                val isExpert = AppConfig.isExpert
                requireView().findViewById<LinearLayout>(R.id.mine_expert_layout)
                    .setVisibility(if (isExpert) View.VISIBLE else View.GONE)
                requireView().findViewById<SuperTextView>(R.id.mine_item_become_expert)
                    .setVisibility(if (isExpert) View.GONE else View.VISIBLE)

                // Game entries are hidden when the server flags it (or sends no flag) for version 1.0
                AppConfig.hideGame =
                    (userHomePageResp?.isHideMenuAndroid ?: true) && userHomePageResp?.versionAndroid == "1.0"
                // Reapplies visibility with the new flag. For example, a null isHideMenuAndroid
                // with versionAndroid "1.0" hides the entries, false with "1.0" shows them, and
                // any other version shows them regardless of the flag.
                requireView().findViewById<LinearLayout>(R.id.mine_card_game)
                    .setVisibility(if (AppConfig.hideGame) View.GONE else View.VISIBLE)
                requireView().findViewById<SuperTextView>(R.id.mine_item_cash_out)
                    .setVisibility(if (AppConfig.hideGame) View.GONE else View.VISIBLE)
                // Caches the latest non-null response as JSON in AppConfig.userInfo.
                if (userHomePageResp != null)
                    AppConfig.userInfo = userHomePageResp.toJsonStr()
            }
        })
    }

    /**
     * Makes the ad card visible, loads its image with corner radius 20, and sets a click that
     * opens the ad. Each refresh replaces the previous click listener.
     */
    private fun showAd(adData: AdData) {
        requireView().findViewById<ImageView>(R.id.mine_ad_card).visible()
        requireView().findViewById<ImageView>(R.id.mine_ad_card).bind(adData.imgUrl, roundingRadius = 20)
        requireView().findViewById<ImageView>(R.id.mine_ad_card).singleClick(800) {
            adData.open()
        }
    }

    /**
     * Logged-out users go to oneKeyLogin and get no dialog. Otherwise the sign log is fetched
     * first, and the dialog's callback reloads the header through refreshInfo.
     */
    fun showSignDialog() {
        startTask({
            if (AppConfig.token.isEmpty()) {
                oneKeyLogin()
                return@startTask
            }
            val resp = userService.getSignLog()
            // A missing payload shows a toast and ends the task without opening the dialog.
            val signLogResp = resp.response ?: run {
                toast("获取签到数据失败")
                return@startTask
            }
            SignDialog(requireContext(), signLogResp) {
                refreshInfo()
            }.show()
        }, {
            // Failures thrown inside the task are reported with their msg text instead of opening
            // the dialog.
            toast(it.msg)
        })
    }
}
