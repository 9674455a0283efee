/*
 * Holds three replaceable no-op callbacks for a multi-permission request's outcome.
 */
package com.galnonia.sports.ext

/**
 * desc : 授权可选毁掉封装类-多选
 */
class MultiPermissionRequestCallback {
    var allGranted: () -> Unit = {}
    var denied: (List<String>) -> Unit = {}
    var explained: (List<String>) -> Unit = {}
}
