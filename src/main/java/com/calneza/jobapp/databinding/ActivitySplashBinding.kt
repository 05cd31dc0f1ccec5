/*
 * Binding for activity_splash holding only the root; SplashActivity finds tv_count_down by id.
 */
package com.calneza.jobapp.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

class ActivitySplashBinding(root: View) : ViewDataBinding(root)
