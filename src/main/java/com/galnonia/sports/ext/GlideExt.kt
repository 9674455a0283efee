/*
 * Glide helpers for ImageView. Two bind overloads, one for URL strings and one for resource ids,
 * each build a request, optionally add a placeholder and a center-crop plus rounded-corner
 * transform, then load into the view. applyCorner is shared by both overloads; loadWithPreSuffix
 * is used by the URL one.
 */
package com.galnonia.sports.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galnonia.sports.R

// 按链接加载图片
fun RequestManager.loadWithPreSuffix(
    url : String?
) : RequestBuilder<Drawable>{
    // Only passes the url to load; a null url goes to Glide as is.
    var builder = load(url)

    return builder
}

// 居中剪裁，并圆角
fun RequestBuilder<Drawable>.applyCorner(roundingRadius: Int): RequestBuilder<Drawable> {
    // CenterCrop runs first, so the corners are rounded on the already cropped image.
    return apply(RequestOptions()
            .transform(CenterCrop(), RoundedCorners(roundingRadius)))
}

/**
 * @param src 图片Url 链接
 * @param placeHolderRes 占位图片
 */
fun ImageView.bind(
    src: String?,
    placeHolderRes: Int = R.mipmap.default_placeholder,
    roundingRadius: Int = 0
) {
    val builder = Glide.with(this).loadWithPreSuffix(src)
    // The URL overload defaults to the app placeholder; 0 or a negative value skips it. A radius
    // of 0 keeps square corners.
    if (placeHolderRes > 0){
        builder.placeholder(placeHolderRes)
    }

    if (roundingRadius > 0){
        builder.applyCorner(roundingRadius)
    }

    builder.into(this)
}

/**
 * 加载资源图片
 * @param resId 图片id
 * @param placeHolderRes 占位图片
 */
fun ImageView.bind(
    resId: Int,
    placeHolderRes: Int = 0,
    roundingRadius: Int = 0
) {
    // The resource overload has no placeholder by default.
    val builder = Glide.with(this).load(resId)

    if (placeHolderRes > 0){
        builder.placeholder(placeHolderRes)
    }

    if (roundingRadius > 0){
        builder.applyCorner(roundingRadius)
    }

    builder.into(this)
}
