// Stand-in for RichText's config builder (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.zzhoujay.richtext.callback.DrawableGetter
import com.zzhoujay.richtext.callback.OnImageClickListener
import com.zzhoujay.richtext.callback.OnUrlClickListener
import com.zzhoujay.richtext.ig.DefaultImageDownloader
import com.zzhoujay.richtext.ig.ImageDownloader
import java.io.File
import java.security.MessageDigest
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Renders HTML into a TextView: links call the url listener (falling back to opening the link),
 * images show the placeholder while they are fetched on a background thread (from the disk cache
 * when present), then the image scaled to the text width, or the error image when fetching fails.
 * Images are clickable when an image listener is set.
 */
class RichTextConfig internal constructor(val source: String) {
    private var downloader: ImageDownloader = DefaultImageDownloader()
    private var placeHolder: DrawableGetter? = null
    private var errorImage: DrawableGetter? = null
    private var imageClick: OnImageClickListener? = null
    private var urlClick: OnUrlClickListener? = null

    fun imageDownloader(downloader: ImageDownloader) = apply { this.downloader = downloader }
    fun placeHolder(getter: DrawableGetter) = apply { placeHolder = getter }
    fun errorImage(getter: DrawableGetter) = apply { errorImage = getter }
    fun imageClick(listener: OnImageClickListener) = apply { imageClick = listener }
    fun urlClick(listener: OnUrlClickListener) = apply { urlClick = listener }

    /** Renders into [textView]; a null view (e.g. a missed findViewById) gets nothing. */
    fun into(textView: TextView?) {
        if (textView == null) return
        synchronized(current) { current[textView] = this }
        val images = ArrayList<UrlDrawable>()
        val getter = Html.ImageGetter { src ->
            UrlDrawable(ImageHolder(src ?: "", images.size)).also { images.add(it) }
        }
        @Suppress("DEPRECATION")
        val html = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null)
        else Html.fromHtml(source, getter, null)
        val text = SpannableStringBuilder(html)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : URLSpan(span.url) {
                override fun onClick(widget: View) {
                    if (urlClick?.urlClicked(url) != true) super.onClick(widget)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val sources = images.map { it.holder.source }
        imageClick?.let { listener ->
            for (span in text.getSpans(0, text.length, ImageSpan::class.java)) {
                val index = images.indexOf(span.drawable)
                if (index < 0) continue
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = listener.imageClicked(sources.toMutableList(), index)
                }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        val width = maxWidth(textView)
        for (image in images) image.show(placeHolder?.getDrawable(image.holder, this, textView), width)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = text
        for (image in images) load(image, textView, width)
    }

    private fun maxWidth(textView: TextView): Int {
        val w = if (textView.width > 0) textView.width else textView.resources.displayMetrics.widthPixels
        return (w - textView.paddingLeft - textView.paddingRight).coerceAtLeast(1)
    }

    private fun load(image: UrlDrawable, textView: TextView, width: Int) {
        val src = image.holder.source
        executor.execute {
            val bitmap = try {
                val bytes = cacheFile(src)?.takeIf { it.isFile }?.readBytes()
                    ?: downloader.download(src).use { it.readBytes() }.also { b -> cacheFile(src)?.writeBytes(b) }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply {
                    inSampleSize = 1
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                    while (bounds.outWidth / (inSampleSize * 2) >= width) inSampleSize *= 2
                })
            } catch (e: Exception) {
                null
            }
            main.post {
                if (synchronized(current) { current[textView] } !== this) return@post
                val drawable = if (bitmap != null) BitmapDrawable(textView.resources, bitmap)
                else errorImage?.getDrawable(image.holder, this, textView)
                image.show(drawable, width)
                textView.text = textView.text
            }
        }
    }

    private fun cacheFile(src: String): File? {
        val dir = RichText.cacheDir ?: return null
        val name = MessageDigest.getInstance("MD5").digest(src.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(dir, name)
    }

    /** Stands in the text for one image; shows whatever drawable it was last given. */
    private class UrlDrawable(val holder: ImageHolder) : Drawable() {
        private var inner: Drawable? = null

        fun show(drawable: Drawable?, maxWidth: Int) {
            inner = drawable
            var w = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: maxWidth
            var h = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: (maxWidth / 2)
            if (drawable is BitmapDrawable || w > maxWidth) {
                h = (h.toLong() * maxWidth / w).toInt()
                w = maxWidth
            }
            drawable?.setBounds(0, 0, w, h)
            setBounds(0, 0, w, h)
        }

        override fun draw(canvas: Canvas) {
            inner?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            inner?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            inner?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    private companion object {
        val main = Handler(Looper.getMainLooper())
        val executor = Executors.newFixedThreadPool(3) { r -> Thread(r, "richtext-image").apply { isDaemon = true } }
        val current = WeakHashMap<TextView, RichTextConfig>()
    }
}
