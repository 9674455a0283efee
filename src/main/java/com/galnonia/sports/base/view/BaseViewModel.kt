/*
 * Base view model that holds an attached view and a lazily built map of one LiveData per class
 * key, with the shared ViewAction channel taken from that map. startWork runs a configured Work in
 * viewModelScope, and each start, error or finally hook falls back to the overridable default
 * unless the Work handler returns true. The view reference is cleared in onCleared.
 */
package com.galnonia.sports.base.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.toast
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

abstract class BaseViewModel<V : IBaseView> : ViewModel() {
    var view: V? = null
        protected set

    private var liveDataMap: HashMap<Class<*>, MutableLiveData<*>>? = null

    /**
     * Repeated calls with the same Class return the same LiveData instance, so callers share one
     * stream per type.
     */
    fun <T> getObserver(type: Class<T>): MutableLiveData<T> {
        if (liveDataMap == null) liveDataMap = HashMap()
        if (liveDataMap?.get(type) == null) liveDataMap?.put(type, MutableLiveData<T>())
        return liveDataMap!![type] as MutableLiveData<T>
    }

    /**
     * Equals getObserver(ViewAction::class.java), so both paths post to the same LiveData.
     */
    open val action: MutableLiveData<ViewAction> by lazy {
        getObserver(ViewAction::class.java)
    }

    fun attach(v: V) {
        this.view = v
    }

    private fun detach() {
        this.view = null
    }

    open fun onWorkStart() {}
    open fun onWorkError(error: Throwable?) {
        toast(error?.msg)
    }

    open fun onWorkFinally() {}

    /**
     * 使用默认此方法进行开始工作
     */
    open fun startWork(work: Work.() -> Unit) {
        viewModelScope.launch {
            val w = Work()
            try {
                work(w)
                // Configuration runs inside the try, so a failure here also goes through the error
                // and finally hooks.
                if (!w.funcOnStart()) onWorkStart()
                w.funcWork(this)
            } catch (e: Exception) {
                // Cancellation is not reported as an error, but the finally hook still runs.
                if (e !is CancellationException && !w.funcOnError(e))
                    onWorkError(e)
            } finally {
                if (!w.funcOnFinally()) onWorkFinally()
            }
        }
    }

    fun countDownSecond(
        total: Int,
        delay: Int,
        onProgress: ((second: Int) -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        val out = flow {
            var count = total
            // Emits total down to 0, so total + 1 values, and it waits after every value. Example:
            // total 3, delay 1 emits 3, 2, 1, 0, and onFinish comes about 4 seconds after the
            // start. A negative total calls onFinish at once.
            while (count >= 0) {
                emit(count--)
                delay(delay * 1000L)
            }
        }
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                out.collect {
                    onProgress?.invoke(it)
                }
                onFinish?.invoke()
            }
        }
    }

    // onTime receives true when doWork finished before the timeout
    fun waitUtil(outTimeMills: Long, onTime: (inTime: Boolean) -> Unit, doWork: suspend () -> Unit) {
        viewModelScope.launch {
            onTime(null != withTimeoutOrNull(outTimeMills) { doWork() })
        }
    }

    var currentIndex = 1

    override fun onCleared() {
        detach()
        super.onCleared()
    }
}

//扩展一个方法，用来监听Activity的ViewModel
fun MutableLiveData<ViewAction>.attach(activity: BaseActivity) {
    this.observe(activity) { viewAction ->
        activity.onActionComing(viewAction)
    }
}

fun MutableLiveData<ViewAction>.attach(fragment: BaseFragment) {
    // Uses the fragment's view lifecycle, so this must be called after the view exists, and
    // observation stops when the view is destroyed.
    this.observe(fragment.viewLifecycleOwner) { viewAction ->
        fragment.onActionComing(viewAction)
    }
}
