// Stand-in for ImageViewer's ImageViewerActionViewModel (com.github.iielse.imageviewer), written for this app; not the library's code.
package com.github.iielse.imageviewer

import android.app.Dialog
import androidx.lifecycle.ViewModel

/** Lets the app act on the open viewer. */
class ImageViewerActionViewModel : ViewModel() {

    /** Closes the most recently opened viewer that is still showing. */
    fun dismiss() {
        openViewers.lastOrNull()?.dismiss()
    }

    internal companion object {
        val openViewers = ArrayList<Dialog>()
    }
}
