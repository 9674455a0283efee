// Stand-in for ImageViewer's Transformer (com.github.iielse.imageviewer), written for this app; not the library's code.
package com.github.iielse.imageviewer.core

/** Enter/exit transition source; this stand-in opens and closes without a transition. */
interface Transformer
