/*
 * Styles a SuperTextView with rounded corners and normal and pressed selector colours, each passed
 * through getColour, then applies the shape to the view.
 */
package com.galnonia.sports.ext

import com.allen.library.SuperTextView

fun SuperTextView.setBg(radius: Float, normalColor: Int, pressedColor: Int) {
    shapeBuilder
            .setShapeCornersRadius(radius)
            .setShapeSelectorNormalColor(getColour(normalColor))
            .setShapeSelectorPressedColor(getColour(pressedColor))
            .into(this)
}
