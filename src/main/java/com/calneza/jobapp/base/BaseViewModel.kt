/*
 * Shared ViewModel base: subclasses push integer events into _operateActivity, and observers read
 * them through the read-only operateActivity.
 */
package com.calneza.jobapp.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    protected val _operateActivity = MutableLiveData<Int>()


    val operateActivity: LiveData<Int>
        get() = _operateActivity

    override fun onCleared() {
        super.onCleared()
    }
}
