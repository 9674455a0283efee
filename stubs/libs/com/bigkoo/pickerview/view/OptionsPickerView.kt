// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), written for this app; not the library's code.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * A bottom dialog with a cancel/submit bar over one wheel per non-null option list (independent
 * lists). Submit reports the selected index of each wheel (0 for a missing one) and closes.
 */
class OptionsPickerView<T> internal constructor(
    private val context: Context,
    private val listener: OnOptionsSelectListener,
    private val titleBgColor: Int,
    private val contentTextSize: Int,
    private val cancelColor: Int,
    private val cancelText: String,
    private val submitColor: Int,
    private val submitText: String
) {
    private var lists: List<List<T>> = emptyList()
    private val selected = IntArray(3)
    private val pickers = arrayOfNulls<NumberPicker>(3)
    private var dialog: Dialog? = null

    fun setNPicker(options1: List<T>, options2: List<T>?, options3: List<T>?) {
        lists = listOfNotNull(options1, options2, options3)
        selected.fill(0)
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    fun setSelectOptions(option1: Int) {
        selected[0] = option1
        pickers[0]?.let { if (option1 in it.minValue..it.maxValue) it.value = option1 }
    }

    fun show() {
        (dialog ?: createDialog().also { dialog = it }).show()
    }

    private fun createDialog(): Dialog {
        val dp = context.resources.displayMetrics.density
        // The picker is shown in a Dialog here, while the library by default attaches its view to
        // the activity's decor view and uses a dialog only when asked to.
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        val bar = LinearLayout(context).apply { setBackgroundColor(titleBgColor); gravity = Gravity.CENTER_VERTICAL }
        fun button(text: String, color: Int) = Button(context).apply {
            this.text = text; setTextColor(color); setBackgroundColor(Color.TRANSPARENT); isAllCaps = false
        }
        val cancel = button(cancelText, cancelColor)
        val submit = button(submitText, submitColor)
        bar.addView(cancel)
        bar.addView(LinearLayout(context), LinearLayout.LayoutParams(0, 1, 1f))
        bar.addView(submit)
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (48 * dp).toInt())
        val wheels = LinearLayout(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        pickers.fill(null)
        lists.forEachIndexed { i, list ->
            if (list.isEmpty()) return@forEachIndexed
            // The wheels are platform NumberPickers, not the library's own WheelView.
            val picker = NumberPicker(context).apply {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                minValue = 0
                maxValue = list.size - 1
                displayedValues = list.map { it.toString() }.toTypedArray()
                wrapSelectorWheel = false
                value = selected[i].coerceIn(0, list.size - 1)
                // NumberPicker allows setting its text size only from API 29, so below that the
                // content text size is ignored, unlike the library, which applies it on every
                // version.
                if (Build.VERSION.SDK_INT >= 29) textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, contentTextSize.toFloat(), context.resources.displayMetrics)
                setOnValueChangedListener { _, _, v -> selected[i] = v }
            }
            pickers[i] = picker
            wheels.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(wheels, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        d.setContentView(root)
        d.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        cancel.setOnClickListener { d.dismiss() }
        submit.setOnClickListener {
            d.dismiss()
            // Nothing to choose from: no selection to report.
            if (lists.firstOrNull().isNullOrEmpty()) return@setOnClickListener
            pickers.forEachIndexed { i, p -> if (p != null) selected[i] = p.value }
            listener.onOptionsSelect(selected[0], selected[1], selected[2], it)
        }
        return d
    }
}
