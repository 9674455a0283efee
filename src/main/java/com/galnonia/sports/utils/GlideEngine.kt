/*
 * Implements the picture picker's ImageEngine with Glide, and create() shares one lazily built
 * instance. Plain and grid images load straight into the ImageView, and folder covers get a
 * placeholder and a rounded crop. When the picker shows its long-image view, the image is
 * downloaded as a file and given to that view instead.
 */
package com.galnonia.sports.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.luck.picture.lib.widget.longimage.ImageSource
import java.io.File
import com.galnonia.sports.R

/**
 * Loads the picture picker's images with Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * by lazy builds the single instance on the first create() call, synchronized by default.
         */
        private val instance by lazy { GlideEngine() }

        fun create(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        // Only a visible long-image view takes the downloaded file. Otherwise the ordinary
        // ImageView is used, and in neither branch is the callback invoked.
        if (longImageView != null && longImageView.visibility == View.VISIBLE) {
            Glide.with(context).asFile().load(url).into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    longImageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        } else {
            Glide.with(context).load(url).into(imageView)
        }
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // RoundedCorners(8) takes pixels, not dp, so the corners look smaller on denser screens.
        Glide.with(context).load(url).placeholder(R.mipmap.default_placeholder)
            .transform(CenterCrop(), RoundedCorners(8)).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.default_placeholder).centerCrop().into(imageView)
    }
}
