/*
 * An IOException whose message is also exposed as the data-class property tip.
 */
package com.galnonia.sports.ext

import java.io.IOException

data class StatusErrorException constructor(
        val tip: String
) : IOException(tip)
