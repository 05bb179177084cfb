package me.dradalin.framework.extenstion

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

// The layout is already inflated (setContentView / Fragment(contentLayoutId)), so these only bind it.
fun <T : ViewDataBinding> Activity.dataBinding(): Lazy<T> = lazy {
    // Read on first access, which must come after setContentView has filled android.R.id.content.
    DataBindingUtil.bind<T>(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
}

fun <T : ViewDataBinding> Fragment.dataBinding(): Lazy<T> = lazy {
    // requireView throws if the first access comes before the fragment's view exists.
    DataBindingUtil.bind<T>(requireView())!!
}
