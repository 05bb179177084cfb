// Stand-in for Qiyu customer service's chat fragment (com.qiyukf.unicorn): a plain view with the session title.
package com.qiyukf.unicorn.api

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class ServiceMessageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = requireArguments().getString("title")
            gravity = Gravity.CENTER
        }
}
