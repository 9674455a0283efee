/*
 * Shows each picked LocalMedia in the publish image list as a thumbnail with a remove button.
 * Glide loads the compressed path into the cover. Remove reports the holder's current adapter
 * position to removeCallback. Tapping the cover builds a photo list from every LocalMedia in
 * adapterItems and opens an image viewer at that position. Each click handler ignores taps within
 * 800 ms of its view's last accepted tap unless the view is Checkable.
 */
package com.galnonia.sports.ui.article.viewholder.publish

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewDelegate
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.github.iielse.imageviewer.ImageViewerBuilder
import com.github.iielse.imageviewer.core.DataProvider
import com.github.iielse.imageviewer.core.ImageLoader
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.core.Transformer
import com.luck.picture.lib.entity.LocalMedia
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.widgets.MyPhoto

/**
 * The delegate does not change the list itself; removeCallback gets the adapter position and must
 * remove the item and notify the adapter.
 */
class ImgItemDelegate(private val imageViewModel: ImageViewerActionViewModel,
                      private val removeCallback: (index: Int) -> Unit) :
    ItemViewDelegate<LocalMedia, ImgItemDelegate.AddImgViewHolder>() {
    override fun onBindViewHolder(holder: AddImgViewHolder, item: LocalMedia) {
        Glide.with(holder.itemView).load(item.compressPath).into(holder.img)
        holder.remove.run {
            setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = currentTime
                    // The position is read at click time, not bind time, so it stays correct after
                    // earlier items are removed.
                    removeCallback.invoke(getPosition(holder))
                }
            }
        }

        holder.img.run {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = currentTime
                    val position = getPosition(holder)
                    val items = ArrayList<Photo>()
                    // The index is the item's adapter index, counting entries of other types, and
                    // becomes the MyPhoto id; only LocalMedia entries are added to the list.
                    adapterItems.forEachIndexed { index, any ->
                        if (any is LocalMedia) {
                            val compressPath =
                                any.compressPath
                            items.add(MyPhoto(index.toLong(), compressPath))
                        }
                    }
                    // A new viewer is built on each accepted tap, using the photo list built just
                    // above.
                    ImageViewerBuilder(
                        holder.itemView.context,
                        object : ImageLoader {
                            override fun load(
                                view: ImageView,
                                data: Photo,
                                viewHolder: RecyclerView.ViewHolder
                            ) {
                                // Each loaded page sets its own listener, so a tap on the
                                // full-size image closes the viewer through the shared view model.
                                view.setOnClickListener {
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - view.lastClickTime > 800 || view is Checkable) {
                                        view.lastClickTime = currentTime
                                        imageViewModel.dismiss()
                                    }
                                }
                                view.scaleType = ImageView.ScaleType.FIT_CENTER
                                // The cast holds because this click handler only ever puts MyPhoto
                                // objects into the list.
                                view.bind(src = (data as MyPhoto).src())
                            }
                        },
                        object : DataProvider {
                            override fun loadInitial(): MutableList<Photo> {
                                // The same list object is handed over, not a copy.
                                return items
                            }
                        },
                        object : Transformer {},
                        position
                    ).show()
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): AddImgViewHolder {
        return AddImgViewHolder(context.createView(parent, R.layout.article_publish_img_item))
    }

    inner class AddImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val remove: View = itemView.findViewById(R.id.publish_img_item_remove)
        val img: ImageView = itemView.findViewById(R.id.publish_img_item_cover)
    }
}
