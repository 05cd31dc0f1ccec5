/*
 * Binding for the privacy dialog's layout, holding only the root view.
 */
package com.calneza.jobapp.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

class FragmentPrivacyBinding(root: View) : ViewDataBinding(root)
