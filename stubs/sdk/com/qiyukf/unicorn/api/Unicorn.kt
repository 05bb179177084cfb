// Stand-in for Qiyu customer service's entry point Unicorn (com.qiyukf.unicorn.api): no chat service is reached;
// the service fragment shows a plain view with the session title.
package com.qiyukf.unicorn.api

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

object Unicorn {
    /** The stand-in has no service to send the user's details to. */
    fun setUserInfo(info: YSFUserInfo) {}

    fun newServiceFragment(title: String, source: ConsultSource, titleContainer: ViewGroup): Fragment =
        ServiceMessageFragment().apply { arguments = bundleOf("title" to title) }
}
