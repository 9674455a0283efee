/*
 * Carries an integer action code plus an optional Bundle of extras; start creates one, and each
 * with call lazily creates the Bundle, adds entries and returns the same instance for chaining.
 */
package com.galnonia.sports.base.view

import android.os.Bundle
import android.os.Parcelable

//Activity/Fragment & ViewModel 用的，告诉View需要的操作，View就进行操作就可以了
data class ViewAction(val value: Int, var extra: Bundle? = null) {

    /**
     * Merges into an existing Bundle with putAll, so matching keys are overwritten; when none
     * exists, the given Bundle itself is adopted, so later with calls write into the caller's
     * Bundle.
     */
    fun with(extra: Bundle): ViewAction {
        if (this.extra == null)
            this.extra = extra
        else
            this.extra!!.putAll(extra)

        return this
    }

    fun with(key: String, value: String): ViewAction {
        return with(key, value, "")
    }

    fun with(key: String, value: Double): ViewAction {
        return with(key, value, 0.0)
    }

    fun with(key: String, value: Float): ViewAction {
        return with(key, value, 0f)
    }

    fun with(key: String, value: Int): ViewAction {
        return with(key, value, 0)
    }

    fun with(key: String, value: Long): ViewAction {
        return with(key, value, 0L)
    }

    fun with(key: String, value: Boolean): ViewAction {
        return with(key, value, false)
    }

    fun with(key: String,value: Parcelable): ViewAction {
        // The value doubles as the non-null default so the helper's Parcelable branch is taken.
        return  with(key, value, value)
    }

    fun with(key: String, value: ArrayList<out Parcelable>): ViewAction{
        if (this.extra == null)
            this.extra = Bundle()
        this.extra?.putParcelableArrayList(key,value)
        return this
    }

    private fun <T> with(key: String, value: T, defaultValue: T? = null): ViewAction {
        if (this.extra == null)
            this.extra = Bundle()

        // The default's runtime type picks the put method; e.g. with("n", 3) passes default 0, an
        // Int, so putInt stores 3. A null default stores nothing.
        if (defaultValue != null) {
            when (defaultValue) {
                is Double -> extra?.putDouble(key, value as Double)
                is Float -> extra?.putFloat(key, value as Float)
                is Int -> extra?.putInt(key, value as Int)
                is Long -> extra?.putLong(key, value as Long)
                is String -> extra?.putString(key, value as String)
                is Boolean -> extra?.putBoolean(key, value as Boolean)
                is Parcelable -> extra?.putParcelable(key, value as Parcelable)
            }
        }
        return this
    }

    companion object {
        fun start(action: Int): ViewAction {
            return ViewAction(action)
        }
    }
}
