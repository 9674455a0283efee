package com.galnonia.sports.utils

import com.blankj.utilcode.util.EncryptUtils

object EncryptUtil {

    /**
     * HmacSHA256 of the parameters sorted by name and joined as key=value&..., in lower-case hex.
     */
    fun genSignature(secretKey: String, params: Map<String, Any>): String {
        val text = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        return EncryptUtils.encryptHmacSHA256ToString(text, secretKey).lowercase()
    }
}
