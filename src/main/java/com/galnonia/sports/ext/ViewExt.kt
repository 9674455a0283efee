/*
 * Adds view helpers: visibility shortcuts, click listeners that drop repeat taps within a time
 * window, and rich-text binding for TextViews. The last accepted click time is kept in a view tag,
 * so both singleClick overloads share one timestamp per view. Each overload replaces any earlier
 * click listener on the view. Checkable views skip the time window.
 */
package com.galnonia.sports.ext

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galnonia.sports.R
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener
import com.zzhoujay.richtext.ig.DefaultImageDownloader

/** Gone */
fun View.gone() {
    this.visibility = View.GONE
}
/** Visible */
fun View.visible() {
    this.visibility = View.VISIBLE
}
/** Invisible */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * View 自带的点击事件有个毛病 就是当快速点击是会出现多次点击，而真正需要的地方是 只有一次效果，那么就需要做单一控制
 */


/**
 * 最近一次点击的时间
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = (getTag(1766613352) as? Long) ?: 0

/**
 * 点击事件
 * @param time 过滤时长 默认800毫秒
 * @param block 点击回调 (v)
 */
inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (view: T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (this !is Checkable) {
            // With time 800, a click 500 ms after the last accepted one gives 500 > 800, which is
            // false, so the click is dropped. On a first click the tag is missing, lastClickTime
            // reads 0, and the click passes.
            if (currentTimeMillis - lastClickTime > time) {
                lastClickTime = currentTimeMillis
                block(this)
            }
        } else {
            // Checkable views record the time but run block on every click, so toggles are never
            // swallowed.
            lastClickTime = currentTimeMillis
            block(this)
        } // 注意这里处理Checkable可选中的控件连续点击无效   做了不过滤点击的处理
        // 第一次点击之后会记录当前点击时间
    }
}

/**
 * 点击事件
 * @param onClickListener 实现了点击事件的类
 * @param time 过滤时长 默认800毫秒
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 800) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (this !is Checkable) {
            if (currentTimeMillis - lastClickTime > time) {
                lastClickTime = currentTimeMillis
                onClickListener.onClick(this)
            }
        } else {
            lastClickTime = currentTimeMillis
            onClickListener.onClick(this)
        }
    }
}
val TextView.txt get() = text.toString()

fun TextView.bindRichText(richText:String,onImgClick:((List<String>, Int) -> Unit)? = null) {
    // Placeholder and error images both use default_placeholder. A tapped image passes its image
    // list and index to onImgClick, if one was given.
    RichText.from(richText)
            .imageDownloader(DefaultImageDownloader())
            .placeHolder { _, _, textView -> ContextCompat.getDrawable(textView.context, R.mipmap.default_placeholder) }
            .errorImage { _, _, textView -> ContextCompat.getDrawable(textView.context, R.mipmap.default_placeholder) }
            .imageClick(object : OnImageClickListener {
                override fun imageClicked(list: MutableList<String>?, i: Int) {
                    onImgClick?.invoke(list!!, i)
                }
            }).into(this)
}
