/*
 * Shows a daily sign-in dialog built from a SignLogResp: rule text, a row of timeline dots with a
 * tip marker above the current day, a grid of per-day reward cells, and a sign-in button. onCreate
 * sets the window width first, because the dot spacing is computed from that width. mySignInTimes
 * drives the tip position, which dots are filled and which grid cells show their reward and
 * post-sign-in icon. A successful sign-in toasts the server message, dismisses the dialog and runs
 * the optional callback; a failure only toasts.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperTextView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.resp.home.SignLogResp
import com.galnonia.sports.widgets.SpaceItemDecoration

import kotlin.math.max

/**
 * The callback is invoked only after userService.signIn() returns without error, and after
 * dismiss() has been called.
 */
class SignDialog(
    context: Context,
    private val signLog: SignLogResp,
    private val callback: (() -> Unit)? = null
) : BaseDialog(context) {

    /**
     * Inflated once at construction with no parent view and returned by getRootView.
     */
    private val rootView = context.createView(null, R.layout.sign_in_dialog)

    override fun getRootView() = rootView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dialog width is the screen width minus 56dp. For example, a 1080px screen at density 3
        // gives 1080 − 168 = 912px.
        window?.attributes?.width = context.resources.displayMetrics.widthPixels - 56.dp
        findViewById<TextView>(R.id.sign_dialog_tip).text =
            HtmlCompat.fromHtml(signLog.ruleDescription, HtmlCompat.FROM_HTML_MODE_COMPACT)

        val containerWidth = window?.attributes?.width ?: 0
        // Step between neighbouring dots and tip positions, truncated to whole pixels. For
        // example, 912 / 8.1 ≈ 112.6, which gives 112px.
        val item2Item = (containerWidth / 8.1).toInt()

        signLog.signInDays?.let { days ->
            if (days.isNotEmpty()) {

                // Zero-based index of the latest signed day, never below 0. Three sign-ins give
                // index 2; null or 0 sign-ins give index 0.
                val currentIndex = max(0, (signLog.mySignInTimes ?: 0) - 1)
                findViewById<ConstraintLayout>(R.id.sign_in_time_line_tipView).apply {
                    (layoutParams as LinearLayout.LayoutParams).also {
                        // Moves the tip by the same step as the dots, so it sits over dot
                        // currentIndex (112 × 2 = 224px in the example). The cast requires the
                        // tip's parent to be a LinearLayout.
                        it.marginStart = item2Item * currentIndex
                        layoutParams = it
                    }
                }
                findViewById<TextView>(R.id.sign_in_time_line_tip).text = days[currentIndex].title
            }
        }

        // Adds one dot per day. When mySignInTimes is positive, dots with index below it are
        // filled: with 3 sign-ins, dots 0, 1 and 2 are filled. Otherwise every dot is empty.
        signLog.signInDays?.forEachIndexed { index, bean ->
            if (signLog.mySignInTimes != null && (signLog.mySignInTimes ?: 0) > 0) {
                findViewById<FrameLayout>(R.id.sign_in_time_line_container).addView(
                    createTimelineDot(
                        index < (signLog.mySignInTimes ?: 0),
                        index,
                        item2Item
                    )
                )
            } else {

                (this@SignDialog.findViewById<FrameLayout>(R.id.sign_in_time_line_container)).addView(
                    createTimelineDot(
                        false,
                        index,
                        item2Item
                    )
                )
            }

        }


        val signList = MultiTypeAdapter().apply {
            register(SignLogResp.SignInDay::class.java, SignLogItemDelegate())
            // Requires signInDays to be non-null at this point; a null list throws here, even
            // though the code above tolerates null.
            items = signLog.signInDays!!
        }
        findViewById<RecyclerView>(R.id.sign_log_day_list).apply {
            // The grid has 12 spans. The first four cells take 3 spans each, giving four per row;
            // later cells take 4, giving three per row. With 7 days this yields rows of 4 and 3.
            layoutManager = GridLayoutManager(context, 12).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position < 4)
                            3
                        else 4
                    }
                }
            }
            adapter = signList
            addItemDecoration(SpaceItemDecoration(5.dp))
        }

        // Closes the dialog before routing to the task page.
        findViewById<SuperTextView>(R.id.sign_dialog_go_coin).singleClick {
            dismiss()
            go("/task/")
        }

        // When today is already signed, the button is grey in both normal and pressed states and
        // gets no click handler, so tapping it does nothing.
        if (signLog.hasSignIn) {
            findViewById<SuperTextView>(R.id.sign_dialog_sign_btn).apply {
                shapeBuilder.setShapeSelectorNormalColor(getColour(R.color.grey_b7b7b7))
                    .setShapeSelectorPressedColor(getColour(R.color.grey_b7b7b7))
                    .into(this@SignDialog.findViewById(R.id.sign_dialog_sign_btn))
                this@SignDialog.findViewById<SuperTextView>(R.id.sign_dialog_sign_btn).setCenterString("今日已签到")
            }
        } else {
            findViewById<SuperTextView>(R.id.sign_dialog_sign_btn).singleClick {
                // The first block runs the sign-in request; the second receives its error and only
                // shows its message, leaving the dialog open.
                globalWork({
                    val msgBean = userService.signIn()
                    toast(msgBean.msg)
                    dismiss()
                    callback?.invoke()
                }, {
                    toast(it.msg)
                })
            }
        }
    }

    /**
     * Builds one dot as a filled or empty image and offsets it by item2Item × index inside the
     * FrameLayout, so dots line up with the tip marker.
     */
    private fun createTimelineDot(selected: Boolean, index: Int, item2Item: Int) =
        ImageView(context).apply {
            setImageResource(
                if (selected) R.mipmap.sign_in_time_dot_fill else R.mipmap.sign_in_time_dot_empty
            )
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = item2Item * index
            }
        }


    inner class SignLogItemDelegate :
        ItemViewDelegate<SignLogResp.SignInDay, SignLogItemDelegate.SignLogVH>() {

        inner class SignLogVH(itemView: View) : BaseViewHolder(itemView) {
            val icon = itemView.findViewById<ImageView>(R.id.sign_log_day_icon)
            val desc = bindView<TextView>(R.id.sign_log_day_text)
            val title = itemView.findViewById<TextView>(R.id.sign_log_day_title)
        }

        /**
         * A cell whose adapter position is below mySignInTimes shows its reward line and
         * post-sign-in icon; other cells hide the reward and show the base icon. With 2 sign-ins,
         * positions 0 and 1 are marked. Title and reward text are set for every cell.
         */
        override fun onBindViewHolder(holder: SignLogVH, item: SignLogResp.SignInDay) {
            if (signLog.mySignInTimes != null && signLog.mySignInTimes!! > 0) {
                holder.desc.visibility =
                    if (getPosition(holder) < signLog.mySignInTimes!!) View.VISIBLE else View.GONE
                holder.icon.bind(
                    if (getPosition(holder) < signLog.mySignInTimes!!) item.iconUrlAfterSignIn else item.iconUrl
                )
            } else {
                holder.desc.visibility = View.GONE
                holder.icon.bind(
                    item.iconUrl
                )
            }
            holder.title.text = item.title
            holder.desc.text = String.format("+%s", item.reward.removeExtraZero())

        }

        /**
         * Inflates each day cell into the RecyclerView parent.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): SignLogVH =
            SignLogVH(context.createView(parent, R.layout.sign_log_day_item))
    }

}
