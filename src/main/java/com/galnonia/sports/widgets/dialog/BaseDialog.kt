package com.galnonia.sports.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.galnonia.sports.R

/**
 * A dialog whose content is the view [getRootView] returns; subclasses look up their views after
 * super.onCreate.
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialogStyle) {

    abstract fun getRootView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getRootView())
    }
}
