// Stand-in for ImageViewer's Photo (com.github.iielse.imageviewer), written for this app; not the library's code.
package com.github.iielse.imageviewer.core

interface Photo {
    fun id(): Long
    fun itemType(): Int
}
