/*
 * Binding for activity_main holding only the root; MainActivity finds its WebView by id.
 */
package com.calneza.jobapp.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

class ActivityMainBinding(root: View) : ViewDataBinding(root)
