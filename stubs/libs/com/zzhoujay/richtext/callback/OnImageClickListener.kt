// Stand-in for RichText's OnImageClickListener (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext.callback

fun interface OnImageClickListener {
    /** [imageUrls] are all image sources of the text, [position] the index of the tapped one. */
    fun imageClicked(imageUrls: MutableList<String>?, position: Int)
}
