/*
 * Holds three replaceable no-op callbacks, each receiving a single permission string.
 */
package com.galnonia.sports.ext

/**
 * desc : 权限可选毁掉封装类(无选择)
 */
class PermissionRequestCallback {
    var granted: (String) -> Unit = {}
    var denied: (String) -> Unit = {}
    var explained: (String) -> Unit = {}
}
