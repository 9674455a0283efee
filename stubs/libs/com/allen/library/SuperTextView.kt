// Stand-in for the SuperTextView library (com.allen.library), written for this app; not the library's code.
package com.allen.library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

/**
 * A row with a left, a center and a right text, and a switch on the right that appears once it is
 * used. In XML only android:text is read: it goes to the center text when android:gravity has
 * center_horizontal, otherwise to the left text.
 */
open class SuperTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val dp = resources.displayMetrics.density
    private val leftView = TextView(context)
    private val centerView = TextView(context)
    private val rightView = TextView(context)
    private val rightBox = LinearLayout(context)
    private var switchView: Switch? = null

    val shapeBuilder = ShapeBuilder()

    init {
        val pad = (15 * dp).toInt()
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL).apply { marginStart = pad })
        addView(centerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightBox.orientation = LinearLayout.HORIZONTAL
        rightBox.gravity = Gravity.CENTER_VERTICAL
        rightBox.addView(rightView)
        addView(rightBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL).apply { marginEnd = pad })
        rightView.setTextColor(0xFF999999.toInt())
        if (attrs != null) {
            // obtainStyledAttributes needs the ids in ascending order: gravity < text
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.gravity, android.R.attr.text))
            val gravity = a.getInt(0, Gravity.NO_GRAVITY)
            val text = a.getText(1)
            a.recycle()
            if (text != null) {
                if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL) centerView.text = text
                else leftView.text = text
            }
        }
    }

    fun setRightString(text: CharSequence?): SuperTextView = apply { rightView.text = text }

    fun setCenterString(text: CharSequence?): SuperTextView = apply { centerView.text = text }

    val centerString: String get() = centerView.text.toString()

    fun setCenterTextColor(color: Int): SuperTextView = apply { centerView.setTextColor(color) }

    fun setSwitchIsChecked(checked: Boolean): SuperTextView = apply { switch().isChecked = checked }

    fun setSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?): SuperTextView =
        apply { switch().setOnCheckedChangeListener(listener) }

    private fun switch(): Switch = switchView ?: Switch(context).also {
        it.setPadding((8 * dp).toInt(), 0, 0, 0)
        rightBox.addView(it)
        switchView = it
    }
}
