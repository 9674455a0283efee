/*
 * Stores app settings and session data in the default SharedPreferences and exposes each one as a
 * property of the AppConfig singleton. Every property is delegated to a factory in
 * SharedPreferenceDelegates, which uses the Kotlin property name as the preference key, so
 * renaming a property loses access to its stored value. Each read queries preferences directly,
 * each write is committed with apply(), and string values are Base64-encoded on write and decoded
 * on read.
 */
package com.galnonia.sports.config

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Application config.
 */
object AppConfig {

    /**
     * Lazy, so Utils.getApp() is only called when a setting is first read or written, not when
     * AppConfig is initialised.
     */
    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
    }

    private object SharedPreferenceDelegates {

        /**
         * Returns a delegate keyed by the property's name; defaultValue is returned while that key
         * has never been written.
         */
        fun int(defaultValue: Int = 0) = object : ReadWriteProperty<AppConfig, Int> {

            override fun getValue(thisRef: AppConfig, property: KProperty<*>): Int =
                preferences.getInt(property.name, defaultValue)

            override fun setValue(thisRef: AppConfig, property: KProperty<*>, value: Int) {
                // apply() updates the in-memory map immediately and writes to disk in the
                // background, so a following getValue already sees the new value.
                preferences.edit().putInt(property.name, value).apply()
            }
        }

        /**
         * Follows the same pattern as int, for Long values with a default of 0.
         */
        fun long(defaultValue: Long = 0) = object : ReadWriteProperty<AppConfig, Long> {

            override fun getValue(thisRef: AppConfig, property: KProperty<*>): Long =
                preferences.getLong(property.name, defaultValue)

            override fun setValue(thisRef: AppConfig, property: KProperty<*>, value: Long) {
                preferences.edit().putLong(property.name, value).apply()
            }
        }

        fun boolean(defaultValue: Boolean = false) = object : ReadWriteProperty<AppConfig, Boolean> {

            override fun getValue(thisRef: AppConfig, property: KProperty<*>): Boolean =
                preferences.getBoolean(property.name, defaultValue)

            override fun setValue(thisRef: AppConfig, property: KProperty<*>, value: Boolean) {
                preferences.edit().putBoolean(property.name, value).apply()
            }
        }

        // Values are stored Base64-encoded
        fun string(defaultValue: String = "") = object : ReadWriteProperty<AppConfig, String> {

            override fun getValue(thisRef: AppConfig, property: KProperty<*>): String {
                // The !! relies on a non-null default being passed to getString. That default also
                // goes through base64Decode below, so a default is decoded rather than returned as
                // written.
                val str = preferences.getString(property.name, defaultValue)!!
                // Decodes the stored Base64 back to bytes and reads them as UTF-8, mirroring
                // setValue.
                return EncodeUtils.base64Decode(str).toString(Charsets.UTF_8)
            }

            override fun setValue(thisRef: AppConfig, property: KProperty<*>, value: String) {
                // Kotlin's toByteArray() uses UTF-8 by default, which matches the decode charset;
                // for example, "ab" is stored as "YWI=".
                preferences.edit()
                    .putString(property.name, EncodeUtils.base64Encode2String(value.toByteArray()))
                    .apply()
            }
        }
    }

    /**
     * 是否隐藏游戏
     */
    var hideGame by SharedPreferenceDelegates.boolean(true)

    /**
     * 是否同意隐私协议
     */
    var agreePolicy by SharedPreferenceDelegates.boolean()

    /**
     * 用户ID
     */
    var uid by SharedPreferenceDelegates.int()

    /**
     * 是否是专家
     */
    var isExpert by SharedPreferenceDelegates.boolean()

    /**
     * 登录手机号
     */
    var mobile by SharedPreferenceDelegates.string()

    /**
     * 登录token
     */
    var token by SharedPreferenceDelegates.string()

    /**
     * IM username
     */
    var imUserName by SharedPreferenceDelegates.string()

    /**
     * 用户信息
     */
    var userInfo by SharedPreferenceDelegates.string()

    /**
     * IM信息
     */
    var imInfo by SharedPreferenceDelegates.string()

    /**
     * 资讯搜索历史
     */
    var newsSearchHistory by SharedPreferenceDelegates.string()

    /**
     * 看点搜索历史
     */
    var blogSearchHistory by SharedPreferenceDelegates.string()

    /**
     * 比分搜索历史
     */
    var scoreSearchHistory by SharedPreferenceDelegates.string()

    /**
     * 首页数据缓存
     */
    var homeCacheData by SharedPreferenceDelegates.string()

    /**
     * 是否使用第三方服务器
     */
    var useExternalServer by SharedPreferenceDelegates.boolean(true)

    /**
     * 足球联赛列表
     */
    var footballLeagueList by SharedPreferenceDelegates.string()

    /**
     * 篮球联赛列表
     */
    var basketballLeagueList by SharedPreferenceDelegates.string()

}
