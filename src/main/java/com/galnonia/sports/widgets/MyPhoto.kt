/*
 * Image-viewer Photo entry: id() returns pid, itemType() returns a fixed type and src() returns
 * url.
 */
package com.galnonia.sports.widgets

import com.github.iielse.imageviewer.core.Photo

class MyPhoto(private val pid : Long , //  图片id
              private val url : String) // 图片地址
    : Photo {

    override fun id(): Long {
        return pid
    }

    fun src(): String {
        return url
    }

    override fun itemType(): Int {
        return 1
    }
}
