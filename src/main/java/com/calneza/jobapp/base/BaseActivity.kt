/*
 * Base activity that inflates a data-binding layout from the subclass's layoutId and ties the
 * binding to the activity lifecycle. It then calls initView and initData, in that order. createVM
 * returns a ViewModel scoped to this activity through the AndroidViewModel factory. The loading
 * hooks do nothing here.
 */
package com.calneza.jobapp.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.noober.background.BackgroundLibrary

abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity(), IView, IActivity {

    protected val TAG: String = this.javaClass.simpleName

    lateinit var mBinding: B
        protected set


    /**
     * Each call with the same T returns the same instance for as long as this activity's ViewModel
     * store lives.
     */
    inline fun <reified T : ViewModel> createVM(): T {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(T::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before the layout is inflated, so the library can act on the views it creates.
        BackgroundLibrary.inject(this)
        // Assigned before initView runs, so subclasses can use mBinding there.
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        super.onCreate(savedInstanceState)
        // Lets LiveData expressions in the layout update in step with this activity's lifecycle.
        mBinding.setLifecycleOwner(this)
        initView()
        initData()
    }

    override fun showLoading(message: String) {

    }

    override fun hideLoading() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
