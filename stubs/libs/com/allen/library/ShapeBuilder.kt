// Stand-in for SuperTextView's ShapeBuilder (com.allen.library), written for this app; not the library's code.
package com.allen.library

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.View

/** Builds a rounded background with a normal and a pressed colour and sets it on a view. */
class ShapeBuilder {
    private var radius: Float? = null
    private var normalColor = 0
    private var pressedColor: Int? = null

    fun setShapeCornersRadius(radius: Float): ShapeBuilder = apply { this.radius = radius }

    fun setShapeSelectorNormalColor(color: Int): ShapeBuilder = apply { normalColor = color }

    fun setShapeSelectorPressedColor(color: Int): ShapeBuilder = apply { pressedColor = color }

    /** Sets the background on [view]; a null view (e.g. a missed findViewById) is left alone. */
    fun into(view: View?) {
        if (view == null) return
        // Without an explicit radius, keep the corners of a rounded background the view already has.
        val r = radius ?: (view.background as? GradientDrawable)
            ?.takeIf { Build.VERSION.SDK_INT >= 24 }?.cornerRadius ?: 0f
        fun shape(color: Int) = GradientDrawable().apply { setColor(color); cornerRadius = r }
        view.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), shape(pressedColor ?: normalColor))
            addState(intArrayOf(), shape(normalColor))
        }
    }
}
