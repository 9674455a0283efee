// Stand-in for ImageViewer's DataProvider (com.github.iielse.imageviewer), written for this app; not the library's code.
package com.github.iielse.imageviewer.core

interface DataProvider {
    /** The photos the viewer pages through, in order. */
    fun loadInitial(): List<Photo>
}
