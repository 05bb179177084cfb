/*
 * Base fragment that sets up its UI once the view exists and holds back the first data load until
 * the fragment both has a view and is visible to the user. Restoring view state or becoming
 * visible can each trigger that load, and a flag that is never reset limits it to one call per
 * instance.
 */
package me.dradalin.framework.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class ArchFragment(val contentLayoutId: Int) : Fragment(contentLayoutId), ArchView {
    private var mIsInitialized: Boolean = false

    override val isInitialized: Boolean
        get() = mIsInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetupUI()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        lazyLoad()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoad()
    }

    // Loads data only once, as soon as the fragment is visible and its view exists.
    private fun lazyLoad() {
        // All three checks are needed, so a visible hint that arrives before the view exists is
        // ignored and the load is left to onViewStateRestored.
        if (userVisibleHint && view != null && !mIsInitialized) {
            onLoadData(true)
            mIsInitialized = true
        }
    }

    override fun onLoadData(isRefresh: Boolean) {}
}
