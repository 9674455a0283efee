// Stand-in for RichText's ImageDownloader (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext.ig

import java.io.InputStream

fun interface ImageDownloader {
    /** Opens the image bytes of [source]; called on a background thread. */
    fun download(source: String): InputStream
}
