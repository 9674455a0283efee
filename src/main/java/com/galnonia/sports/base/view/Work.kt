package com.galnonia.sports.base.view

import kotlinx.coroutines.CoroutineScope

/**
 * The blocks of one [BaseViewModel.startWork] call. onStart, onError and onFinally return true when
 * they handled the step, which skips the view model's default hook.
 */
class Work {

    private var start: (() -> Boolean)? = null
    private var block: (suspend CoroutineScope.() -> Unit)? = null
    private var error: ((Throwable) -> Boolean)? = null
    private var finally: (() -> Boolean)? = null

    fun onStart(block: () -> Boolean) {
        start = block
    }

    fun work(block: suspend CoroutineScope.() -> Unit) {
        this.block = block
    }

    fun onError(block: (Throwable) -> Boolean) {
        error = block
    }

    fun onFinally(block: () -> Boolean) {
        finally = block
    }

    fun funcOnStart(): Boolean = start?.invoke() ?: false

    suspend fun funcWork(scope: CoroutineScope) {
        block?.invoke(scope)
    }

    fun funcOnError(e: Throwable): Boolean = error?.invoke(e) ?: false

    fun funcOnFinally(): Boolean = finally?.invoke() ?: false
}
