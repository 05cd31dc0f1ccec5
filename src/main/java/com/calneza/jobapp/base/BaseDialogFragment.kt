/*
 * Base for data-bound dialogs. onCreateView inflates layoutId through DataBindingUtil and keeps
 * the binding in mBinding, then onViewCreated calls initView before initData, so the views are set
 * up by the time initData runs.
 */
package com.calneza.jobapp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<B : ViewDataBinding> : DialogFragment(), IActivity {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException, and
     * only subclasses may replace it.
     */
    lateinit var mBinding: B
        protected set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() works from here on, so initView may look up the views.
        initView()
        initData()
    }
}
