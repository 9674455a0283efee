// Stand-in for ImageViewer's ImageViewerBuilder (com.github.iielse.imageviewer), written for this app; not the library's code.
package com.github.iielse.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.iielse.imageviewer.core.DataProvider
import com.github.iielse.imageviewer.core.ImageLoader
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.core.Transformer

/**
 * Opens a full-screen viewer that pages horizontally through the provider's photos, each loaded by
 * the image loader, starting at the photo whose id is [initKey] (or at that index when no id
 * matches). An "n/total" label shows the current page.
 */
class ImageViewerBuilder(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dataProvider: DataProvider,
    @Suppress("unused") private val transformer: Transformer,
    private val initKey: Long
) {
    constructor(context: Context, imageLoader: ImageLoader, dataProvider: DataProvider, transformer: Transformer, initKey: Int) :
        this(context, imageLoader, dataProvider, transformer, initKey.toLong())

    fun show() {
        // Only the initial list is shown: this stub never asks the provider for pages before or
        // after it, as the library does when the viewer is paged to either end.
        val photos = dataProvider.loadInitial().toList()
        val byId = photos.indexOfFirst { it.id() == initKey }
        val start = if (byId >= 0) byId else if (initKey >= 0 && initKey < photos.size) initKey.toInt() else 0
        // The viewer is a plain full-screen Dialog without the library's enter and exit animation
        // from the thumbnail that the transformer supplies, so the transformer goes unused here.
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
        val indicator = TextView(context).apply { setTextColor(Color.WHITE); textSize = 16f }
        val list = RecyclerView(context)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.layoutManager = layoutManager
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = photos.size
            override fun getItemViewType(position: Int) = photos[position].itemType()
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // A plain ImageView, without the pinch zoom that the library's viewer offers.
                val image = ImageView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                return object : RecyclerView.ViewHolder(image) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                imageLoader.load(holder.itemView as ImageView, photos[position], holder)
            }
        }
        PagerSnapHelper().attachToRecyclerView(list)
        fun label(position: Int) { indicator.text = if (photos.size > 1) "${position + 1}/${photos.size}" else "" }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val p = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (p != RecyclerView.NO_POSITION) label(p)
                }
            }
        })
        list.scrollToPosition(start)
        label(start)
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val margin = (24 * context.resources.displayMetrics.density).toInt()
        root.addView(indicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = margin })
        dialog.setContentView(root)
        dialog.setOnDismissListener { ImageViewerActionViewModel.openViewers.remove(dialog) }
        ImageViewerActionViewModel.openViewers.add(dialog)
        dialog.show()
    }
}
