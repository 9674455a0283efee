// Stand-in for the RichText library (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext

import android.content.Context
import java.io.File

object RichText {
    @Volatile
    internal var cacheDir: File? = null

    /** Downloaded images are kept in <cache>/richText and reused from there. */
    @JvmStatic
    fun initCacheDir(context: Context) {
        cacheDir = File(context.cacheDir, "richText").apply { mkdirs() }
    }

    /** Starts rendering the HTML [source]; finish with [RichTextConfig.into]. */
    @JvmStatic
    fun from(source: String): RichTextConfig = RichTextConfig(source)
}
