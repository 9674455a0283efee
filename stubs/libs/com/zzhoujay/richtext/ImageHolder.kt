// Stand-in for RichText's ImageHolder (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext

/** An image of the text: its source and its index among the text's images. */
class ImageHolder(val source: String, val position: Int)
