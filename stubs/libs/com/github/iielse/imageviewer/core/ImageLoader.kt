// Stand-in for ImageViewer's ImageLoader (com.github.iielse.imageviewer), written for this app; not the library's code.
package com.github.iielse.imageviewer.core

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

interface ImageLoader {
    /** Loads [data] into the full-screen [view] of page [viewHolder]. */
    fun load(view: ImageView, data: Photo, viewHolder: RecyclerView.ViewHolder)
}
