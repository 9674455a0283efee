// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview), written for this app; not the library's code.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var titleBgColor = Color.WHITE
    private var contentTextSize = 18
    private var cancelColor = Color.GRAY
    /**
     * Default button texts are fixed English strings here; the library takes its defaults from its
     * own string resources.
     */
    private var cancelText = "Cancel"
    private var submitColor = Color.BLUE
    private var submitText = "OK"

    fun setTitleBgColor(color: Int) = apply { titleBgColor = color }
    fun setContentTextSize(sp: Int) = apply { contentTextSize = sp }
    fun setCancelColor(color: Int) = apply { cancelColor = color }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setSubmitText(text: String) = apply { submitText = text }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(
        context, listener, titleBgColor, contentTextSize, cancelColor, cancelText, submitColor, submitText
    )
}
