// Stand-in for the TextBannerView library (com.superluo.textbannerlibrary), written for this app; not the library's code.
package com.superluo.textbannerlibrary

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper

/** Shows its texts one line at a time, each scrolling up to the next every 3 seconds while started. */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    private var started = false

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(from: Float, to: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
    ).apply { duration = 500 }

    fun setDatas(datas: List<String>) {
        stopFlipping()
        removeAllViews()
        for (text in datas) {
            addView(TextView(context).apply {
                this.text = text
                textSize = 14f
                setTextColor(0xFF333333.toInt())
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (started && childCount > 1) startFlipping()
    }

    fun startViewAnimator() {
        started = true
        if (childCount > 1) startFlipping()
    }

    fun stopViewAnimator() {
        started = false
        stopFlipping()
    }
}
