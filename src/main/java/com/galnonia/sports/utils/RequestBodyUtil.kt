/*
 * Wraps a file on disk as a one-part multipart form body for OkHttp uploads. The general builder
 * streams the file at the given path under the caller's field key, and the image shortcut fixes
 * both the key and a JPEG media type.
 */
package com.galnonia.sports.utils

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object RequestBodyUtil {
    /**
     * 文件转MultipartBody
     * @param key 字段key
     * @param filePath 文件路径
     * @param imageType 文件类型
     * @return MultipartBody
     */
     fun fileToMultipartBody(key: String, filePath: String, imageType: MediaType?): MultipartBody {
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        val file = File(filePath)
        val requestBody = file.asRequestBody(imageType)
        // The part's filename is File.name, the last segment of the path.
        builder.addFormDataPart(key, file.name, requestBody)
        builder.setType(MultipartBody.FORM)
        return builder.build()
    }


    /**
     * 文件转MultipartBody
     * @param filePath 文件路径
     * @return MultipartBody
     */
      fun file2ImageMultipartBody( filePath: String): MultipartBody {
        return fileToMultipartBody("IFormFile",filePath, "image/jpg".toMediaType())
    }

}
