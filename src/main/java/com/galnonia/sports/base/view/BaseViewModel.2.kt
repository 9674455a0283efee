package com.galnonia.sports.base.view

import androidx.lifecycle.MutableLiveData

//扩展一个方法，用来监听Activity的ViewModel
fun MutableLiveData<ViewAction>.attach(activity: BaseActivity) {
    this.observe(activity) { viewAction ->
        activity.onActionComing(viewAction)
    }
}

fun MutableLiveData<ViewAction>.attach(fragment: BaseFragment) {
    // The view lifecycle owner drops the observer when the fragment's view is destroyed.
    this.observe(fragment.viewLifecycleOwner) { viewAction ->
        fragment.onActionComing(viewAction)
    }
}
