/*
 * Shows a list of image URLs in a RecyclerView, either as a six-span grid or as a vertical list,
 * and opens a full-screen image viewer at the tapped image. setImgList replaces the adapter items,
 * and the span lookup reads the current item count on every layout. The item delegate reads
 * scaleType when it binds, so setScaleType takes effect on the next bind. The viewer is closed
 * through the ImageViewerActionViewModel of the hosting activity.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.github.iielse.imageviewer.ImageViewerBuilder
import com.github.iielse.imageviewer.core.DataProvider
import com.github.iielse.imageviewer.core.ImageLoader
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.core.Transformer
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.lastClickTime

class ImgGridView : FrameLayout {
    /**
     * Called on finger-up for touches that reach the list itself; when null, nothing happens.
     */
    var onGridEmptyRectClickCallBack: (() -> Unit)? = null
    private var isGridView: Boolean = true
    private val imgAdapter = MultiTypeAdapter()
    /**
     * CENTER_CROP cells use the bind overload with the extra arguments 0 and 10, and any other
     * scale type uses the plain bind.
     */
    private var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    /**
     * Taken from the activity's ViewModelProvider, so the constructor needs an AppCompatActivity
     * context or the cast fails.
     */
    lateinit var imageViewModel: ImageViewerActionViewModel

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(inflate(context, R.layout.img_grid_layout, null))
        // Each String item is one cell and is bound by ImgGridItemDelegate.
        imgAdapter.register(String::class.java, ImgGridItemDelegate())
        imageViewModel =
            ViewModelProvider(context as AppCompatActivity).get(ImageViewerActionViewModel::class.java)
        findViewById<RecyclerView>(R.id.img_grid_list).apply {
            // Children get touches first, so this fires only for touches no item consumed, such as
            // taps on empty space. Returning true consumes them, which keeps the list from
            // handling them itself.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    onGridEmptyRectClickCallBack?.invoke()
                }
                true
            }
            isNestedScrollingEnabled = false
            // Six spans let a cell take 3 spans (two per row) or 2 spans (three per row). For
            // example, 2 images give span 3 and sit side by side, while 5 images give span 2 and
            // form rows of 3 and 2.
            layoutManager = GridLayoutManager(context, 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val imageNum = imgAdapter.items.size
                        return if (imageNum == 1 || imageNum == 2) {
                            3
                        } else {
                            2
                        }
                    }
                }
            }
            addItemDecoration(SpaceItemDecoration(2.dp, true))
            adapter = imgAdapter
        }
    }

    /**
     * Passing true rebuilds the grid with the same span rule. Passing false switches to a
     * one-column list and adds 5dp spacing.
     */
    fun setGridMode(mode: Boolean) {
        this.isGridView = mode
        val layoutManager = if (isGridView) {
            GridLayoutManager(context, 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val imageNum = imgAdapter.items.size
                        return if (imageNum == 1 || imageNum == 2) {
                            3
                        } else {
                            2
                        }
                    }
                }
            }
        } else {
            LinearLayoutManager(context)
        }
        findViewById<RecyclerView>(R.id.img_grid_list).layoutManager = layoutManager
        if (!mode)
            findViewById<RecyclerView>(R.id.img_grid_list).addItemDecoration(
                SpaceItemDecoration(
                    5.dp
                )
            )
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }

    /**
     * Replaces the whole list and redraws every cell, so the span sizes are recomputed from the
     * new count.
     */
    fun setImgList(imgList: List<String>) {
        imgAdapter.items = imgList
        imgAdapter.notifyDataSetChanged()
    }

    inner class ImgGridItemDelegate : BaseItemDelegate<String, ImgGridVH>() {
        override fun onBindViewHolder(holder: ImgGridVH, item: String) {
            holder.img.apply {
                setScaleType(this@ImgGridView.scaleType)
                if (this@ImgGridView.scaleType == ImageView.ScaleType.CENTER_CROP)
                    bind(item, 0, 10)
                else
                    bind(item)
            }
            // A click counts only if more than 800 ms have passed since the last accepted click on
            // this view, or if the view is Checkable. For example, clicks at 1000 and 1500 ms
            // leave the second ignored, and a click at 1900 ms is accepted.
            holder.itemView.setOnClickListener {
                if (System.currentTimeMillis().let { time ->
                        if (time - holder.itemView.lastClickTime > 800 || it is Checkable) {
                            holder.itemView.lastClickTime = time
                            true
                        } else false
                    }) {
                    // The tapped cell's position becomes the viewer's starting index.
                    val gridPosition = getPosition(holder)
                    // Every adapter item becomes a MyPhoto with its index as id and its string as
                    // source, so the viewer pages through the whole list. photos is built on each
                    // click, so it is a snapshot of the items at tap time.
                    val photos = ArrayList<Photo>().apply {
                        adapterItems.forEachIndexed { index, any ->
                            add(
                                MyPhoto(
                                    index.toLong(),
                                    any.toString()
                                )
                            )
                        }
                    }
                    ImageViewerBuilder(
                        context,
                        object : ImageLoader {
                            override fun load(
                                imageView: ImageView,
                                data: Photo,
                                viewHolder: RecyclerView.ViewHolder
                            ) {
                                // Tapping the enlarged image, with the same 800 ms guard, calls
                                // dismiss on the shared view model to close the viewer.
                                imageView.setOnClickListener {
                                    if (System.currentTimeMillis().let { time ->
                                            if (time - imageView.lastClickTime > 800 || it is Checkable) {
                                                imageView.lastClickTime = time
                                                true
                                            } else false
                                        }) {
                                        imageViewModel.dismiss()
                                    }
                                }
                                imageView.apply {
                                    scaleType = ImageView.ScaleType.FIT_CENTER

                                }
                                // The data provider supplies only MyPhoto objects, so this cast
                                // matches what loadInitial returns.
                                imageView.bind((data as MyPhoto).src())

                            }
                        },
                        object : DataProvider {
                            override fun loadInitial(): List<Photo> = photos
                        },
                        object : Transformer {},
                        gridPosition
                    ).show()
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ImgGridVH {
            // Each cell is inflated from article_img_item, and ImgGridVH looks up its ImageView by
            // id.
            return ImgGridVH(context.createView(parent, R.layout.article_img_item))
        }
    }

    inner class ImgGridVH(itemView: View) : BaseViewHolder(itemView) {
        val img = bindView<ImageView>(R.id.article_img_item)
    }
}
