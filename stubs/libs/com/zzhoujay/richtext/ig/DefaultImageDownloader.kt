// Stand-in for RichText's DefaultImageDownloader (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext.ig

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** Fetches images with HttpURLConnection (following redirects); other URL schemes open directly. */
class DefaultImageDownloader : ImageDownloader {
    override fun download(source: String): InputStream {
        val connection = URL(source).openConnection()
        connection.connectTimeout = 10_000
        connection.readTimeout = 20_000
        if (connection is HttpURLConnection) {
            connection.instanceFollowRedirects = true
            val code = connection.responseCode
            if (code !in 200..299) {
                connection.disconnect()
                throw IOException("HTTP $code for $source")
            }
        }
        return connection.getInputStream()
    }
}
