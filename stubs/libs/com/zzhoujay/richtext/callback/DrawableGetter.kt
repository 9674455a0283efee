// Stand-in for RichText's DrawableGetter (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext.callback

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichTextConfig

fun interface DrawableGetter {
    fun getDrawable(holder: ImageHolder, config: RichTextConfig, textView: TextView): Drawable?
}
